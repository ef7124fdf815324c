package app.ad.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.webview.support.TaskExecutor;
import app.ads.init.RemoteConfig;
import app.ads.model.AppInfo;
import app.ads.model.ReportSender;
import app.config.AppUtils;
import app.config.PlaceholderResolver;
import app.device.info.CipherUtil;

import com.iab.omid.library.taurusx.adsession.AdEvents;
import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.media.InteractionType;
import com.iab.omid.library.taurusx.adsession.media.MediaEvents;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class NativeAdView extends BaseNativeAd {

    public AdEvents adEvents;
    public AppInfo coordinates = new AppInfo();
    public AdSession adSession;
    public MediaEvents mediaEvents;
    public boolean billingSent;
    public boolean impressionSent;
    public boolean showing = false;
    public int visibilityChecks;
    public ViewGroup pendingParent;
    public boolean clickTracked;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                coordinates.appId = String.valueOf((int) event.getX());
                coordinates.adUnit = String.valueOf((int) event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                coordinates.version = String.valueOf((int) event.getX());
                coordinates.bundle = String.valueOf((int) event.getY());
                coordinates.sdk = String.valueOf(v.getHeight());
                coordinates.region = String.valueOf(v.getWidth());
                coordinates.token = String.valueOf(System.currentTimeMillis());
                LogUtil.d("CoordinateInfo", "the coordinate info " + coordinates.toString());

                if (pendingParent == null) {
                    return true;
                }

                if (!isViewVisible(NativeAdView.this, pendingParent)) {
                    return true;
                }

                try {
                    Object o = v.getTag();
                    if (o instanceof String && "tp_inner_privacy_tag".equals(String.valueOf(o))) {
                        openWebPage(v.getContext(), RemoteConfig.getPrivacyUrl(), "", placementId);
                        return true;
                    }

                    if (mediaView != null && mediaView.mediaEvents != null && mediaView.adSession != null) {
                        mediaView.mediaEvents.adUserInteraction(InteractionType.CLICK);
                    }
                    final ArrayList<String> clickUrls = new ArrayList<>();
                    collectClickUrls(nativeResponse, clickUrls);
                    if (clickUrls.size() == 0) {
                        return true;
                    }

                    Log.v("InnerSDK", "onClick");
                    CipherUtil.log("InnerSDK", "onClick :" + clickUrls.get(0));
                    openLink(
                            v.getContext(),
                            clickUrls.get(0),
                            adRequest.requestId,
                            placementId);

                    if (listener != null) {
                        listener.onAdClicked();
                    }

                    if (clickTracked || adItem == null) {
                        return true;
                    }

                    ArrayList<String> clickTrackers = adItem.clickTrackers;
                    ReportSender.sendReports(TorneRelAds.getContext(),
                            PlaceholderResolver.replaceTokens(clickTrackers, coordinates), "");

                    JSONObject jsonObject = ReportSender.toJson(coordinates);
                    ReportSender.sendEventWithExtras(TorneRelAds.getContext(), adItem.trackUrlPrefix, "CLICK", 0L, payload, jsonObject, null);
                    clickTracked = true;
                } catch (Exception e) {
                    // a failed click report does not affect the touch result
                }

                return true;
            }

            return true;
        }
    };

    public NativeAdView(String adUnitId, String payload) {
        super(adUnitId, payload);
    }

    public static boolean setShowing(NativeAdView ad, boolean showing) {
        ad.showing = showing;
        return showing;
    }

    public static boolean isViewVisible(NativeAdView ad, View view) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            CipherUtil.log("InnerSDK", "view is not visible");
            return false;
        }
        if (view.getWidth() <= 100 || view.getHeight() <= 100) {
            return false;
        }
        Rect visibleRect = new Rect();
        return view.getGlobalVisibleRect(visibleRect);
    }

    @Override
    public boolean checkPayload() {
        return true;
    }

    @Override
    public boolean prepareAssets() {
        if (!parseNativeAd()) {
            return false;
        }
        return true;
    }

    @Override
    public void onLoadSuccess() {
        TaskExecutor.getInstance().mainHandler.post(new AdSessionSetup(this));
    }

    @Override
    public void onRenderReady() {
        TaskExecutor.getInstance().mainHandler.post(new AdSessionSetup(this));
    }

    public void checkVisible(final ViewGroup group) {
        TaskExecutor.getInstance().primaryHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean required = payload != null
                        && payload.config != null
                        && payload.config.billRule != null ?
                        payload.config.billRule.enabled : true;
                LogUtil.d("tornerel", "checkVisible: " + required
                        + "," + isViewVisible(NativeAdView.this, group) + ","
                        + CipherUtil.checkDisplay(group, payload, adItem.format, adItem.bundle));
                if (!required || isViewVisible(NativeAdView.this, group)) {
                    if (!CipherUtil.checkDisplay(group, payload, adItem.format, adItem.bundle)) {
                        visibilityChecks++;
                        int displayTime = payload != null
                                && payload.config != null
                                && payload.config.billRule != null ?
                                payload.config.billRule.showDurationSec : 0;
                        if (visibilityChecks >= displayTime) {
                            pendingParent = group;
                            notifyShown();
                        } else {
                            checkVisible(group);
                        }
                        return;
                    }
                }
                checkVisible(group);

            }
        }, 1000L);
    }

    public void notifyShown() {
        TaskExecutor.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adEvents != null) {
                    adEvents.impressionOccurred();
                }
            }
        });

        adRequest.trackError(1);

        if (!impressionSent && adItem != null) {
            ArrayList<String> impTrackers = adItem.impTrackers;
            ReportSender.sendReports(TorneRelAds.getContext(), impTrackers, "ad-imp");
            ReportSender.sendEvent(TorneRelAds.getContext(), adItem.trackUrlPrefix, "IMP", 0L, payload);

            impressionSent = true;
        }

        if (!billingSent && adItem != null) {
            ArrayList<String> billTrackers = adItem.billTrackers;
            ReportSender.sendReports(TorneRelAds.getContext(), billTrackers, "ad-bill");
            ReportSender.sendEvent(TorneRelAds.getContext(), adItem.trackUrlPrefix, "BILL", 0L, payload);

            billingSent = true;
        }

        Log.i("InnerSDK", "onShown");

        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public void openLink(Context context, String clickUrl, String requestId, String placementId) {
        String deeplink = adItem.deeplink;
        String fallback = adItem.fallback;

        if (!TextUtils.isEmpty(deeplink)) {
            boolean open = AppUtils.canOpen(context, deeplink);
            if (open) {
                AppUtils.dispatchEvent(context, deeplink);
                return;
            }

            if (!TextUtils.isEmpty(fallback)) {
                AppUtils.dispatchEvent(context, fallback);
                return;
            }
        }

        try {
            if (clickUrl.startsWith("market:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(clickUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (clickUrl.startsWith("http")) {
                openWebPage(context, clickUrl, requestId, placementId);
            } else {
                openUrl(context, clickUrl);
            }
        } catch (Throwable e) {
            CipherUtil.log("InnerSDK", "onJumpAction:" + e.getMessage());
        }
    }
}
