/*
 * Installs ranked packages into Robolectric's package manager and checks the age and gender
 * TargetEstimator derives from them. It then installs more ranked packages and checks that both
 * answers stay the same.
 */
package com.zensatia.ads.mediation.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TargetEstimatorTest {
    /**
     * A field initialiser runs per test instance, so each test gets a new activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedRanksGiveDecadeAndGenderAndAreCached() {
        // ANDROID_ID is set before the first getAge or getGender call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1f");
        install(TargetEstimator.AGE30_RANK[0]);
        install(TargetEstimator.AGE20_RANK[99]);
        install(TargetEstimator.M_RANK[0]);
        assertEquals(31, TargetEstimator.getAge(activity));
        assertEquals(TargetEstimator.Gender.MALE, TargetEstimator.getGender(activity));

        install(TargetEstimator.AGE50_RANK[0]);
        install(TargetEstimator.AGE50_RANK[1]);
        install(TargetEstimator.F_RANK[0]);
        install(TargetEstimator.F_RANK[1]);
        // Both answers are unchanged after the second round of installs, so the first results are
        // kept rather than worked out again.
        assertEquals(31, TargetEstimator.getAge(activity));
        assertEquals(TargetEstimator.Gender.MALE, TargetEstimator.getGender(activity));
    }
}
