package com.tornerel.tax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;
import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ad.inner.FullscreenLoadTask;
import app.ad.inner.VideoLoader;
import app.ad.overlay.FullscreenAd;

public class TorneRelInterstitialAdsTest extends SdkTestBase {
    public final List<String> events = new ArrayList<>();

    @Test
    public void loadShowPlayClickAndClose() throws Exception {
        startSdk("app-1");
        TorneRelInterstitialAds ads = newAds("unit-i");
        ads.setMute(true);
        ads.loadInterstitial();
        await("onAdLoaded", has("loaded"));
        assertTrue(ads.isReady());
        awaitHits("LOAD_SUCCESS event", "/event", "LOAD_SUCCESS", 1);
        // the host plays the downloaded file: a 10 s video, prepared in 100 ms
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ads.videoLoader.adRequest.videoInfo.videoPath),
                new ShadowMediaPlayer.MediaInfo(10000, 100));

        ads.show();
        assertFalse(ads.isReady());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TaxVideoActivity.class.getName(), intent.getComponent().getClassName());
        TaxVideoActivity activity = Robolectric.buildActivity(TaxVideoActivity.class, intent).setup().get();
        idleFor(200);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.adData.muted); // the shadow player keeps no default volume to compare with
        await("onAdShown", has("shown"));
        awaitHits("impression tracker", "/track/imp", "unit=unit-i", 1);
        awaitHits("bill tracker", "/track/bill", "unit=unit-i", 1);
        awaitHits("IMP event", "/event", "\"IMP\"", 1);
        awaitHits("BILL event", "/event", "\"BILL\"", 1);

        // the close button and its tip show once 5 s (the config's close button time) have played
        idleFor(4000);
        assertEquals(4, activity.playProgress);
        assertEquals(View.GONE, activity.closeView.getVisibility());
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.closeView.getVisibility());
        assertEquals(View.VISIBLE, activity.closeTipView.getVisibility());

        // two taps: the landing page each time, the click reported once with the touch
        tap(activity.surfaceView, 10, 20);
        tap(activity.surfaceView, 10, 20);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/landing", page.getStringExtra("inner_adx_url"));
        awaitHits("click tracker", "/track/click", "dx=10&dy=20&ux=10&uy=20", 1);
        awaitHits("CLICK event", "/event", "\"CLICK\"", 1);

        idleFor(5000);
        awaitHits("VAST start", "/track/vast/start", "", 1);
        awaitHits("VAST complete", "/track/vast/complete", "", 1);
        assertEquals(1, server.hits("/track/click").size());

        activity.closeView.performClick();
        assertTrue(activity.isFinishing());
        await("onAdClosed", has("closed"));
        assertEquals("[loaded, shown, clicked, clicked, closed]", events.toString());
        assertNull(FullscreenAd.AdRegistry.getInstance().adLoaders.get("unit-i"));
        assertFalse(ads.isReady());
    }

    @Test
    public void readyAdAnswersAtOnceThenExpiresAndCannotShow() throws Exception {
        startSdk("app-1");
        server.sdkConfig = new JSONObject().put("ad_cache_ttl_ms", 1500);
        TorneRelInterstitialAds ads = newAds("unit-e");
        ads.loadInterstitial();
        await("onAdLoaded", has("loaded"));
        ads.loadInterstitial();
        idleFor(10);
        assertEquals("[loaded, loaded]", events.toString());
        assertEquals(1, server.hits("/ad").size());

        Thread.sleep(1600);
        assertFalse(ads.isReady());
        ads.show();
        await("onAdShowFailed", has("showFailed:4"));
        awaitHits("SHOW_FAIL log", "/log", "SHOW_FAIL", 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void repeatedLoadIsRefusedAndDownloadFailureFailsTheLoad() throws Exception {
        startSdk("app-1");
        server.mediaStatus = 404;
        TorneRelInterstitialAds ads = newAds("unit-d");
        ads.loadInterstitial();
        ads.loadInterstitial();
        await("onAdFailedToLoad", has("failed:9:download error"));
        assertEquals("[failed:3:request is ongoing, failed:9:download error]", events.toString());
        assertEquals(1, server.hits("/ad").size());
        awaitHits("LOAD_FAIL log", "/log", "LOAD_FAIL", 1);
        assertFalse(ads.isReady());

        // an answer that is not JSON fails the load, and so does a payload that is not a bid
        server.bodies.put("/ad", "not json");
        ads.loadInterstitial();
        await("parse failure", new Callable<Boolean>() {
            public Boolean call() {
                return events.toString().contains("failed:3:parse response error");
            }
        });
        assertFalse(ads.loading);
        VideoLoader loader = new VideoLoader("unit-d", "not json");
        loader.adRequest.listener = ads.videoLoader.adRequest.listener;
        new FullscreenLoadTask(loader).run();
        await("payload failure", has("failed:8:payload parse error"));
    }

    public TorneRelInterstitialAds newAds(String unit) {
        TorneRelInterstitialAds ads = new TorneRelInterstitialAds(app);
        ads.setAdUnitId(unit);
        ads.setListener(new OnTorneRelInterstitialListener() {
            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onAdFailedToLoad(TorneRelAdError error) {
                events.add("failed:" + error.getCode() + ":" + error.getMessage());
            }

            public void onAdShown() {
                events.add("shown");
            }

            public void onAdShowFailed(TorneRelAdError error) {
                events.add("showFailed:" + error.getCode());
            }

            public void onAdClicked() {
                events.add("clicked");
            }

            public void onAdClosed() {
                events.add("closed");
            }
        });
        return ads;
    }

    public Callable<Boolean> has(final String event) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    // waits for `count` requests under the path whose query or body holds the text
    public void awaitHits(String what, final String path, final String text, final int count) throws Exception {
        await(what, new Callable<Boolean>() {
            public Boolean call() {
                return hits(path, text) == count;
            }
        });
    }

    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
