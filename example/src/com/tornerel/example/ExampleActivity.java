package com.tornerel.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tornerel.tax.api.OnTorneRelBannerListener;
import com.tornerel.tax.api.OnTorneRelInterstitialListener;
import com.tornerel.tax.api.TorneRelAdError;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.api.TorneRelBannerAds;
import com.tornerel.tax.api.TorneRelInterstitialAds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.stats.StatsReporter;

/**
 * An app's Activity using the SDK as its users do: start, a banner in the layout, an interstitial shown when ready.
 */
public class ExampleActivity extends Activity {
    public static final String SERVER_URL = "server_url";

    public final List<String> callbacks = new CopyOnWriteArrayList<>();
    public TorneRelBannerAds banner;
    public TorneRelInterstitialAds interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        TorneRelAds.setServerUrl(getIntent().getStringExtra(SERVER_URL));
        TorneRelAds.init(this, "example-app", new StatsReporter() {
            @Override
            public void onInitSuccess() {
                log("sdk: init success");
            }
        });

        banner = new TorneRelBannerAds(this);
        banner.setAdUnitId("example-banner");
        banner.setListener(new OnTorneRelBannerListener() {
            public void onAdLoaded() { log("banner: loaded"); }
            public void onAdFailedToLoad(TorneRelAdError error) { log("banner: failed to load " + error); }
            public void onAdShown() { log("banner: shown"); }
            public void onAdClicked() { log("banner: clicked"); }
            public void onAdClosed() { log("banner: closed"); }
        });
        layout.addView(banner);
        banner.loadBanner();

        interstitial = new TorneRelInterstitialAds(this);
        interstitial.setAdUnitId("example-interstitial");
        interstitial.setMute(true);
        interstitial.setListener(new OnTorneRelInterstitialListener() {
            public void onAdLoaded() {
                log("interstitial: loaded");
                if (interstitial.isReady()) {
                    interstitial.show();
                }
            }
            public void onAdFailedToLoad(TorneRelAdError error) { log("interstitial: failed to load " + error); }
            public void onAdShown() { log("interstitial: shown"); }
            public void onAdShowFailed(TorneRelAdError error) { log("interstitial: show failed " + error); }
            public void onAdClicked() { log("interstitial: clicked"); }
            public void onAdClosed() { log("interstitial: closed"); }
        });
        interstitial.loadInterstitial();
    }

    @Override
    public void onDestroy() {
        banner.destroy();
        interstitial.destroy();
        super.onDestroy();
    }

    public void log(String callback) {
        callbacks.add(callback);
        System.out.println("[example] " + callback);
    }
}
