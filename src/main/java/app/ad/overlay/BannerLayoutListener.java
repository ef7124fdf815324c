/*
 * Starts banner loading once the view is laid out. The listener unregisters itself and loads the
 * web view. Only the first time, it marks the banner ready, loads its HTML and renders it, through
 * renderAd when the payload passes CipherUtil.isValidResponse and renderView otherwise.
 */
package app.ad.overlay;

import android.view.ViewTreeObserver;

import app.device.info.CipherUtil;

import com.tornerel.tax.log.LogUtil;

public class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BannerAdCore banner;
    public final ViewTreeObserver observer;

    public BannerLayoutListener(BannerAdCore banner, ViewTreeObserver observer) {
        this.banner = banner;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // Removing a listener from a dead observer throws, hence the isAlive check.
        if (this.observer.isAlive()) {
            this.observer.removeOnGlobalLayoutListener(this);
        }
        this.banner.loadWebView(this.banner.adItem);
        LogUtil.d("tornerel", "adx banner " + banner.view.getWidth() + " height = " + banner.view.getHeight());

        if (!this.banner.ready) {
            BannerAdCore.markReady(this.banner, true);
            this.banner.component.loadHtml(this.banner.adItem.content);
            if (CipherUtil.isValidResponse(this.banner.payload)) {
                this.banner.renderAd();
            } else {
                this.banner.renderView(this.banner.view);
            }
        }
    }
}
