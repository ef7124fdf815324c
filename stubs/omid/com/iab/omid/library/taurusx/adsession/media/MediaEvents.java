/*
 * Stand-in for the OMID measurement library's MediaEvents: records a video ad's media events on its session.
 */
package com.iab.omid.library.taurusx.adsession.media;

import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.CreativeType;

public class MediaEvents {
    public final AdSession adSession;

    public MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null || adSession.creativeType != CreativeType.VIDEO) {
            throw new IllegalArgumentException("MediaEvents need a video AdSession");
        }
        return new MediaEvents(adSession);
    }

    public void adUserInteraction(InteractionType interactionType) {
        adSession.record("interaction:" + interactionType);
    }

    public void volumeChange(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid volume " + volume);
        }
        adSession.record("volume:" + volume);
    }
}
