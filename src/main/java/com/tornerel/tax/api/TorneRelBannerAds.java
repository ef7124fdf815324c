/*
 * Shows a banner ad inside a FrameLayout: loadBanner sends a POST ad request, parseResponse turns
 * the bid response into an AdView added as the only child, and AdListener events are passed to an
 * OnTorneRelBannerListener on the main thread. The loading, destroyed and stopped flags are shared
 * by the request callback, the listener and a delayed reload. The reload runs 30 seconds after
 * each impression unless the ad was closed or destroyed. Call setAdUnitId and setListener before
 * loadBanner, and call destroy to end the reload cycle.
 */
package com.tornerel.tax.api;

import app.crypto.StringDecryptor;
import app.webview.support.TaskExecutor;
import app.ad.inner.AdError;
import app.ad.inner.AdListener;
import app.ad.inner.AdOptions;
import app.ad.inner.AdView;
import app.ad.inner.AdViewStarter;
import app.ad.overlay.BannerAdCore;
import app.ad.bid.BidResponse;
import app.device.info.CipherUtil;
import app.net.request.RequestData;
import app.net.request.RequestSender;
import app.net.request.Connection;
import ads.device.DeviceInfoBuilder;
import app.ads.model.ReportSender;
import app.config.MainHandler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.tax.core.AdSize;
import com.tornerel.tax.core.TorneRelAdsUtils;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONObject;

