package app.device.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.CreativeType;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad.bid.BidResponse;
import app.ad.bid.NativeAsset;
import app.ads.model.ReportSender;
import app.config.ConfigLoader;

/**
 * The SDK's shared helpers: logging, requests, crypto, impressions, intents and tracking.
 */
public class CipherUtil {

    public static void log(String tag, String msg) {
        LogUtil.iv(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    // Where ad requests go.
    public static String getSource(Context context) {
        return TorneRelAds.serverUrl + "/ad";
    }

    // Request headers; the app's key from its a.json asset where it has one.
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Context context = TorneRelAds.getContext();
        if (context != null) {
            String key = ConfigLoader.getConfig(context, ConfigLoader.keyFirst);
            String value = ConfigLoader.getConfig(context, ConfigLoader.keySecond);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                headers.put(key, value);
            }
        }
        return headers;
    }

    // An AES key from any secret: the first 16 bytes of its SHA-256.
    public static byte[] derive(byte[] secret) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret), 16);
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    // True when the bid's bill rule asks for nothing before the impression counts.
    public static boolean isValidResponse(BidResponse response) {
        if (response == null || response.config == null || response.config.billRule == null) {
            return true;
        }
        BidResponse.BidConfig.BillRule rule = response.config.billRule;
        return !rule.enabled || (rule.visibleRatio <= 0 && rule.showDurationSec <= 0);
    }

    // True while less of the view shows than the bill rule's visible area ratio asks.
    public static boolean checkDisplay(View view, BidResponse response, int format, int bundle) {
        if (response == null || response.config == null || response.config.billRule == null) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return true;
        }
        long visibleArea = (long) visible.width() * visible.height();
        return visibleArea * 100 < area * response.config.billRule.visibleRatio;
    }

    // Starts the intent's activity where one can take it.
    public static boolean launchIntent(Context context, Intent intent) {
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    // An OMID session for a native ad (no web view) or an HTML creative's web view.
    public static AdSession createAdSession(Context context, WebView webView, CreativeType type, boolean isolateVerificationScripts) {
        if (context == null) {
            return null;
        }
        return AdSession.createAdSession(type, webView, isolateVerificationScripts);
    }

    // Sends the tracking URLs of an event, its code in their [ERRORCODE] macro.
    public static void sendTracking(Set<String> requestIds, String event, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ArrayList<String> resolved = new ArrayList<>();
        for (String url : urls) {
            resolved.add(url.replace("[ERRORCODE]", event));
        }
        ReportSender.sendReports(TorneRelAds.getContext(), resolved, TextUtils.join(",", requestIds));
    }

    // Seconds of play after which the video's close button shows.
    public static int getValidCount(NativeAsset adData) {
        return adData != null ? adData.closeButtonSeconds : 0;
    }
}
