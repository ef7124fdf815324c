package app.ads.init;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.log.LogUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.HashUtil;
import app.config.MainHandler;
import app.device.info.CipherUtil;
import app.net.stats.StatsReporter;

/**
 * The SDK's remote config: the server's answer to the start's config request, saved encrypted in a
 * file and read back. Its sdk_config holds the defaults of a bid that has none.
 */
public class RemoteConfig {
    public static final String configKey = "tornerel_remote_config";
    public static JSONObject config = new JSONObject();
    public static boolean loaded;

    public static String getConfigFilePath() {
        Context context = TorneRelAds.getContext();
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "tornerel_config").getAbsolutePath();
    }

    // Reads the saved config; once read it is kept until a reload is asked for.
    public static synchronized void loadConfig(boolean reload) {
        if (loaded && !reload) {
            return;
        }
        String path = getConfigFilePath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        try {
            String saved = HashUtil.readFile(path);
            byte[] data = CipherUtil.decrypt(CipherUtil.derive(configKey.getBytes()), CipherUtil.decode(saved));
            config = new JSONObject(new String(data, "UTF-8"));
            loaded = true;
        } catch (Exception e) {
            LogUtil.iv("taurusx", "load config error : " + e);
        }
    }

    public static void initSdk(Context context, final StatsReporter callback) {
        LogUtil.iv("taurusx", "sdk init with config of " + context.getPackageName());
        if (callback != null) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitSuccess();
                }
            });
        }
    }

    // Sends the events that wait in the event cache.
    public static void reportPendingEvents(Context context) {
        if (context != null) {
            TorneRelAdsCore.getInstance().getEventCache().sendCachedEvents();
        }
    }

    // Names of the events that are not to be sent.
    public static JSONArray getBlockedEvents() {
        JSONArray blocked = config.optJSONArray("blocked_events");
        return blocked != null ? blocked : new JSONArray();
    }

    // The privacy page's URL.
    public static String getPrivacyUrl() {
        return config.optString("privacy_url", "");
    }

    // Where the SDK's exception logs go.
    public static String getLogUrl() {
        return config.optString("log_url", TorneRelAds.serverUrl + "/log");
    }

    public static JSONObject sdkConfig() {
        JSONObject sdk = config.optJSONObject("sdk_config");
        return sdk != null ? sdk : new JSONObject();
    }

    public static JSONObject billRule() {
        JSONObject rule = sdkConfig().optJSONObject("bill_rule");
        return rule != null ? rule : new JSONObject();
    }

    // visible area ratio the bill rule asks for, 0 to 1
    public static double getVisibleAreaRatio() {
        return billRule().optDouble("visible_area_ratio", 0);
    }

    // how long (ms) the ad must show for the bill rule
    public static long getShowDurationMillis() {
        return billRule().optLong("show_duration_ms", 0);
    }

    // how long (ms) a video must play for the bill rule
    public static long getPlayDurationMillis() {
        return billRule().optLong("play_duration_ms", 0);
    }

    public static long getRewardSkipTimeMillis() {
        return sdkConfig().optLong("reward_video_allow_skip_time_ms", 5000);
    }

    public static long getEndcardCloseTimeMillis() {
        return sdkConfig().optLong("endcard_close_button_show_time_ms", 5000);
    }

    public static float getCloseButtonSizeRatio() {
        return (float) sdkConfig().optDouble("close_button_size_ratio", 1);
    }

    public static String getRewardName() {
        return sdkConfig().optString("reward_name", "");
    }

    public static int getRewardValue() {
        return sdkConfig().optInt("reward_value", 0);
    }

    public static long getRewardCloseTimeMillis() {
        return sdkConfig().optLong("reward_video_close_button_show_time_ms", 5000);
    }

    public static long getInstlCloseTimeMillis() {
        return sdkConfig().optLong("instl_close_button_show_time_ms", 5000);
    }

    public static long getCacheTtlMillis() {
        return sdkConfig().optLong("ad_cache_ttl_ms", 3600000);
    }

    public static int getJumpMethod() {
        return sdkConfig().optInt("jump_method", 1);
    }

    public static boolean isBlackAreaClickEnabled() {
        return sdkConfig().optBoolean("black_area_click_enable", false);
    }
}
