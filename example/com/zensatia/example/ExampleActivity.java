/*
 * Builds a vertical screen with one text line above an AdViewContainer, registers that container
 * with the base activity as the place for ads, names the banner slot, and records when the first
 * ad loads so a caller can poll for it.
 */
package com.zensatia.example;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.lib.activities.AdLibAppCompatActivity;

/** An app screen: some content and a banner placement at the bottom. */
public class ExampleActivity extends AdLibAppCompatActivity {
    /**
     * A runtime-generated id, fixed once per process when the class loads, so the container can be
     * found again with findViewById and passed to setAdsContainer.
     */
    public static final int AD_CONTAINER = View.generateViewId();
    /**
     * Set on the first ad load; ExampleLauncher polls it to know when to stop waiting.
     */
    public boolean firstAdShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView word = new TextView(this);
        word.setText("书 shū - book");
        root.addView(word);
        AdViewContainer container = new AdViewContainer(this);
        container.setId(AD_CONTAINER);
        root.addView(container);
        setContentView(root);
        // setContentView comes first so the id refers to a view that is already in the activity's
        // hierarchy.
        setAdsContainer(AD_CONTAINER);
    }

    @Override
    protected String getBannerSlotId() {
        return "example-banner";
    }

    @Override
    protected void onFirstAdLoaded() {
        firstAdShown = true;
        System.out.println("onFirstAdLoaded");
    }
}
