// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): video events, recorded on their session.
package com.iab.omid.library.cjnet.adsession.media;

import com.iab.omid.library.cjnet.adsession.AdSession;

/**
 * Events are only appended to the session log; unlike the OMID SDK, no duration, volume or
 * session-state checks throw.
 */
public final class MediaEvents {
    private final AdSession session;

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        return session == null ? null : new MediaEvents(session);
    }

    public void start(float duration, float volume) {
        session.record("start " + duration + " " + volume);
    }

    public void firstQuartile() {
        session.record("firstQuartile");
    }

    public void midpoint() {
        session.record("midpoint");
    }

    public void thirdQuartile() {
        session.record("thirdQuartile");
    }

    public void complete() {
        session.record("complete");
    }

    public void pause() {
        session.record("pause");
    }

    public void resume() {
        session.record("resume");
    }

    public void bufferStart() {
        session.record("bufferStart");
    }

    public void bufferFinish() {
        session.record("bufferFinish");
    }

    public void skipped() {
        session.record("skipped");
    }

    public void volumeChange(float volume) {
        session.record("volumeChange " + volume);
    }

    public void playerStateChange(PlayerState state) {
        session.record("playerStateChange " + state);
    }
}
