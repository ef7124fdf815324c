/*
 * Turns a JSON bid payload into native ad assets, reports load results to a listener, and gives
 * subclasses helpers for clicks, tracking and video progress. loadAd checks the ad unit id and
 * payload string, parses the payload into a BidResponse, takes the first bid item and calls accept
 * on it, then hands control to the abstract prepareAssets. parseNativeAd decodes that item's
 * content into a NativeResponse, maps its assets into a NativeAdData, and either reports success
 * at once or first loads the VAST markup. The fields payload, adItem, nativeResponse and assets
 * are filled in that order, and the later helpers read them.
 */
package app.ad.overlay;

import app.ad.sdk.adx.browser.url.UrlAction;
import app.ad.sdk.adx.browser.url.UrlHandler;
import app.ad.loader.NativeAdLoader;
import app.ad.sdk.adx.content.TrackingItem;
import app.ad.sdk.adx.inner.overlay.video.VideoProgressTracker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.ad.inner.AdDefaults;
import app.ad.inner.AdError;
import app.ad.inner.AdListener;
import app.ad.inner.NativeAdData;
import app.ad.bid.BidResponse;
import app.ad.bid.NativeResponse;
import app.ad.tracking.EventTracker;
import app.device.info.CipherUtil;

import com.alibaba.fastjson.JSON;
import com.tornerel.tax.R;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.td.adx.open.TaxInnerMediaView;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public abstract class BaseNativeAd extends BaseAd {
    /**
     * Parsed bid response set by loadAd; the static openWebPage also passes it to the in-app web
     * view as an extra.
     */
    public BidResponse payload;
    /**
     * Created anew on each loadAd call from the placement id; the video error callback reports
     * through it when it is non-null.
     */
    public EventTracker tracker;
    // first bid item of the first seat bid
    public BidResponse.SeatBid.BidItem adItem;
    /**
     * Set by parseNativeAd; while it is null, reportTracking does nothing and collectClickUrls
     * skips the video url.
     */
    public NativeAdData assets;
    public NativeResponse nativeResponse;
    public boolean ready;
    public TaxInnerMediaView mediaView;
    public boolean autoPlay = true;
    public EventTracker adRequest;
    public Object cachedAd;

    public BaseNativeAd(String adUnitId, String payload) {
        super(adUnitId, payload);
    }

    public abstract void onLoadSuccess();

    public abstract void onRenderReady();

    /**
     * Each failure found here reports one AdError and stops. A false result from prepareAssets
     * returns with no report here, so any report is left to prepareAssets. Success is not reported
     * in this method.
     */
    public void loadAd() {
        // Installing a default listener gives the failure callbacks below a target.
        if (listener == null) {
            listener = new AdListener();
        }
        // A null or empty id gives code 1000, because the length check treats an empty string as
        // missing.
        if (placementId == null || placementId.length() <= 0) {
            listener.onAdLoadFailed(new AdError(1000, "adUnitId is null"));
            return;
        }
        if (payloadString == null || payloadString.length() <= 0) {
            listener.onAdLoadFailed(new AdError(1001, "payload is null"));
            return;
        }
        Log.v("InnerSDK", "loadStart");
        CipherUtil.debug("InnerSDK", "payload:" + payloadString + " adUnitId:" + placementId);
        // Any exception from parsing, including malformed JSON, is turned into error 8 instead of
        // propagating.
        try {
            payload = JSON.parseObject(payloadString, BidResponse.class);
        } catch (Exception e) {
            listener.onAdLoadFailed(new AdError(8, "payload parse error"));
            return;
        }
        tracker = new EventTracker(placementId);
        // checkPayload returns false in this class, so this block runs only in subclasses that
        // override it. A null first seat bid, or any throwable such as one from a null or empty
        // seatBids list, becomes error 1001.
        if (checkPayload()) {
            boolean error;
            try {
                if (payload.seatBids.get(0) != null) {
                    cachedAd = null;
                    error = false;
                } else {
                    if (listener != null) {
                        listener.onAdLoadFailed(new AdError(1001, "payload is null"));
                    }
                    error = true;
                }
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onAdLoadFailed(new AdError(1001, "payload is null"));
                }
                error = true;
            }
            if (error) {
                return;
            }
        }
        // Walks down to the first bid item with null checks; if any level is null or empty, the
        // result is no fill with code 3. Example: one seat bid whose bidItems list is empty takes
        // the else branch.
        if (payload != null && payload.seatBids != null && payload.seatBids.size() > 0 && payload.seatBids.get(0).bidItems != null && payload.seatBids.get(0).bidItems.size() > 0) {
            try {
                adItem = payload.seatBids.get(0).bidItems.get(0);
                // A bid item without content counts as no fill; otherwise accept runs on it before
                // prepareAssets is called.
                if (adItem.content != null) {
                    accept(adItem);
                } else {
                    listener.onAdLoadFailed(new AdError(3, "no fill，adm is null"));
                    return;
                }
                if (!prepareAssets()) {
                    return;
                }
            } catch (Exception e) {
                listener.onAdLoadFailed(new AdError(8, "payload parse error"));
                return;
            }
        } else {
            listener.onAdLoadFailed(new AdError(3, "no fill, payload is null"));
        }
    }

    public abstract boolean prepareAssets();

    public boolean checkPayload() {
        return false;
    }

    /**
     * Returns true both when the ad is ready now and when a VAST load has been started; in the
     * second case completion comes later through LoadCallback. Returns false after reporting code
     * 3 for empty assets, unparsable content or a failed checkAssets.
     */
    public boolean parseNativeAd() {
        try {
            nativeResponse = NativeResponse.fromJson(new JSONObject(adItem.content));
            if (nativeResponse.assets.size() <= 0) {
                listener.onAdLoadFailed(new AdError(3, "no fill, native is null"));
                return false;
            }
            assets = parseAssets();
            CipherUtil.debug("InnerSDK", "parseAssets " + JSON.toJSONString(assets));
            if (checkAssets(assets)) {
                // With no VAST markup the ad is complete, so the listener gets onAdLoaded before
                // the subclass hook onLoadSuccess runs.
                if (assets.vast == null) {
                    listener.onAdLoaded();
                    onLoadSuccess();
                    return true;
                }
                // The start time is passed to LoadCallback together with this ad.
                long start = System.currentTimeMillis();
                Context context = TorneRelAds.getContext();
                CipherUtil.checkNotNull(context, "context cannot be null");
                CipherUtil.checkNotNull(context, "context cannot be null");
                NativeAdLoader nativeAdLoader = new NativeAdLoader(context, true);
                nativeAdLoader.load(assets.vast, new LoadCallback(this, start), null, TorneRelAds.getContext());
                return true;
            }
        } catch (Throwable e) {
            listener.onAdLoadFailed(new AdError(3, "no fill，adm parse error"));
            return false;
        }
        return false;
    }

    /**
     * Only a null result fails; a NativeAdData whose fields are all empty still passes. A failure
     * reports error 3 here, so callers need not report it again.
     */
    public boolean checkAssets(NativeAdData assets) {
        boolean ret = true;
        if (assets == null) {
            ret = false;
        }
        if (!ret) {
            listener.onAdLoadFailed(new AdError(3, "no fill, parse assets no matched resource"));
        }
        return ret;
    }

    /**
     * Maps assets by type code into fields: 100 gives the title, 203 the image url, 201 the icon
     * url, 402 the description, 412 the call to action and 300 the VAST markup. Codes 401, 403,
     * 404 and 202 are read but not stored, and unknown codes are ignored. An asset missing its
     * title, image or text object is skipped. When a code repeats, the later asset overwrites the
     * earlier value.
     */
    public NativeAdData parseAssets() {
        NativeAdData nativeAdData = new NativeAdData();
        for (NativeResponse.Asset asset : nativeResponse.assets) {
            int type = asset.type;
            NativeResponse.Asset.AssetImage image;
            NativeResponse.Asset.AssetText text;
            NativeResponse.Asset.AssetTitle title;
            if (100 == type) {
                title = asset.title;
                if (title == null) {
                    continue;
                }
                nativeAdData.title = title.text;
                continue;
            } else if (203 == type) {
                image = asset.image;
                if (image == null) {
                    continue;
                }
                nativeAdData.imageUrl = image.url;
                continue;
            } else if (402 == type) {
                text = asset.text;
                if (text == null) {
                    continue;
                }
                nativeAdData.description = text.text;
                continue;
            } else if (412 == type) {
                text = asset.text;
                if (text == null) {
                    continue;
                }
                // A null or empty text falls back to the localized string resource, so a type 412
                // asset that has a text object always sets callToAction.
                if (TextUtils.isEmpty(text.text)) {
                    nativeAdData.callToAction = TorneRelAds.getContext().getString(R.string.tax_ads_know_more);
                } else {
                    nativeAdData.callToAction = asset.text.text;
                }
                continue;
            } else if (300 == type) {
                text = asset.text;
                if (text == null) {
                    continue;
                }
                nativeAdData.vast = text.text;
                continue;
            } else if (403 == type) {
                text = asset.text;
                continue;
            } else if (404 == type) {
                text = asset.text;
                continue;
            } else if (401 == type) {
                text = asset.text;
                continue;
            } else if (201 == type) {
                image = asset.image;
                if (image == null) {
                    continue;
                }
                nativeAdData.iconUrl = image.url;
                continue;
            } else if (202 == type) {
                text = asset.text;
                continue;
            }
        }
        return nativeAdData;
    }

    /**
     * Builds a handler with a fixed set of allowed actions: ignore about-scheme urls, open in the
     * native or in-app browser, handle share links, and follow deep links with or without
     * fallback. It then passes the url to handleUrl.
     */
    public void openUrl(Context context, String url) {
        EnumSet.of(UrlAction.NOOP);
        UrlHandler handler = new UrlHandler(EnumSet.copyOf(EnumSet.of(UrlAction.IGNORE_ABOUT_SCHEME, UrlAction.OPEN_NATIVE_BROWSER, UrlAction.OPEN_IN_APP_BROWSER, UrlAction.HANDLE_SHARE_TWEET, UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK, UrlAction.FOLLOW_DEEP_LINK)), UrlHandler.DEFAULT_RESULT_LISTENER, UrlHandler.DEFAULT_FALLBACK_HANDLER, false, null);
        CipherUtil.checkNotNull(context, "context cannot be null");
        CipherUtil.checkNotNull(context, "context cannot be null");
        handler.handleUrl(context, url, true, null);
    }

    /**
     * Delegates to the static version, passing this ad's parsed payload.
     */
    public void openWebPage(Context context, String url, String requestId, String portalPid) {
        openWebPage(context, url, payload, requestId, portalPid);
    }

    // Opens a landing page: in the browser when AdDefaults.enabled, else in InnerWebViewActivity.
    public static void openWebPage(Context context, String url, BidResponse payload, String requestId, String portalPid) {
        Intent intent;
        if (AdDefaults.enabled) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        } else {
            intent = new Intent(context, InnerWebViewActivity.class);
            intent.putExtra("inner_adx_url", url);
            intent.putExtra("inner_adx_tp", payload);
            // Request id and pid are attached only when both are non-null, so the web view gets
            // both or neither.
            if (requestId != null && portalPid != null) {
                intent.putExtra("inner_adx_request_id", requestId);
                intent.putExtra("inner_adx_pid", portalPid);
            }
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an activity, such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Collects the distinct non-empty request ids of the video's tracking items, using a set so
     * each is sent once. It passes them, with the event code and NativeAdLoader's tracking info
     * for the video, to sendTracking. Iterating over a copy keeps the loop apart from the original
     * list.
     */
    public void reportTracking(String event) {
        if (assets == null || assets.video == null) {
            return;
        }

        Set<String> processedLineItemIds = new HashSet<>();
        for (TrackingItem trackingItem : new ArrayList<>(assets.video.trackingItems)) {
            if (!TextUtils.isEmpty(trackingItem.requestId)) {
                processedLineItemIds.add(trackingItem.requestId);
            }
        }
        CipherUtil.sendTracking(processedLineItemIds, event, NativeAdLoader.getTrackingInfo(assets.video));
    }

    /**
     * Forwards playback events from the media view. Start and completion report progress 0 and 100
     * and notify the listener, and other progress values are reported unchanged. Errors are
     * tracked with code 4 and tracking event 405. Time updates are ignored and mute changes are
     * only logged.
     */
    public TaxInnerMediaView.VideoListener videoListener = new TaxInnerMediaView.VideoListener() {

        @Override
        public void onVideoStart() {
            BaseNativeAd.reportVideoProgress(BaseNativeAd.this, 0);

            if (listener != null) {
                listener.onVideoStart();
            }
        }

        @Override
        public void onVideoTimeUpdate(int allLen, int curTime) {
        }

        @Override
        public void onVideoPlayCompletion() {
            Log.v("InnerSDK", "onVideoPlayCompletion");
            reportVideoProgress(BaseNativeAd.this, 100);
            if (listener != null) {
                listener.onVideoEnd();
            }
        }

        @Override
        public void onVideoError() {
            if (tracker != null) {
                tracker.trackError(4);
            }
            BaseNativeAd.this.reportTracking("405");
        }

        @Override
        public void onVideoProgress(int progress) {
            reportVideoProgress(BaseNativeAd.this, progress);
        }

        @Override
        public void onVideoMute() {
            Log.v("InnerSDK", "onVideoMute");
        }

        @Override
        public void onVideoNoMute() {
            Log.v("InnerSDK", "onVideoNoMute");
        }
    };

    /**
     * Skips reporting until a native response has been parsed; otherwise it forwards the progress
     * value and the ad's video asset to the shared VideoProgressTracker instance.
     */
    public static void reportVideoProgress(BaseNativeAd nativeAd, int progress) {
        if (nativeAd.nativeResponse != null) {
            VideoProgressTracker.getInstance().onProgress(progress, nativeAd.assets.video);
        }
    }

    /**
     * Collects every descendant of parent depth-first, leaving out parent itself, and appends each
     * nested group after its own children. Example: a parent with child group G that holds view V
     * gives [V, G].
     */
    public void collectViews(ViewGroup parent, ArrayList<View> views) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                collectViews((ViewGroup) childView, views);
            }
            views.add(childView);
        }
    }

    /**
     * With clickViews given, only those also found in views get the touch listener, and an empty
     * list attaches nothing. With null clickViews, every collected view gets the listener.
     */
    public void setTouchListeners(ArrayList<View> views, List<View> clickViews, View.OnTouchListener outTouchListener) {
        if (clickViews != null) {
            for (View clickView : clickViews) {
                if (views.contains(clickView)) {
                    clickView.setOnTouchListener(outTouchListener);
                }
            }
        } else {
            for (View view : views) {
                view.setOnTouchListener(outTouchListener);
            }
        }
    }

    /**
     * Appends, in this order, the link url, the click url and the video media url, each only when
     * non-empty. The list is not cleared, so calling this twice on one list adds the entries
     * again.
     */
    public void collectClickUrls(NativeResponse nativeResponse, ArrayList<String> list) {
        if (nativeResponse.link != null) {
            if (!TextUtils.isEmpty(nativeResponse.link.url)) {
                list.add(nativeResponse.link.url);
            }
            if (!TextUtils.isEmpty(nativeResponse.link.clickUrl)) {
                list.add(nativeResponse.link.clickUrl);
            }
        }
        if (assets != null && assets.video != null && !TextUtils.isEmpty(assets.video.mediaUrl)) {
            list.add(assets.video.mediaUrl);
        }
    }
}
