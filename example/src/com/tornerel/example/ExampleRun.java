package com.tornerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import adserver.AdServer;
import app.ad.bid.NativeAsset;
import app.ad.overlay.FullscreenAd;

/**
 * The host that runs the example app under Robolectric (Android's stand-in here): it starts the stand-in ad
 * server, runs ExampleActivity, plays the interstitial's video and closes it as a user would, then prints the
 * callbacks and what the ad server received. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    public final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        server.start();
        try {
            Intent start = new Intent(app, ExampleActivity.class).putExtra(ExampleActivity.SERVER_URL, server.url());
            ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class, start).setup().get();

            Intent video = null;
            for (int i = 0; i < 1000 && (video == null || !example.callbacks.contains("banner: shown")); i++) {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && TaxVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                    video = next;
                }
                loop(10);
            }
            if (video != null) {
                // the host plays the downloaded file: a 10 s video
                NativeAsset ad = FullscreenAd.AdRegistry.getInstance().adLoaders.get("example-interstitial");
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.video.videoPath), new ShadowMediaPlayer.MediaInfo(10000, 100));
                TaxVideoActivity player = Robolectric.buildActivity(TaxVideoActivity.class, video).setup().get();
                for (int i = 0; i < 20 && player.closeView.getVisibility() != View.VISIBLE; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
                player.closeView.performClick();
            }
            for (int i = 0; i < 300 && !example.callbacks.contains("interstitial: closed"); i++) {
                loop(10);
            }
            loop(1000);

            System.out.println("[example] callbacks: " + example.callbacks);
            System.out.println("[example] the ad server received:");
            for (AdServer.Hit hit : server.hits) {
                String body = hit.body.length() > 120 ? hit.body.substring(0, 120) + "..." : hit.body;
                System.out.println("  " + hit + (body.isEmpty() ? "" : "  " + body));
            }
        } finally {
            server.stop();
        }
    }

    // runs the app's main thread for about the given real time
    public static void loop(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
