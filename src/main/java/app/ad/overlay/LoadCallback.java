package app.ad.overlay;

import app.ad.inner.AdError;
import app.ad.loader.AdContent;
import app.ad.loader.NativeAdLoader;
import app.device.info.CipherUtil;

/**
 * Finishes a native ad's load once NativeAdLoader has read its video (VAST) and downloaded the media file.
 */
public class LoadCallback implements NativeAdLoader.Callback {
    public final BaseNativeAd ad;
    public final long start;

    public LoadCallback(BaseNativeAd ad, long start) {
        this.ad = ad;
        this.start = start;
    }

    @Override
    public void onLoaded(AdContent content) {
        CipherUtil.debug("InnerSDK", "native video loaded in " + (System.currentTimeMillis() - start) + " ms");
        ad.assets.video = content;
        ad.listener.onAdLoaded();
        ad.onLoadSuccess();
    }

    @Override
    public void onFailed(int code, String msg) {
        CipherUtil.debug("InnerSDK", "native video load failed: " + code + " " + msg);
        ad.listener.onAdLoadFailed(new AdError(code, msg));
    }
}
