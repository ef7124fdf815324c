package com.tornerel.tax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

import com.iab.omid.library.taurusx.adsession.AdSession;
import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.webview.AdViewComponent;

public class TorneRelBannerAdsTest extends SdkTestBase {
    public final List<String> calls = new ArrayList<>();

    @Test
    public void bannerLoadsShowsAndReportsOneClickWithItsCoordinates() throws Exception {
        startSdk("app-1");
        TorneRelBannerAds banner = show(calls, "unit-1");
        assertEquals("[loaded, shown]", calls.toString());
        AdViewComponent creative = banner.adView.delegate.component;
        String page = shadowOf(creative).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("window.mraid") && page.contains(server.url() + "/landing"));
        awaitHits("/track/imp", "unit=unit-1");
        awaitHits("/track/bill", "unit=unit-1");
        awaitHits("/event", "\"IMP\"");

        // a navigation without a touch is an auto jump; one after a touch is a click
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, server.url() + "/landing");
        awaitHits("/event", "\"AUTO_JUMP\"");
        assertNull(shadowOf(banner.activity).getNextStartedActivity());
        click(creative, 10, 20, 30, 40);
        click(creative, 11, 21, 31, 41);
        idleFor(0);
        Intent landing = shadowOf(banner.activity).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(server.url() + "/landing", landing.getStringExtra("inner_adx_url"));
        assertEquals("[loaded, shown, clicked, clicked]", calls.toString());
        shadowOf(banner.activity).clearNextStartedActivities();
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "data:text/html,<p>ad</p>");
        idleFor(0);
        assertNull(shadowOf(banner.activity).getNextStartedActivity()); // inline content is no landing page
        awaitHits("/track/click", "dx=10&dy=20&ux=30&uy=40&t=");
        String q = server.hits("/track/click").get(0).query;
        assertTrue(q, q.endsWith("&w=" + creative.getWidth() + "&h=" + creative.getHeight()));
        awaitHits("/event", "\"CLICK\"");
        Thread.sleep(300);
        assertEquals(1, server.hits("/track/click").size());
        assertEquals(1, hits("/event", "\"CLICK\""));
    }

    @Test
    public void failuresReachOnAdFailedToLoad() throws Exception {
        TorneRelBannerAds noAppId = banner(calls, "unit-1");
        noAppId.loadBanner();
        startSdk("app-1");
        assertTrue(calls.isEmpty());
        noAppId.loadBanner(); // heard once the SDK has started
        awaitShown(calls);
        server.noFillUnits.add("empty");
        assertEquals("failed " + TorneRelAdError.INTERNAL_ERROR + " no fill", load("empty"));
        server.adStatus = 500;
        assertTrue(load("unit-1").startsWith("failed 500"));
        assertEquals(3, server.hits("/ad").size()); // none without an app id
        calls.clear();
        TorneRelBannerAds.parseResponse(banner(calls, "unit-1"), "not json");
        await(calls, "failed");
        assertEquals("[failed " + TorneRelAdError.INTERNAL_ERROR + " PARSE_AD_ERROR]", calls.toString());
        calls.clear();
        TorneRelBannerAds.parseResponse(banner(calls, "unit-1"), "{\"adm\": {\"type\": \"html\", \"html\": \"<p>ad</p>\"}}");
        awaitShown(calls); // a bid without trackers

        server.adStatus = 200;
        calls.clear();
        TorneRelBannerAds shown = show(calls, "unit-1");
        WebViewClient client = shadowOf(shown.adView.delegate.component).getWebViewClient();
        client.onReceivedError(shown.adView.delegate.component, -2, "net::ERR_NAME_NOT_RESOLVED", "about:blank");
        await(calls, "failed");
        assertEquals("failed -2 net::ERR_NAME_NOT_RESOLVED", calls.get(2));
    }

    @Test
    public void reloadsAfter30sUnlessClosedOrDestroyed() throws Exception {
        startSdk("app-1");
        TorneRelBannerAds banner = show(calls, "unit-1");
        AdViewComponent first = banner.adView.delegate.component;
        calls.clear();
        idleFor(30000);
        assertTrue(banner.loading);
        awaitShown(calls);
        assertEquals(2, server.hits("/ad").size());
        assertTrue(shadowOf(first).wasDestroyCalled());

        AdViewComponent creative = banner.adView.delegate.component;
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "mraid://useCustomClose?shouldUseCustomClose=false");
        assertTrue(banner.adView.delegate.closeButton.performClick());
        await(calls, "closed");
        assertTrue(shadowOf(creative).wasDestroyCalled());
        idleFor(30000);
        assertFalse(banner.loading);

        calls.clear();
        TorneRelBannerAds other = show(calls, "unit-2");
        AdSession session = other.adView.delegate.adSession;
        other.destroy();
        assertTrue(shadowOf(other.adView.delegate.component).wasDestroyCalled());
        assertEquals("[started, loaded, impression, finished]", session.events.toString());
        idleFor(30000);
        assertFalse(other.loading);
        assertEquals(3, server.hits("/ad").size());
    }

    public String load(String unit) throws Exception {
        calls.clear();
        banner(calls, unit).loadBanner();
        await(calls, "failed");
        return calls.get(0);
    }

    public void click(AdViewComponent creative, int dx, int dy, int ux, int uy) {
        long t = SystemClock.uptimeMillis();
        creative.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dx, dy, 0));
        creative.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, ux, uy, 0));
        assertTrue(shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, server.url() + "/landing"));
    }

    public void awaitHits(final String path, final String text) throws Exception {
        await(path + " " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits(path, text) > 0;
            }
        });
    }

    public static void await(final List<String> calls, final String call) throws Exception {
        await(call, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.toString().contains(call);
            }
        });
    }

    // A banner in a visible Activity whose listener records each callback in calls.
    public static TorneRelBannerAds banner(final List<String> calls, String unit) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorneRelBannerAds banner = new TorneRelBannerAds(activity);
        banner.setAdUnitId(unit);
        banner.setListener(new OnTorneRelBannerListener() {
            public void onAdLoaded() { calls.add("loaded"); }
            public void onAdFailedToLoad(TorneRelAdError e) { calls.add("failed " + e.getCode() + " " + e.getMessage()); }
            public void onAdShown() { calls.add("shown"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdClosed() { calls.add("closed"); }
        });
        activity.setContentView(banner);
        return banner;
    }

    // Loads a banner until it has been shown.
    public static TorneRelBannerAds show(List<String> calls, String unit) throws Exception {
        TorneRelBannerAds banner = banner(calls, unit);
        banner.loadBanner();
        awaitShown(calls);
        return banner;
    }

    public static void awaitShown(List<String> calls) throws Exception {
        await(calls, "loaded");
        idleFor(100); // the next frames: the AdView is laid out
        await(calls, "shown");
    }
}
