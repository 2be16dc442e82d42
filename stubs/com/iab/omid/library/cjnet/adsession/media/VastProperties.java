// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): the VAST properties of a video ad.
package com.iab.omid.library.cjnet.adsession.media;

/**
 * Keeps the four values only for toString(), which AdEvents.loaded writes to the session log.
 */
public final class VastProperties {
    private final boolean skippable;
    private final float skipOffset;
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean skippable, float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean autoPlay, Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, 0, autoPlay, position);
    }

    @Override
    public String toString() {
        return (skippable ? "skippable " + skipOffset : "nonskippable") + " autoPlay=" + autoPlay + " " + position;
    }
}
