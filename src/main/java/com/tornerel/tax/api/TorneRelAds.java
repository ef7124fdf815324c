package com.tornerel.tax.api;

import android.content.Context;

import app.ads.init.RemoteConfig;
import app.ads.init.ResultHandler;
import app.device.info.CipherUtil;
import app.net.request.Connection;
import app.net.request.RequestData;
import app.net.request.RequestSender;
import app.net.stats.StatsReporter;
import ads.device.DeviceInfoBuilder;
import ipc.binder.IdentityCache;

/**
 * The SDK's start: an app calls init once with its context and app id.
 */
public class TorneRelAds {
    public static Context context;
    public static String appId;
    // where every request goes, for instance "https://ads.example.com"; the app sets it before init
    public static String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void init(Context ctx, String id, StatsReporter callback) {
        context = ctx.getApplicationContext();
        appId = id;
        IdentityCache.prefetch(context);
        RemoteConfig.loadConfig(false);

        RequestData data = new RequestData(Connection.Request.RequestConfig.POST);
        data.source = serverUrl + "/config";
        data.headers = CipherUtil.getHeaders();
        data.adInfo = DeviceInfoBuilder.buildDeviceInfo(context, appId, "");
        data.tag = "config";
        RequestSender.send(data, 2, new ResultHandler(context, callback));
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }
}
