package app.ad.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.api.TorneRelBannerAds;
import com.tornerel.tax.api.TorneRelBannerAdsTest;
import com.tornerel.tax.mraid.MraidVideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.webview.AdViewComponent;

public class MraidTest extends SdkTestBase {
    public TorneRelBannerAds banner;
    public AdViewComponent creative;

    public void showBanner() throws Exception {
        startSdk("app-1");
        banner = TorneRelBannerAdsTest.show(new ArrayList<String>(), "unit-1");
        creative = banner.adView.delegate.component;
    }

    // The creative makes an MRAID call; returns the last JavaScript the SDK sent back to it.
    public String call(String url) {
        assertTrue(shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, url));
        return shadowOf(creative).getLastEvaluatedJavascript();
    }

    @Test
    public void resizeLaysTheCreativeOutAtItsSizeAndFiresResized() throws Exception {
        showBanner();
        call("mraid://setResizeProperties?width=300&height=250&offsetX=10&offsetY=5"
                + "&customClosePosition=top-right&allowOffscreen=true");
        String js = call("mraid://resize");
        idleFor(100);

        float density = creative.density.density;
        assertEquals((int) (300 * density), creative.getLayoutParams().width);
        assertEquals((int) (250 * density), creative.getLayoutParams().height);
        View adView = banner.adView; // laid out at the new height, moved by the offsets
        assertEquals((int) (250 * density), adView.getHeight());
        assertEquals((int) (10 * density), adView.getLeft());
        assertEquals((int) (5 * density), adView.getTop());
        assertEquals(MraidView.ViewState.RESIZED, creative.getDisplayController().state);
        assertTrue(js, js.contains("mraid.fireStateChangeEvent('resized')"));
    }

    @Test
    public void customClosePlayVideoAndUnknownCalls() throws Exception {
        showBanner();
        View close = banner.adView.delegate.closeButton;
        assertEquals(View.GONE, close.getVisibility());
        call("mraid://useCustomClose?shouldUseCustomClose=false");
        assertEquals(View.VISIBLE, close.getVisibility());
        call("mraid://useCustomClose?shouldUseCustomClose=true");
        assertEquals(View.GONE, close.getVisibility());

        Activity host = (Activity) creative.getContext();
        call("mraid://playVideo?uri=" + URLEncoder.encode(server.url() + "/media/video.mp4", "UTF-8"));
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(MraidVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        MraidVideoPlayerActivity player = Robolectric.buildActivity(MraidVideoPlayerActivity.class, video).setup().get();
        assertEquals(server.url() + "/media/video.mp4", shadowOf(player.videoView).getVideoURIString());
        player.closeButton.performClick();
        assertTrue(player.isFinishing());

        String js = call("mraid://playVideo?uri=");
        assertTrue(js, js.contains("mraid.fireErrorEvent(\"Video can't be played with null or empty URL\",\"playVideo\")"));
        assertNull(shadowOf(host).getNextStartedActivity());
        js = call("mraid://expand");
        assertTrue(js, js.contains("mraid.fireErrorEvent(\"Unsupported MRAID call: expand\",\"\")"));
    }
}
