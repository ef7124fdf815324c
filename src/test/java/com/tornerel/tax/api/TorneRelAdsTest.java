package com.tornerel.tax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.core.TorneRelAdsUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

import adserver.AdServer;
import app.ads.init.RemoteConfig;
import app.config.HashUtil;
import app.device.info.CipherUtil;
import app.net.request.Connection;
import app.net.request.RequestData;
import app.net.request.RequestSender;
import app.net.stats.StatsReporter;
import ads.device.DeviceInfoBuilder;

public class TorneRelAdsTest extends SdkTestBase {

    @Test
    public void startSavesTheConfigEncryptedReadsItBackAndTellsTheApp() throws Exception {
        startSdk("app-1");

        AdServer.Hit config = server.hits("/config").get(0);
        assertEquals("app-1", new JSONObject(config.body).getString("app_id"));
        assertEquals("tornerel-demo-app", config.headers.get("x-tornerel-key"));
        String saved = HashUtil.readFile(RemoteConfig.getConfigFilePath());
        assertFalse(saved.contains("privacy_url"));

        RemoteConfig.config = new JSONObject();
        RemoteConfig.loaded = false;
        RemoteConfig.loadConfig(false);
        assertEquals(server.url() + "/privacy", RemoteConfig.getCustomValue());
        assertEquals(server.url() + "/log", RemoteConfig.getFallbackString());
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
        assertEquals(3600000L, RemoteConfig.getRefreshIntervalMillis());
        assertEquals(server.url() + "/log", RemoteConfig.getFallbackString());
    }

    @Test
    public void adRequestAnswersSuccessNoFillHttpErrorAndNoAnswer() throws Exception {
        startSdk("app-1");
        server.noFillUnits.add("empty-unit");
        assertEquals(0, request("unit-1")[0]);
        assertEquals(204, request("empty-unit")[0]);
        server.adStatus = 500;
        assertEquals(500, request("unit-1")[0]);
        server.stop();
        assertEquals(-1, request("unit-1")[0]);

        TorneRelAdError noFill = TorneRelAdsUtils.getAdError(204, null);
        assertEquals(TorneRelAdError.INTERNAL_ERROR, noFill.getCode());
        assertEquals("no fill", noFill.getMessage());
        assertEquals(500, TorneRelAdsUtils.getAdError(500, "Server Error").getCode());
    }

    public int[] request(String adUnitId) throws Exception {
        final int[] code = {Integer.MIN_VALUE};
        RequestData data = new RequestData(Connection.Request.RequestConfig.POST);
        data.source = CipherUtil.getSource(app);
        data.headers = CipherUtil.getHeaders();
        data.adInfo = DeviceInfoBuilder.buildDeviceInfo(app, "app-1", adUnitId);
        data.tag = "banner";
        RequestSender.send(data, 1, new RequestSender.ResultCallback() {
            @Override
            public void onResult(int result, String message, String body) {
                assertTrue(result != 0 || body.contains("\"adm\""));
                code[0] = result;
            }
        });
        await("ad answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code[0] != Integer.MIN_VALUE;
            }
        });
        return code;
    }
}
