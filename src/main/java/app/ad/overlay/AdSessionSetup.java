package app.ad.overlay;

import android.content.Context;
import android.util.Log;

import app.device.info.CipherUtil;

import com.iab.omid.library.taurusx.adsession.AdEvents;
import com.iab.omid.library.taurusx.adsession.CreativeType;
import com.iab.omid.library.taurusx.adsession.media.MediaEvents;
import com.iab.omid.library.taurusx.adsession.media.Position;
import com.iab.omid.library.taurusx.adsession.media.VastProperties;
import com.tornerel.tax.api.TorneRelAds;

public class AdSessionSetup implements Runnable {

    public final NativeAdView owner;

    public AdSessionSetup(NativeAdView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            boolean hasVideo = owner.assets.video != null;
            Context context = TorneRelAds.getContext();
            CreativeType type = hasVideo ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY;
            // no session is set up without an ad item
            if (owner.adItem == null) {
                throw new NullPointerException();
            }
            owner.adSession = CipherUtil.createAdSession(context, null, type, false);
            if (owner.adSession != null) {
                owner.adEvents = AdEvents.createAdEvents(owner.adSession);
                if (hasVideo) {
                    owner.mediaEvents = MediaEvents.createMediaEvents(owner.adSession);
                    if (owner.mediaView != null) {
                        owner.mediaView.setAdSession(owner.adSession, owner.mediaEvents);
                    }
                }
                owner.adSession.start();

                if (owner.adEvents != null) {
                    if (hasVideo) {
                        VastProperties properties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                        owner.adEvents.loaded(properties);
                    } else {
                        owner.adEvents.loaded();
                    }
                }
            }
        } catch (Throwable e) {
            Log.d("InnerSDK", "setupAdSession failed", e);
        }
    }
}
