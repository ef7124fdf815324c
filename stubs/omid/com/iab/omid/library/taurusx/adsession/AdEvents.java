/*
 * Stand-in for the OMID measurement library's AdEvents: loaded once, then one impression, on a started session.
 */
package com.iab.omid.library.taurusx.adsession;

import com.iab.omid.library.taurusx.adsession.media.VastProperties;

public class AdEvents {
    public final AdSession adSession;

    public AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void loaded() {
        markLoaded("loaded");
    }

    public void loaded(VastProperties properties) {
        markLoaded("loaded:" + properties);
    }

    private void markLoaded(String event) {
        synchronized (adSession) {
            if (adSession.loaded) {
                throw new IllegalStateException("Loaded event can only be sent once");
            }
            adSession.record(event);
            adSession.loaded = true;
        }
    }

    public void impressionOccurred() {
        synchronized (adSession) {
            if (adSession.impression) {
                throw new IllegalStateException("Impression event can only be sent once");
            }
            adSession.record("impression");
            adSession.impression = true;
        }
    }
}
