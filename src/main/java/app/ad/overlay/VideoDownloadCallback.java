package app.ad.overlay;

import android.util.Log;

import app.ad.bid.BidResponse.SeatBid.BidItem;
import app.ad.inner.AdError;
import app.ad.loader.AdContent;
import app.ad.loader.NativeAdLoader;
import app.device.info.CipherUtil;

/**
 * Ends a fullscreen ad's load once NativeAdLoader has read its VAST and downloaded the video.
 */
public class VideoDownloadCallback implements NativeAdLoader.Callback {
    public final FullscreenAd ad;
    public final long start;

    public VideoDownloadCallback(FullscreenAd ad, NativeAdLoader loader, long start, BidItem item) {
        this.ad = ad;
        this.start = start;
    }

    @Override
    public void onLoaded(AdContent content) {
        Log.v("InnerSDK", "fullscreen download video success");
        CipherUtil.log("InnerSDK", "video:" + content.videoPath + " time:" + (System.currentTimeMillis() - start));
        ad.videoInfo = content;
        FullscreenAd.setReady(ad, true);
        ad.listener.onAdLoaded();
    }

    @Override
    public void onFailed(int code, String message) {
        Log.v("InnerSDK", "fullscreen download video failed, code:" + code + " msg:" + message);
        if (ad.tracker != null) {
            if (code == 9) {
                ad.tracker.trackDownloadFailed("1005", code, message, start);
            } else {
                ad.tracker.trackError(code);
            }
        }
        ad.listener.onAdLoadFailed(new AdError(code, message));
    }
}
