package com.tornerel.tax.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageButton;

import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.td.common.util.TaxBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class BrowserTest extends SdkTestBase {

    static int arrowColor(ImageButton button) {
        return ((ShapeDrawable) button.getDrawable()).getPaint().getColor();
    }

    @Test
    public void pagesSetTheArrowsAndLinksStayInTheBrowser() throws Exception {
        String first = server.url() + "/landing";
        TaxBrowser browser = Robolectric.buildActivity(TaxBrowser.class,
                new Intent(app, TaxBrowser.class).putExtra(TaxBrowser.URL_EXTRA, first)).setup().get();
        ShadowWebView webView = shadowOf(browser.webView);
        assertEquals(first, webView.getLastLoadedUrl());

        // Page start and finish (as the WebView calls them) set the arrows
        webView.performSuccessfulPageLoadClientCallbacks();
        String second = server.url() + "/landing?p=2";
        webView.pushEntryToHistory(first);
        webView.pushEntryToHistory(second);
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(browser.webView, second));
        idleFor(100);
        assertEquals(second, webView.getLastLoadedUrl());
        assertEquals(Color.WHITE, arrowColor(browser.backButton));
        assertEquals(Color.GRAY, arrowColor(browser.forwardButton));
        assertEquals(second, browser.getTitle());

        browser.backButton.performClick();
        webView.getWebViewClient().onPageFinished(browser.webView, first);
        assertEquals(Color.GRAY, arrowColor(browser.backButton));
        assertEquals(Color.WHITE, arrowColor(browser.forwardButton));
        webView.getWebViewClient().onPageStarted(browser.webView, first, null);
        assertEquals(Color.GRAY, arrowColor(browser.forwardButton));

        // A link nothing takes is left to the WebView; close finishes
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "gone://offer/7"));
        assertFalse(browser.isFinishing());
        browser.closeButton.performClick();
        assertTrue(browser.isFinishing());
    }
}
