package app.ad.overlay;

import android.content.Context;
import android.util.Log;

import app.ad.bid.BidResponse;
import app.ad.bid.BidResponse.SeatBid.BidItem;
import app.ad.bid.NativeAsset;
import app.ad.inner.AdError;
import app.ad.loader.AdContent;
import app.ad.loader.NativeAdLoader;
import app.ad.tracking.EventTracker;
import app.device.info.CipherUtil;

import com.tornerel.tax.api.TorneRelAds;

import java.util.HashMap;
import java.util.Map;

public class FullscreenAd extends BaseAd {

    public boolean adShown = false;
    public EventTracker tracker;
    public BidItem adData;
    public AdContent videoInfo;
    public int retryCount;
    public boolean ready;
    public boolean paused;
    public BidResponse bidResponse;
    public String adUnitId;
    public int actionType;
    public long startTime;
    public boolean muted;

    public FullscreenAd(String adUnitId, String payload) {
        super(adUnitId, payload);
    }

    public static boolean setPaused(FullscreenAd ad, boolean paused) {
        ad.paused = paused;
        return paused;
    }

    public static boolean setReady(FullscreenAd ad, boolean ready) {
        ad.ready = ready;
        return ready;
    }

    public final void startLoad(BidResponse ad) {
        BidItem adData;
        this.adData = adData = ad.seatBids.get(0).bidItems.get(0);

        if (adData.content == null) {
            this.listener.onAdLoadFailed(new AdError(1002, "adm is null"));
            return;
        }

        accept(adData);

        // the item is read again, applyBidItem may have replaced it
        BidItem finalAdData = this.adData;

        Log.v("InnerSDK", "fullscreen download video start");

        final long start = System.currentTimeMillis();

        Context context = TorneRelAds.getContext();
        CipherUtil.checkNotNull(context, "context cannot be null");
        CipherUtil.checkNotNull(context, "context cannot be null");
        final NativeAdLoader mNativeLoader = new NativeAdLoader(context, true);

        mNativeLoader.load(finalAdData.content,
                new VideoDownloadCallback(this, mNativeLoader, start, finalAdData),
                null,
                TorneRelAds.getContext());
    }

    public static class AdRegistry {
        public Map<String, NativeAsset> adLoaders;

        public AdRegistry() {
            adLoaders = new HashMap<>(2);
        }

        public static class RegistryHolder {
            public static final AdRegistry instance = new AdRegistry();
        }

        public static AdRegistry getInstance() {
            return RegistryHolder.instance;
        }
    }
}
