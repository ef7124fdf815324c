package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import com.tornerel.tax.R;
import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.td.adx.sdk.ui.InnerWebViewActivity;
import com.tornerel.tax.td.common.util.TaxBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.ad.bid.BidResponse;
import app.ad.inner.AdDefaults;
import app.ad.overlay.NativeAdView;
import app.ad.sdk.adx.browser.url.UrlAction;
import app.ad.sdk.adx.browser.url.UrlHandler;

public class UrlHandlingTest extends SdkTestBase {

    // Makes ACTION_VIEW of the scheme (and host) resolvable by an activity of the given package
    void installViewer(String pkg, String scheme, String host) {
        ComponentName component = new ComponentName(pkg, pkg + ".Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void adClickOpensLandingPageDeepLinkAndMarket() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        NativeAdView ad = new NativeAdView("unit-1", "");
        ad.adItem = new BidResponse.SeatBid.BidItem();
        AdDefaults.enabled = false;

        String landing = server.url() + "/landing";
        ad.openLink(app, landing, "req-1", "unit-1");
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), started.getComponent().getClassName());
        InnerWebViewActivity page = Robolectric.buildActivity(InnerWebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.tp_inner_activity_webview);
        assertEquals(landing, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory(landing);
        shadowOf(webView).pushEntryToHistory(landing + "?p=2");
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        installViewer("com.example.shop", "shop", null);
        ad.adItem.deeplink = "shop://offer/7";
        ad.openLink(app, landing, "req-1", "unit-1");
        started = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("shop://offer/7", started.getDataString());

        installViewer("com.android.vending", "market", null);
        ad.adItem.deeplink = "gone://offer/7";
        ad.adItem.fallback = "market://details?id=com.example.shop";
        ad.openLink(app, landing, "req-1", "unit-1");
        started = shadowApp.getNextStartedActivity();
        assertEquals("market://details?id=com.example.shop", started.getDataString());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void urlsThatNoActionTakesAreReportedUnhandled() throws Exception {
        final List<String> results = new ArrayList<>();
        UrlHandler handler = new UrlHandler(EnumSet.of(UrlAction.IGNORE_ABOUT_SCHEME, UrlAction.OPEN_NATIVE_BROWSER,
                UrlAction.OPEN_IN_APP_BROWSER, UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK, UrlAction.FOLLOW_DEEP_LINK),
                new UrlHandler.ResultListener() {
                    @Override
                    public void onHandled(String url, UrlAction action) {
                        results.add("handled " + action);
                    }

                    @Override
                    public void onNotHandled(String url, UrlAction action) {
                        results.add("unhandled " + action);
                    }
                }, UrlHandler.DEFAULT_FALLBACK_HANDLER, false, null);

        assertFalse(handler.handleUrl(app, "", true, null));
        assertFalse(handler.handleUrl(app, "gone://offer/7", true, null));
        assertFalse(handler.handleUrl(app, "deeplink+://navigate?primaryUrl=gone%3A%2F%2Fx&fallbackUrl=gone%3A%2F%2Fy", true, null));
        assertTrue(handler.handleUrl(app, "about:blank", true, null));
        assertNull(shadowOf(app).getNextStartedActivity());
        // no native browser: the in-app browser takes the page
        assertTrue(handler.handleUrl(app, "https://example.com/page", true, null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TaxBrowser.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/page", started.getStringExtra(TaxBrowser.URL_EXTRA));
        assertEquals(List.of("unhandled NOOP", "unhandled FOLLOW_DEEP_LINK", "unhandled FOLLOW_DEEP_LINK",
                "handled IGNORE_ABOUT_SCHEME", "handled OPEN_IN_APP_BROWSER"), results);

        // UrlDispatcher: empty and unopenable URLs; a Play Store link goes to the market app, as does a deep link's fallback
        final List<String> dispatched = new ArrayList<>();
        UrlDispatcher.UrlListener listener = new UrlDispatcher.UrlListener() {
            @Override
            public void onUrlUnhandled(String url, DeepLinkHandler lastHandler) {
                dispatched.add("unhandled " + lastHandler);
            }

            @Override
            public void onUrlHandled(String url, DeepLinkHandler handler) {
                dispatched.add("handled " + handler);
            }
        };
        assertFalse(new UrlDispatcher(UrlDispatcher.defaultHandlers, listener).dispatchUrl(app, ""));
        assertFalse(new UrlDispatcher(UrlDispatcher.defaultHandlers, listener).dispatchUrl(app, "tel:123"));
        installViewer("com.android.vending", "https", "play.google.com");
        String store = "https://play.google.com/store/apps/details?id=com.example.shop";
        assertTrue(new UrlDispatcher(UrlDispatcher.defaultHandlers, listener).dispatchUrl(app, store));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        assertEquals(store, started.getDataString());
        assertTrue(new UrlDispatcher(UrlDispatcher.defaultHandlers, listener).dispatchUrl(app,
                "deeplink+://navigate?primaryUrl=gone%3A%2F%2Fx&fallbackUrl=" + Uri.encode(store)));
        assertEquals(store, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(List.of("unhandled NOOP", "unhandled FOLLOW_DEEP_LINK", "handled OPEN_APP_MARKET",
                "handled FOLLOW_DEEP_LINK_WITH_FALLBACK"), dispatched);

        // A landing page without a URL finishes
        assertTrue(Robolectric.buildActivity(InnerWebViewActivity.class, new Intent()).setup().get().isFinishing());
    }
}
