package com.tornerel.tax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.tornerel.tax.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

import adserver.AdServer;
import app.ads.init.RemoteConfig;
import app.config.DeviceIdProvider;
import app.config.FileUtils;
import app.config.HashUtil;
import app.net.stats.StatsReporter;
import ads.device.DeviceInfoBuilder;
import ads.device.DeviceReport;

public class TorneRelAdsTest extends SdkTestBase {

    @Test
    public void startSavesTheConfigEncryptedReadsItBackAndTellsTheApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startSdk("app-1");

        AdServer.Hit config = server.hits("/config").get(0);
        JSONObject body = new JSONObject(config.body);
        DeviceReport device = DeviceInfoBuilder.buildDeviceInfo(app, "app-1", "");
        assertEquals("app-1", body.getString("app_id"));
        assertEquals(device.deviceModel, body.getString("device_model"));
        assertEquals(device.osVersion, body.getString("os_version"));
        assertEquals(device.sessionId, body.getString("session_id"));
        assertEquals("tornerel-demo-app", config.headers.get("x-tornerel-key"));
        String saved = HashUtil.readFile(RemoteConfig.getConfigFilePath());
        assertFalse(saved.contains("privacy_url"));

        RemoteConfig.config = new JSONObject();
        RemoteConfig.loaded = false;
        RemoteConfig.loadConfig(false);
        assertEquals(server.url() + "/privacy", RemoteConfig.getPrivacyUrl());
        assertEquals(server.url() + "/log", RemoteConfig.getLogUrl());

        // the device id is kept in shared storage too, and read from there when the app's own copy is gone
        File shared = new File(DeviceIdProvider.deviceIdFile);
        assertEquals(Environment.getExternalStorageDirectory().getName(), shared.getParentFile().getParentFile().getName());
        assertEquals(device.deviceId, HashUtil.readFile(shared.getPath()));
        FileUtils.writeString("shared-id", shared.getParentFile(), shared.getName(), false);
        app.getSharedPreferences(DeviceIdProvider.deviceIdKey, 0).edit().clear().commit();
        assertEquals("shared-id", DeviceIdProvider.getDeviceId(app));
    }

    @Test
    public void emptyConfigAnswerStillStartsTheSdk() throws Exception {
        server.bodies.put("/config", "");
        startSdk("app-1");
        assertFalse(new File(RemoteConfig.getConfigFilePath()).exists());
    }

    @Test
    public void failedConfigRequestLeavesDefaultsAndNoCallback() throws Exception {
        server.configStatus = 500;
        final boolean[] initialized = new boolean[1];
        TorneRelAds.init(app, "app-1", new StatsReporter() {
            @Override
            public void onInitSuccess() {
                initialized[0] = true;
            }
        });
        await("config request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.hits("/config").size() == 1;
            }
        });
        Thread.sleep(200);
        idleFor(100);

        assertFalse(initialized[0]);
        assertFalse(new File(RemoteConfig.getConfigFilePath()).exists());
        assertEquals(3600000L, RemoteConfig.getCacheTtlMillis());
        assertEquals(server.url() + "/log", RemoteConfig.getLogUrl());
    }
}
