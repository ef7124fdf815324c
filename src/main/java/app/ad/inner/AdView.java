/*
 * A FrameLayout that hosts a banner ad and hands all ad work to a BannerAdCore, which is created
 * with this view as its container. The listener and options are written straight into the
 * delegate's fields.
 */
package app.ad.inner;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ad.overlay.BannerAdCore;

/**
 * 广告
 */
public class AdView extends FrameLayout {
    public BannerAdCore delegate;

    public AdView(@NonNull Context context, String adUnitId, String payload) {
        super(context);
        this.delegate = new BannerAdCore(adUnitId, this, payload);
    }

    public void setAdListener(AdListener l) {
        this.delegate.listener = l;
    }

    /**
     * Only timeout, the two durations, muted and autoPlay reach the delegate; the close and skip
     * seconds, privacy icon and placement stay behind.
     */
    public void setAdOptions(AdOptions options) {
        this.delegate.timeout = options.timeout;
        this.delegate.minDuration = options.minDuration;
        this.delegate.maxDuration = options.maxDuration;
        this.delegate.muted = options.muted;
        this.delegate.autoPlay = options.autoPlay;
    }


}
