// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): an ad session that records, in order, every call it gets.
package com.iab.omid.library.cjnet.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdSession {
    /** The last session created, for tests. */
    public static AdSession last;
    public final List<String> events = new ArrayList<>();
    public final AdSessionContext context;

    private AdSession(AdSessionContext context) {
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return last = new AdSession(context);
    }

    public void record(String event) {
        events.add(event);
    }

    public void start() {
        record("start");
    }

    public void finish() {
        record("finish");
    }

    public void registerAdView(View view) {
        record("registerAdView");
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        record("addFriendlyObstruction " + purpose);
    }

    public void error(ErrorType type, String message) {
        record("error " + type + " " + message);
    }
}
