/*
 * Initializes the adapter configuration in a Robolectric activity with an empty settings map and
 * checks that its listener is called with the adapter class and ADAPTER_INITIALIZATION_SUCCESS.
 * The listener stores both arguments in order, so one extra call or a different code fails the
 * equality check.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobFoxAdapterConfigurationTest {
    @Test
    public void initializeNetworkReportsFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> finished = new ArrayList<>();
        new MobFoxAdapterConfiguration().initializeNetwork(activity, Collections.emptyMap(),
                (adapter, code) -> { finished.add(adapter); finished.add(code); });
        assertEquals(List.of(MobFoxAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS), finished);
    }
}
