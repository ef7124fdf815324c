/*
 * Stand-in for the OMID measurement library's VastProperties.
 */
package com.iab.omid.library.taurusx.adsession.media;

public class VastProperties {
    public final boolean skippable;
    public final boolean autoPlay;
    public final Position position;

    public VastProperties(boolean skippable, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, autoPlay, position);
    }

    @Override
    public String toString() {
        return "skippable=" + skippable + ",autoPlay=" + autoPlay + ",position=" + position;
    }
}
