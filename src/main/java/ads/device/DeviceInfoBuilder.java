package ads.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import app.config.AppUtils;
import app.config.DeviceIdProvider;
import ipc.binder.IdentityCache;

public class DeviceInfoBuilder {
    public static final String sessionId = UUID.randomUUID().toString();

    // The device report that every request carries, with the app and ad unit it is for in its extras.
    public static DeviceReport buildDeviceInfo(Context context, String appId, String adUnitId) {
        DeviceReport.DeviceInfo info = new DeviceReport.DeviceInfo();
        info.packageName = context.getPackageName();
        info.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.appVersion = pi.versionName;
            info.installTime = pi.firstInstallTime;
            info.updateTime = pi.lastUpdateTime;
        } catch (Exception e) {
            info.appVersion = "";
        }
        info.deviceId = DeviceIdProvider.getDeviceId(context);
        info.gaid = IdentityCache.loadId(context);
        info.sessionId = sessionId;
        Locale locale = Locale.getDefault();
        info.language = locale.getLanguage();
        info.country = locale.getCountry();
        info.timeZone = TimeZone.getDefault().getID();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.screenDensity = metrics.densityDpi;
        info.orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        info.connectionStatus = AppUtils.isNetworkConnected(context) ? 1 : 0;
        info.cpuAbi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        info.cpuCores = Runtime.getRuntime().availableProcessors();
        info.buildFingerprint = Build.FINGERPRINT;
        info.extras = new JSONObject();
        try {
            info.extras.put("app_id", appId);
            info.extras.put("adunit_id", adUnitId);
        } catch (Exception e) {
            // plain strings
        }
        return new DeviceReport(info);
    }
}
