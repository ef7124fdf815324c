package app.ad.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.bid.BidResponse;
import app.ad.inner.AdError;
import app.ad.inner.AdView;
import app.ad.mraid.MraidView;
import app.config.AppUtils;
import app.device.info.CipherUtil;
import app.webview.AdViewComponent;
import app.webview.support.TaskExecutor;

import com.iab.omid.library.taurusx.adsession.AdEvents;
import com.iab.omid.library.taurusx.adsession.CreativeType;

/**
 * A banner ad: its HTML creative shows in an AdViewComponent inside the AdView once the AdView is laid out.
 */
public class BannerAdCore extends NativeAdView implements MraidView.OnCloseButtonStateChangeListener {
    public AdView view;
    public AdViewComponent component;
    public ImageView closeButton;
    public boolean isBanner;
    public boolean destroyed;
    // the click trackers were sent
    public boolean clicked;
    // the user clicked: the creative's navigations open the landing page
    public boolean openInBrowser;
    public boolean autoJumped;
    public long timeout;
    public int minDuration;
    public int maxDuration;
    public boolean muted;

    public BannerAdCore(String adUnitId, AdView view, String payload) {
        super(adUnitId, payload);
        this.view = view;
    }

    public static boolean markReady(BannerAdCore core, boolean ready) {
        core.ready = ready;
        return ready;
    }

    public static boolean setClicked(BannerAdCore core, boolean clicked) {
        core.openInBrowser = clicked;
        return clicked;
    }

    public void start() {
        loadAd();
    }

    @Override
    public boolean prepareAssets() {
        if (!isBanner) {
            return super.prepareAssets();
        }
        adRequest = tracker;
        TaskExecutor.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver observer = view.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new BannerLayoutListener(BannerAdCore.this, observer));
                // a layout pass after the listener is in place, even if the AdView was laid out already
                view.requestLayout();
                listener.onAdLoaded();
            }
        });
        return true;
    }

    // Puts the creative's WebView into the AdView, at the bid's size, with its listeners and OMID session.
    public void loadWebView(BidResponse.SeatBid.BidItem item) {
        // the layout listener stays on the window's observer when it was added before the AdView was attached
        if (component != null) {
            return;
        }
        Context context = view.getContext();
        component = new AdViewComponent(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, item.width), AppUtils.dpToPx(context, item.height));
        lp.gravity = Gravity.CENTER;
        view.addView(component, lp);
        component.eventListener = new BannerEventListener(this);
        component.setOnCloseButtonStateChangeListener(this);
        component.errorListener = new AdViewComponent.ErrorListener() {
            @Override
            public void onError(int errorCode, String description) {
                listener.onAdLoadFailed(new AdError(errorCode, description));
            }
        };

        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        int size = AppUtils.dpToPx(context, 20);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(size, size);
        closeLp.gravity = Gravity.TOP | Gravity.END;
        view.addView(closeButton, closeLp);

        adSession = CipherUtil.createAdSession(context, component, CreativeType.HTML_DISPLAY, false);
        if (adSession != null) {
            adSession.start();
            adEvents = AdEvents.createAdEvents(adSession);
            adEvents.loaded();
        }
    }

    @Override
    public void onCloseButtonStateChanged(MraidView mraidView, boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // The user closed the banner: the creative view goes.
    public void close() {
        listener.onAdClosed();
        closeButton.setVisibility(View.GONE);
        component.destroy();
    }

    public void renderAd() {
        notifyShown();
    }

    public void renderView(AdView adView) {
        checkVisible(adView);
    }
}