public class TorneRelBannerAds extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public AdView adView;
    public OnTorneRelBannerListener listener;
    public Context context;
    public Activity activity;

    /**
     * Set while a request is in flight so that repeated loadBanner calls, including delayed
     * reloads, are ignored until the request callback clears it.
     */
    public boolean loading;
    public boolean destroyed;
    /**
     * Checked by the delayed reload after an impression; closing or destroying the banner sets it
     * so the pending reload does nothing.
     */
    public boolean stopped;

    /**
     * Start time of the current request in milliseconds, used to measure load and failure latency.
     */
    public long requestStartTime;
    public long loadedTime;
    public String appId;
    public BidResponse adResponse;
    public BidResponse.SeatBid.BidItem adResponseItem;

    public final String logTag = StringDecryptor.decrypt(new byte[]{-28, 60, -59, 47, -59, 46, -24, 31, -47, 51, -34, 56, -62, 28, -44, 46}, new byte[]{-80, 93});

    public TorneRelBannerAds(Activity activity) {
        this(activity, null);
    }

    public TorneRelBannerAds(Activity activity, AttributeSet attrs) {
        this(activity, attrs, -1);
    }

    public TorneRelBannerAds(Activity activity, AttributeSet attrs, int defStyleAttr) {
        // The view itself is built on the application context, while the Activity is kept in
        // context and activity for requests and for the destroyed-Activity check in loadBanner.
        super(activity.getApplicationContext(), attrs, defStyleAttr);
        this.context = activity;
        this.activity = activity;
        this.adSize = AdSize.Banner_320_50;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return this.adSize;
    }

    public void setListener(OnTorneRelBannerListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return this.adView;
    }

    /**
     * Returns without doing anything if a load is already running, this banner was destroyed, or
     * its Activity is gone. Otherwise it sends one request whose callback parses the response or
     * reports a failure, then clears loading.
     */
    public void loadBanner() {
        if (!this.loading && !this.destroyed && !this.activity.isDestroyed()) {
            this.loading = true;
            this.appId = TorneRelAds.getAppId();
            // Without an app id no request is sent; loading is reset so a later call can try
            // again.
            if (!TextUtils.isEmpty(this.appId)) {
                this.requestStartTime = System.currentTimeMillis();
                String encrypt = CipherUtil.getSource(this.context);

                try {
                    RequestData adRequestData = new RequestData(Connection.Request.RequestConfig.POST);
                    adRequestData.source = encrypt;
                    adRequestData.headers = CipherUtil.getHeaders();
                    adRequestData.adInfo = DeviceInfoBuilder.buildDeviceInfo(this.context, this.appId, this.adUnitId);
                    adRequestData.tag = StringDecryptor.fog.decrypt(new byte[]{7, -120, 11, -121, 0, -101}, new byte[]{101, -23});
                    RequestSender.send(adRequestData, 1, new RequestSender.ResultCallback() {
                        public void onResult(int code, String message, String response) {
                            // Code 0 means an ad came back, and 204 is reported as a failure in
                            // the same way as every other non-zero code.
                            if (code == 0) {
                                TorneRelBannerAds.parseResponse(TorneRelBannerAds.this, response);
                            } else if (code == 204) {
                                TorneRelBannerAds.dispatchLoadFailed(TorneRelBannerAds.this, TorneRelAdsUtils.getAdError(code, message));
                            } else {
                                TorneRelBannerAds.dispatchLoadFailed(TorneRelBannerAds.this, TorneRelAdsUtils.getAdError(code, message));
                            }

                            // Runs after parseResponse returns, so loading is cleared once the
                            // AdView is set up, not once the creative has finished loading.
                            TorneRelBannerAds.setLoading(TorneRelBannerAds.this, false);
                        }
                    });


                } catch (Exception | Error ex) {
                    // A failure while building or sending the request is reported as an internal
                    // error, which reportLoadFailed delivers to the listener without posting a
                    // log.
                    this.loading = false;
                    this.reportLoadFailed(TorneRelAdError.internalError(StringDecryptor.fog.decrypt(new byte[]{75, 22, 104, 6, 124, 0, 109, 58, 116, 3, 117, 83, 92, 11, 122, 22, 105, 7, 112, 28, 119}, new byte[]{25, 115})));
                }

            } else {
                this.loading = false;
                try {
                    LogUtil.d(this.logTag, StringDecryptor.fog.decrypt(new byte[]{112, 122, 65, 99, 85, 42, 88, 121, 17, 111, 92, 122, 69, 115}, new byte[]{49, 10}));
                    // The exception is thrown and caught at once so that only its stack trace is
                    // printed; the listener is not told.
                    throw new Exception(StringDecryptor.fog.decrypt(new byte[]{-81, 47, -98, 54, -118, 127, -121, 44, -50, 58, -125, 47, -102, 38}, new byte[]{-18, 95}));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Always 0, whatever the bid response holds.
     */
    public float getBidPrice() {
        return 0.0F;
    }

    /**
     * Setting stopped cancels any pending reload, and destroyed blocks future loadBanner calls.
     * Before marking the core destroyed, the AdView's component is destroyed if one exists.
     */
    public void destroy() {
        this.destroyed = true;
        this.stopped = true;
        if (this.adView != null) {
            BannerAdCore adViewCore = this.adView.delegate;
            if (adViewCore.component != null) {
                adViewCore.component.destroy();
            }

            adViewCore.destroyed = true;
        }

    }

    /**
     * Internal errors skip the remote log, and a null error is logged with a null message. Elapsed
     * time is now minus requestStartTime, so a request started at 1000 ms that fails at 1250 ms
     * reports 250. The listener is always notified on the main thread.
     */
    public final void reportLoadFailed(final TorneRelAdError error) {
        if (error == null || error.getCode() != TorneRelAdError.INTERNAL_ERROR) {
            String message = error != null ? error.getMessage() : null;
            ReportSender.postLog(this.context, StringDecryptor.fog.decrypt(new byte[]{126, -52, 115, -57, 109, -59, 115, -54, 126}, new byte[]{50, -125}), message, String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis() - this.requestStartTime), this.appId, this.adUnitId);
        }

        MainHandler.post(new Runnable() {
            public void run() {
                if (TorneRelBannerAds.this.listener != null) {
                    TorneRelBannerAds.this.listener.onAdFailedToLoad(error);
                }

            }
        });
    }

    /**
     * Static setters let the anonymous callbacks change flags. The argument is returned unchanged.
     */
    public static boolean setLoading(TorneRelBannerAds ads, boolean loading) {
        ads.loading = loading;
        return loading;
    }


    /**
     * Only the first bid item of the first seat bid is used. An empty list throws, and the catch
     * below turns that into an internal error. The item's width and height are replaced with this
     * banner's AdSize before the whole response is serialized again for the AdView.
     */
    public static void parseResponse(TorneRelBannerAds ads, String response) {
        try {
            ads.adResponse = BidResponse.fromJson(new JSONObject(response));
            ads.adResponseItem = ads.adResponse.seatBids.get(0).bidItems.get(0);
            ads.adResponseItem.width = ads.getAdSize().getWidth();
            ads.adResponseItem.height = ads.getAdSize().getHeight();
            String adResponse = com.alibaba.fastjson.JSONObject.toJSON(ads.adResponse).toString();
            // Any previous ad's component is destroyed before its view is replaced, so a reload
            // does not leave the old creative running.
            if (ads.adView != null && ads.adView.delegate.component != null) {
                ads.adView.delegate.component.destroy();
            }
            ads.adView = new AdView(ads.context, ads.adUnitId, adResponse);
            // Clearing the children first keeps exactly one AdView inside the banner.
            ads.removeAllViews();
            ads.addView(ads.adView);
            AdOptions.Builder builder = new AdOptions.Builder();
            builder.width = ads.getAdSize().getWidth();
            builder.height = ads.getAdSize().getHeight();
            ads.adView.setAdOptions(new AdOptions(builder));
            ads.adView.delegate.isBanner = true;

            ads.adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    TorneRelBannerAds.reportLoaded(ads);
                }

                // Each impression clears stopped and schedules one reload, so the banner keeps
                // refreshing until onAdClosed or destroy sets stopped again.
                public void onAdImpression() {
                    TorneRelBannerAds.notifyShown(ads);
                    TorneRelBannerAds.setStopped(ads, false);
                    // Reload the banner after 30 seconds unless it was closed or destroyed meanwhile
                    Runnable reload = new Runnable() {
                        public void run() {
                            if (!ads.stopped) {
                                LogUtil.d(StringDecryptor.fog.decrypt(new byte[]{90, 63, 123, 44, 123, 45, 86, 28, 111, 48, 96, 59, 124, 31, 106, 45}, new byte[]{14, 94}), StringDecryptor.fog.decrypt(new byte[]{98, 61, 87, 39, 3, 26, 70, 57, 86, 45, 80, 60}, new byte[]{35, 72}));
                                // loadBanner's own checks still apply, so a reload that arrives
                                // during another load, or after destroy, does nothing.
                                ads.loadBanner();
                            }
                        }
                    };
                    Handler handler = MainHandler.mainHandler;
                    // If no main handler is available, no reload is scheduled and the banner stays
                    // on this ad.
                    if (handler != null) {
                        handler.postDelayed(reload, 30000L);
                    }
                }

                public void onAdLoadFailed(AdError adError) {
                    Log.v(StringDecryptor.fog.decrypt(new byte[]{-52, 93, -19, 78, -19, 79, -64, 126, -7, 82, -10, 89, -22, 125, -4, 79}, new byte[]{-104, 60}), StringDecryptor.fog.decrypt(new byte[]{-101, 77, -90, 83, -127, 88, -99, 127, -114, 83, -127, 88, -99, 124, -117, 29, -128, 83, -82, 89, -93, 82, -114, 89, -87, 92, -122, 81, -118, 89, -49, 94, -128, 89, -118, 7}, new byte[]{-17, 61}) + adError.code + StringDecryptor.fog.decrypt(new byte[]{39, -23, 116, -29, 61}, new byte[]{7, -124}) + adError.message);
                    TorneRelBannerAds.dispatchLoadFailed(ads, new TorneRelAdError(adError.code, adError.message));
                }

                public void onAdClicked() {
                    TorneRelBannerAds.notifyClicked(ads);
                }

                public void onAdClosed() {
                    TorneRelBannerAds.notifyClosed(ads);
                    TorneRelBannerAds.setStopped(ads, true);
                }
            });
            // The AdView starts loading on a background executor; its result comes back through
            // the listener set above.
            TaskExecutor.getInstance().finiteTaskExecutor.execute(new AdViewStarter(ads.adView));
        } catch (Exception ex) {
            ads.reportLoadFailed(TorneRelAdError.internalError(StringDecryptor.fog.decrypt(new byte[]{46, 47, 44, 61, 59, 49, 63, 42, 33, 43, 44, 60, 49, 60}, new byte[]{126, 110})));
        }


    }

    public static void dispatchLoadFailed(TorneRelBannerAds ads, TorneRelAdError error) {
        ads.reportLoadFailed(error);
    }

    /**
     * Records the load time and reports latency as loadedTime minus requestStartTime; a request
     * started at 5000 ms and loaded at 5800 ms reports 800. The event goes to the chosen bid
     * item's trackUrlPrefix.
     */
    public static void reportLoaded(final TorneRelBannerAds ads) {
        ads.loadedTime = System.currentTimeMillis();
        ReportSender.sendEvent(ads.context, ads.adResponseItem.trackUrlPrefix, StringDecryptor.fog.decrypt(new byte[]{-115, 52, -128, 63, -98, 40, -108, 56, -126, 62, -110, 40}, new byte[]{-63, 123}), ads.loadedTime - ads.requestStartTime, ads.adResponse);
        MainHandler.post(new Runnable() {
            public void run() {
                if (ads.listener != null) {
                    ads.listener.onAdLoaded();
                }

            }
        });
    }

    /**
     * Like the other notify methods, it posts to the main thread and reads the listener when the
     * post runs, so a listener set or cleared after the event but before it runs is the one that
     * is used.
     */
    public static void notifyClicked(final TorneRelBannerAds ads) {
        MainHandler.post(new Runnable() {
            public void run() {
                if (ads.listener != null) {
                    ads.listener.onAdClicked();
                }

            }
        });
    }

    public static void notifyShown(final TorneRelBannerAds ads) {
        MainHandler.post(new Runnable() {
            public void run() {
                if (ads.listener != null) {
                    ads.listener.onAdShown();
                }

            }
        });
    }

    public static void notifyClosed(final TorneRelBannerAds ads) {
        MainHandler.post(new Runnable() {
            public void run() {
                if (ads.listener != null) {
                    ads.listener.onAdClosed();
                }

            }
        });
    }

    public static boolean setStopped(TorneRelBannerAds ads, boolean stopped) {
        ads.stopped = stopped;
        return stopped;
    }
}
