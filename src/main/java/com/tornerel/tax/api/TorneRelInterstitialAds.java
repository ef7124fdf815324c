/*
 * Fetches one interstitial ad by sending a POST bid request, parsing the reply into a BidResponse
 * and handing it to a VideoLoader, whose load runs on a background executor. Outcomes arrive in
 * onLoaded or loadFailed. These send a report and then post the listener callback to the main
 * thread through MainHandler. The loading, loaded and readyTime fields carry state between calls.
 * The expected order is setListener and setAdUnitId, then loadInterstitial, then show once
 * onAdLoaded has fired. Showing the ad uses it up, so each show needs a fresh load.
 */
package com.tornerel.tax.api;

import app.crypto.StringDecryptor;
import app.webview.support.TaskExecutor;
import app.ad.inner.AdError;
import app.ad.inner.AdListener;
import app.ad.inner.FullscreenLoadTask;
import app.ad.inner.VideoLoader;
import app.ad.bid.BidResponse;
import app.ad.tracking.EventTracker;
import app.device.info.CipherUtil;
import app.net.request.RequestData;
import app.net.request.RequestSender;
import app.net.request.Connection.Request.RequestConfig;
import ads.device.DeviceInfoBuilder;
import app.ads.model.ReportSender;
import app.config.MainHandler;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.core.TorneRelAdsUtils;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TorneRelInterstitialAds {
    /**
     * Built by StringDecryptor at construction and used as the tag for LogUtil.d when the app id
     * is missing.
     */
    public final String TAG = StringDecryptor.decrypt(new byte[]{-3, 84, -36, 71, -36, 70, -15, 124, -57, 65, -52, 71, -38, 65, -64, 65,
            -64, 84, -59, 116, -51, 70}, new byte[]{-87, 53});
    public Context appContext;
    public String appId;
    public String adUnitId;
    public VideoLoader videoLoader;
    public OnTorneRelInterstitialListener listener;
    public BidResponse bidResponse;
    public BidResponse.BidConfig.SdkConfig sdkConfig;
    /**
     * The first bid item of the first seat in bidResponse; onLoaded reads its trackUrlPrefix.
     */
    public BidResponse.SeatBid.BidItem adMeta;
    public boolean mute;
    /**
     * Set to true only inside the main-thread runnable posted by onLoaded, and cleared by show.
     */
    public boolean loaded;
    public boolean loading;
    /**
     * Moment the ad became ready; isReady measures expiry from it, and show resets it to 0.
     */
    public long readyTime;
    /**
     * Start of the current request, used to work out load durations in the tracker, loadFailed and
     * onLoaded.
     */
    public long loadStartTime;

    public TorneRelInterstitialAds(Context appContext) {
        // Keeps the application context, so this object does not hold on to a short-lived context
        // such as an Activity.
        this.appContext = appContext.getApplicationContext();
    }

    public void setListener(OnTorneRelInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * 广告是否最终加载成功并准备就绪
     * */
    public boolean isReady() {
        // With no parsed config the TTL passed is 0L; either way checkAdExpired decides from the
        // TTL and readyTime whether the cached ad is still usable.
        return loaded && !TorneRelAdsCore.getInstance().checkAdExpired(sdkConfig != null ? sdkConfig.cacheTtl : 0L, readyTime);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * 请求插屏广告
     * */
    public void loadInterstitial() {
        //check whether the caller calls loadInterstitial repeatedly before the result of the last request returns
        if (loading) {
            //loading
            loadFailed(TorneRelAdError.internalError(StringDecryptor.fog.decrypt(
                    new byte[]{-90, -69, -91, -85, -79, -83, -96, -2, -67, -83, -12, -79, -70, -71, -69, -73, -70, -71},
                    new byte[]{-44, -34})));
            // Returning keeps the flags of the request already in flight untouched; the repeat
            // caller still gets onAdFailedToLoad.
            return;
        }

        //cached ad is still valid, no need to request again
        if (isReady()) {
            // Reusing a ready ad runs onLoaded again, which restamps readyTime to now and sends
            // the load event again.
            onLoaded();
            return;
        }

        //Build Request
        loading = true;
        appId = TorneRelAds.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            loadStartTime = System.currentTimeMillis();
            try {
                RequestData requestData = new RequestData(RequestConfig.POST);
                requestData.source = CipherUtil.getSource(appContext);
                requestData.headers = CipherUtil.getHeaders();
                requestData.adInfo = DeviceInfoBuilder.buildDeviceInfo(appContext, appId, adUnitId);
                requestData.tag = StringDecryptor.fog.decrypt(
                        new byte[]{-58, -100, -37, -105, -35, -127, -37, -101, -37, -101, -50, -98},
                        new byte[]{-81, -14});
                // The callback treats code 0 as success. A 204 and any other code both map through
                // getAdError to a load failure.
                RequestSender.send(requestData, 1, new RequestSender.ResultCallback() {
                    @Override
                    public void onResult(int responseCode, String message, String result) {
                        if (responseCode == 0) {
                            //success
                            new EventTracker(adUnitId).trackLoaded(loadStartTime);
                            try {
                                bidResponse = BidResponse.fromJson(new JSONObject(result));
                                sdkConfig = bidResponse.config.sdkConfig;
                                //get bidInfo
                                adMeta = bidResponse.seatBids.get(0).bidItems.get(0);
                                //build video
                                videoLoader = new VideoLoader(adUnitId, com.alibaba.fastjson.JSONObject.toJSON(bidResponse).toString());
                                videoLoader.adRequest.startTime = 0L;
                                // The mute value is copied when the loader is built, so calling
                                // setMute after this does not affect an ad that is already
                                // loading.
                                videoLoader.adRequest.muted = mute;
                                videoLoader.adRequest.actionType = 0;
                                videoLoader.adRequest.tracker = null;
                                // Load results go through onLoaded and loadFailed, which do their
                                // own main-thread posting; close, click and impression are posted
                                // to the listener here.
                                videoLoader.adRequest.listener = new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        onLoaded();
                                    }

                                    @Override
                                    public void onAdLoadFailed(AdError error) {
                                        loadFailed(new TorneRelAdError(error.code, error.message));
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        MainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onAdClosed();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        MainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onAdClicked();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        MainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onAdShown();
                                                }
                                            }
                                        });
                                    }
                                };
                                // The video load happens off the calling thread, and its result
                                // comes back through the AdListener above.
                                TaskExecutor.getInstance().finiteTaskExecutor.execute(new FullscreenLoadTask(videoLoader));
                            } catch (JSONException e) {
                                loadFailed(TorneRelAdError.internalError("parse response error: " + e.getMessage()));
                            }
                        } else if (responseCode == 204) {
                            //204
                            loadFailed(TorneRelAdsUtils.getAdError(responseCode, message));
                        } else {
                            //http error
                            loadFailed(TorneRelAdsUtils.getAdError(responseCode, message));
                        }
                        // Cleared as soon as the HTTP reply is handled, not when the video load
                        // finishes, so a new loadInterstitial can start while the video is still
                        // loading.
                        loading = false; //重置标志位
                    }
                });
            } catch (Exception | Error e) {
                e.printStackTrace();
                loading = false;
                loadFailed(TorneRelAdError.internalError(StringDecryptor.fog.decrypt(
                        new byte[]{108, -22, 79, -6, 91, -4, 74, -58, 83, -1, 82, -81, 123, -9, 93, -22, 78, -5, 87, -32, 80},
                        new byte[]{62, -113})));
                return;
            }
        } else {
            // With no app id the listener gets no callback; the only trace is a debug log and a
            // printed stack trace from an exception that is thrown and caught at once.
            loading = false;
            try {
                LogUtil.d(TAG, StringDecryptor.fog.decrypt(
                        new byte[]{38, -81, 23, -74, 3, -1, 14, -84, 71, -70, 10, -81, 19, -90},
                        new byte[]{103, -33}));
                throw new Exception(StringDecryptor.fog.decrypt(
                        new byte[]{-91, -81, -108, -74, -128, -1, -115, -84, -60, -70, -119, -81, -112, -90},
                        new byte[]{-28, -33}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public float getBidPrice() {
        // Always returns 0, whatever bid was loaded.
        return 0;
    }

    /**
     * 展示广告
     * */
    public void show() {
        if (isReady()) {
            if (videoLoader != null) {
                // Clearing loaded and readyTime after starting the video makes isReady false, so
                // the same ad cannot be shown twice without another load.
                videoLoader.startVideo();

                //状态恢复未加载
                loaded = false;
                readyTime = 0;
            }
        } else {
            TorneRelAdError showError = TorneRelAdError.showFailedError(StringDecryptor.fog.decrypt(
                    new byte[]{-29, 97, -1, 126, -17, 111, -15, 96, -4, 108, -12, 118, -7, 103, -28, 108, -30, 122,
                            -28, 96, -28, 96, -15, 101, -17, 103, -1, 125, -17, 123, -11, 104, -12, 112},
                    new byte[]{-80, 41}));
            String LoadErrorMsg = null;
            if (showError != null) {
                LoadErrorMsg = showError.getMessage();
            }
            // The show-failure report passes an empty string where loadFailed passes the load
            // duration.
            ReportSender.postLog(appContext, StringDecryptor.fog.decrypt(
                    new byte[]{-102, -97, -122, -128, -106, -111, -120, -98, -123},
                    new byte[]{-55, -41}), LoadErrorMsg, String.valueOf(System.currentTimeMillis()), "", appId, adUnitId);
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFailed(showError);
                    }
                }
            });
        }
    }

    /**
     * 广告销毁
     * */
    public void destroy() {
    }

    /**
     * 广告请求失败
     * */
    public final void loadFailed(final TorneRelAdError error) {
        // internal errors (code 3) are not reported
        if (error == null || error.getCode() != TorneRelAdError.INTERNAL_ERROR) {
            String LoadErrorMsg = null;
            if (error != null) {
                LoadErrorMsg = error.getMessage();
            }
            // Duration is now minus loadStartTime; for example, a request started at 1000 ms that
            // fails at 3500 ms reports "2500".
            ReportSender.postLog(appContext, StringDecryptor.fog.decrypt(
                    new byte[]{-78, 43, -65, 32, -95, 34, -65, 45, -78},
                    new byte[]{-2, 100}), LoadErrorMsg, String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis() - loadStartTime), appId, adUnitId);
        }
        MainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    // For code 9 the listener gets a new error with the same code and a fixed
                    // message in place of the original one.
                    if (error.getCode() == 9) {
                        listener.onAdFailedToLoad(new TorneRelAdError(error.getCode(), StringDecryptor.fog.decrypt(
                                new byte[]{125, -74, 110, -73, 117, -74, 120, -67, 57, -68, 107, -85, 118, -85},
                                new byte[]{25, -39})));
                    } else {
                        listener.onAdFailedToLoad(error);
                    }
                }
            }
        });
    }

    public final void onLoaded() {
        // Stamped before the event is sent, so the reported duration is readyTime minus
        // loadStartTime and isReady's expiry clock starts here.
        readyTime = System.currentTimeMillis();
        // Reads adMeta, so this depends on an earlier successful parse in loadInterstitial having
        // set it.
        ReportSender.sendEvent(appContext, adMeta.trackUrlPrefix, StringDecryptor.fog.decrypt(
                new byte[]{3, -92, 14, -81, 16, -72, 26, -88, 12, -82, 28, -72},
                new byte[]{79, -21}), readyTime - loadStartTime, bidResponse);
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread just before onAdLoaded, so isReady stays false until this
                // runnable runs.
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
