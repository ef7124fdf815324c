package com.tornerel.tax;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.td.common.util.TaxDataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import adserver.AdServer;
import app.ad.inner.AdDefaults;
import app.ad.sdk.adx.inner.overlay.video.VideoProgressTracker;
import app.ads.init.RemoteConfig;
import app.ads.model.LogUploader;
import app.net.stats.StatsReporter;
import ipc.binder.IdentityCache;

/**
 * Starts the stand-in ad server on 127.0.0.1 for each test and clears the SDK's static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public AdServer server;
    public Application app;

    @Before
    public void startServer() throws Exception {
        TorneRelAds.context = null;
        TorneRelAds.appId = null;
        TorneRelAdsCore.instance = null;
        RemoteConfig.config = new JSONObject();
        RemoteConfig.loaded = false;
        LogUploader.instance = null;
        TaxDataManager.instance = null;
        IdentityCache.cachedId = null;
        VideoProgressTracker.instance = null;
        AdDefaults.enabled = true;
        app = RuntimeEnvironment.getApplication();
        server = new AdServer();
        server.start();
        TorneRelAds.setServerUrl(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // The app's start, as an app calls it; returns once the config is saved and the init callback ran.
    public void startSdk(String appId) throws Exception {
        final boolean[] initialized = new boolean[1];
        TorneRelAds.init(app, appId, new StatsReporter() {
            @Override
            public void onInitSuccess() {
                initialized[0] = true;
            }
        });
        await("sdk init", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return initialized[0];
            }
        });
    }

    // Runs the main looper until the condition holds, for at most 10 s.
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // The requests to the path whose query or body holds the text.
    public int hits(String path, String text) {
        int n = 0;
        for (AdServer.Hit hit : server.hits(path)) {
            n += hit.query.contains(text) || hit.body.contains(text) ? 1 : 0;
        }
        return n;
    }

    // Runs the main looper's tasks that are due within the given time.
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
