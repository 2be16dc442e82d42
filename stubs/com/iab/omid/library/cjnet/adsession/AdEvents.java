// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): ad events, recorded on their session.
package com.iab.omid.library.cjnet.adsession;

import com.iab.omid.library.cjnet.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        return session == null ? null : new AdEvents(session);
    }

    public void impressionOccurred() {
        session.record("impression");
    }

    public void loaded() {
        session.record("loaded");
    }

    public void loaded(VastProperties properties) {
        session.record("loaded " + properties);
    }
}
