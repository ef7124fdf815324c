/*
 * Sends ad tracking reports and events to server URLs and records how they turn out. Each method
 * that takes a URL first drops it if it is empty or starts with neither of two fixed prefixes.
 * sendReport issues one GET and routes the outcome to a listener reached through the callback,
 * storing a failure record through LogUploader. sendReports fires one GET per URL, and the two
 * event methods POST a JSON body built from a BidResponse. buildParams and toJson build JSON
 * pieces, and postLog sends a device report carrying one event entry to the remote log URL.
 */
package app.ads.model;

import app.crypto.StringDecryptor;
import app.ad.bid.BidResponse;
import app.ads.sdk.ad.format.common.overlay.SignalLoader;
import app.ads.init.RemoteConfig;
import app.device.info.CipherUtil;
import ads.device.DeviceInfoBuilder;
import ads.device.DeviceReport;
import app.net.request.HttpHelper;
import app.net.request.RequestData;
import app.net.request.RequestSender;
import app.net.request.Connection;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {
    /**
     * Log tag shared by every method here, produced once at class load by the decryptor from a
     * byte array and key.
     */
    public static final String TAG = StringDecryptor.fog.decrypt(new byte[]{6, 18, 38, 10, 55, 48, 49, 5, 32, 15, 11, 1, 47, 20, 38, 22}, new byte[]{67, 100});

    /**
     * Declares no methods; it is only the callback type that sendEventWithExtras passes to
     * RewardCheckCallback.
     */
    public interface ReportCallback {
    }

    /**
     * 发送上报请求
     */
    public static void sendReport(Context context, String reportUrl, String sessionId, ReportListener callback) {
        // A null or empty URL returns before any logging, so the callback is never invoked.
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        // Wraps the session id between two fixed pieces so log lines can be matched to a session;
        // with no session id the prefix is empty.
        String logPrefix = !TextUtils.isEmpty(sessionId) ? StringDecryptor.fog.decrypt(new byte[]{-73}, new byte[]{-20, -118}) + sessionId + StringDecryptor.fog.decrypt(new byte[]{54, 86}, new byte[]{107, 118}) : "";

        // Lower-casing makes the prefix check case-insensitive; a URL matching neither prefix is
        // logged and dropped without calling the callback.
        if (!reportUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{38, -72, 58, -68, 61, -10, 97, -29}, new byte[]{78, -52})) && !reportUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{93, 56, 65, 60, 15, 99, 26}, new byte[]{53, 76}))) {
            LogUtil.iv(TAG, logPrefix + StringDecryptor.fog.decrypt(new byte[]{-100, -103, -117, -124, -117, -53, -115, -103, -104, -120, -110, -53, -116, -103, -107, -53, -61, -53}, new byte[]{-7, -21}) + reportUrl);
            return;
        }


        Log.i(TAG, logPrefix + StringDecryptor.fog.decrypt(new byte[]{46, 18, 59, 3, 49, 64, 47, 18, 54, 64, 96, 64}, new byte[]{90, 96}) + reportUrl);

        // The 2 and null arguments are passed as they stand; the outcome arrives asynchronously in
        // onResult with a status code, error text and body.
        HttpHelper.get(reportUrl, 2, null, new HttpHelper.ResultCallback() {

            @Override
            public void onResult(int statusCode, String error, String body) {
                // 上报接口只有返回是2xx成功的才算成功
                if (statusCode >= 200 && statusCode < 300) {

                    String log = StringDecryptor.fog.decrypt(new byte[]{57, 109, 56, 126, 56, 127, 53, 33, 63, 105, 33, 105, 44, 127, 40}, new byte[]{77, 12});
                    String log2 = logPrefix + StringDecryptor.fog.decrypt(new byte[]{-41, -22, -54, -21, -124, -5, -42, -18, -57, -28, -124, -3, -63, -4, -47, -29, -48, -81, -57, -32, -64, -22, -124, -75, -124, -44}, new byte[]{-92, -113}) + statusCode + StringDecryptor.fog.decrypt(new byte[]{-1, 86, -126, 23, -47, 29, -126, 64, -126}, new byte[]{-94, 122}) + error;
                    LogUtil.iv(log, log2);
                    // A success also asks the LogUploader instance for this context to schedule an
                    // upload of the logs it holds.
                    LogUploader.getInstance(context).scheduleUpload();
                    // 回调的实现类持有真正的监听器
                    ((SignalLoader.RequestCallback) callback).listener.onSuccess("");
                } else {

                    String log = StringDecryptor.fog.decrypt(new byte[]{-74, 112, -73, 99, -73, 98, -70, 60, -80, 116, -82, 116, -93, 98, -89}, new byte[]{-62, 17});
                    String log2 = logPrefix + StringDecryptor.fog.decrypt(new byte[]{85, -49, 72, -50, 6, -34, 84, -53, 69, -63, 6, -40, 67, -39, 83, -58, 82, -118, 69, -59, 66, -49, 6, -112, 6, -15}, new byte[]{38, -86}) + statusCode + StringDecryptor.fog.decrypt(new byte[]{-113, -63, -14, -128, -95, -118, -14, -41, -14}, new byte[]{-46, -19}) + error + StringDecryptor.fog.decrypt(new byte[]{94, -79, 94, -24, 12, -15, 94, -89, 94}, new byte[]{126, -99}) + reportUrl;
                    LogUtil.iv(log, log2);
                    // The failure record holds the URL and a fixed status string and is stored
                    // through LogUploader for later upload.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-80, 73, -87}, new byte[]{-59, 59}), reportUrl);
                        jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-123, 29, -122, 13, -110, 11, -125}, new byte[]{-9, 120}), StringDecryptor.fog.decrypt(new byte[]{-69, -60, -88}, new byte[]{-36, -95}));
                    } catch (JSONException e) {
                        // A JSON error is only printed, and the possibly partial record is still
                        // saved.
                        e.printStackTrace();
                    }
                    // A null caller context falls back to the SDK-level getContext() so the record
                    // can still be stored.
                    if (context != null) {
                        LogUploader.getInstance(context).saveLog(jsonObject.toString());
                    } else {
                        LogUploader.getInstance(TorneRelAds.getContext()).saveLog(jsonObject.toString());
                    }
                    ((SignalLoader.RequestCallback) callback).listener.onFailure(0, "");
                }
            }
        });
    }

    /**
     * 多个url 发送上报请求
     */
    public static void sendReports(Context context, List<String> reportUrls, String sessionId) {
        // A null list does nothing, and an empty list simply runs the loop zero times.
        if (reportUrls == null) {
            return;
        }

        for (final String reportUrl : reportUrls) {
            // Null or empty entries are skipped and the remaining URLs are still sent.
            if (TextUtils.isEmpty(reportUrl) || TextUtils.isEmpty(reportUrl)) {
                continue;
            }
            // Recomputed for each URL, but the value is the same every time because sessionId does
            // not change inside the loop.
            final String logPrefix = !TextUtils.isEmpty(sessionId) ? StringDecryptor.fog.decrypt(new byte[]{47}, new byte[]{116, -29}) + sessionId + StringDecryptor.fog.decrypt(new byte[]{-61, -7}, new byte[]{-98, -39}) : "";

            if (!reportUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{82, 124, 78, 120, 73, 50, 21, 39}, new byte[]{58, 8})) && !reportUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{13, 70, 17, 66, 95, 29, 74}, new byte[]{101, 50}))) {
                LogUtil.iv(TAG, logPrefix + StringDecryptor.fog.decrypt(new byte[]{28, 118, 11, 107, 11, 36, 13, 118, 24, 103, 18, 36, 12, 118, 21, 36, 67, 36}, new byte[]{121, 4}) + reportUrl);
                // continue instead of return, so one rejected URL does not stop the remaining
                // ones.
                continue;
            }


            Log.i(TAG, logPrefix + StringDecryptor.fog.decrypt(new byte[]{114, -41, 103, -58, 109, -21, 103, -56, 99, -97, 38}, new byte[]{6, -91}) + sessionId + StringDecryptor.fog.decrypt(new byte[]{53, -42, 103, -61, 118, -55, 53, -41, 103, -50, 53, -104, 53}, new byte[]{21, -94}) + reportUrl);
            // Each URL gets its own ConversionCallback carrying its prefix and URL; nothing is
            // reported back to the caller of sendReports.
            HttpHelper.get(reportUrl, 2, null, new ConversionCallback(logPrefix, context, reportUrl));
        }
    }

    public static void sendEvent(Context context, String eventUrl, final String sessionId, final long imp, final BidResponse bid) {
        // A missing bid ends the call just like an empty URL, before anything is logged.
        if (TextUtils.isEmpty(eventUrl) || bid == null || TextUtils.isEmpty(eventUrl)) {
            return;
        }
        final String logPrefix = !TextUtils.isEmpty(sessionId) ? StringDecryptor.fog.decrypt(new byte[]{-128}, new byte[]{-37, 115}) + sessionId + StringDecryptor.fog.decrypt(new byte[]{-21, 1}, new byte[]{-74, 33}) : "";
        if (!eventUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{54, -62, 42, -58, 45, -116, 113, -103}, new byte[]{94, -74})) && !eventUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{-47, 54, -51, 50, -125, 109, -106}, new byte[]{-71, 66}))) {
            LogUtil.iv(TAG, logPrefix + StringDecryptor.fog.decrypt(new byte[]{-58, -59, -47, -40, -47, -105, -41, -59, -62, -44, -56, -105, -42, -59, -49, -105, -103, -105}, new byte[]{-93, -73}) + eventUrl);
            return;
        }

        Log.i(TAG, logPrefix + StringDecryptor.fog.decrypt(new byte[]{-22, -75, -22, -83, -5, -115, -18, -82, -22, -7, -81}, new byte[]{-113, -61}) + sessionId + StringDecryptor.fog.decrypt(new byte[]{-57, -19, -111, -19, -119, -4, -57, -3, -107, -28, -57, -78, -57}, new byte[]{-25, -120}) + eventUrl);

        // The body carries the bid's code, label and placement id, the params string, the session
        // id and the current time in whole seconds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{99}, new byte[]{2, 60}), bid.code);
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-63}, new byte[]{-93, 13}), bid.label);
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{78}, new byte[]{62, 19}), bid.placementId);
            // buildParams returns null when imp is not positive, and org.json removes the key for
            // a null value, so the field is then absent.
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-34, -25, -34, -1, -49, -50, -51, -16, -41, -28, -34}, new byte[]{-69, -111}), buildParams(imp, ""));
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-112, 62, -112, 38, -127, 23, -101, 41, -104, 45}, new byte[]{-11, 72}), sessionId);
            // Integer division turns milliseconds into seconds, for example 1700000123456 becomes
            // 1700000123.
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{18, 77, 18, 85, 3, 100, 3, 82, 26, 94}, new byte[]{119, 59}), System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is passed to PostbackCallback together with its serialized string.
        HttpHelper.post(eventUrl, 2, null, jsonObject.toString(), new PostbackCallback(logPrefix, context, eventUrl, jsonObject));
    }

    /**
     * Builds the same body as sendEvent, merges in the extras and forwards the caller's callback
     * with the request.
     */
    public static void sendEventWithExtras(Context context, String eventUrl, final String sessionId, final long imp, final BidResponse bid, final JSONObject extras, final ReportCallback callback) {
        if (TextUtils.isEmpty(eventUrl) || bid == null || TextUtils.isEmpty(eventUrl)) {
            return;
        }
        final String logPrefix = !TextUtils.isEmpty(sessionId) ? StringDecryptor.fog.decrypt(new byte[]{90}, new byte[]{1, 21}) + sessionId + StringDecryptor.fog.decrypt(new byte[]{28, 26}, new byte[]{65, 58}) : "";
        if (!eventUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{67, -73, 95, -77, 88, -7, 4, -20}, new byte[]{43, -61})) && !eventUrl.toLowerCase().startsWith(StringDecryptor.fog.decrypt(new byte[]{115, 68, 111, 64, 33, 31, 52}, new byte[]{27, 48}))) {
            LogUtil.iv(TAG, logPrefix + StringDecryptor.fog.decrypt(new byte[]{56, 96, 47, 125, 47, 50, 41, 96, 60, 113, 54, 50, 40, 96, 49, 50, 103, 50}, new byte[]{93, 18}) + eventUrl);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-65}, new byte[]{-34, -102}), bid.code);
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-3}, new byte[]{-97, -124}), bid.label);
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{77}, new byte[]{61, 109}), bid.placementId);
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{90, 71, 90, 95, 75, 110, 73, 80, 83, 68, 90}, new byte[]{63, 49}), buildParams(imp, ""));
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-98, -111, -98, -119, -113, -72, -107, -122, -106, -126}, new byte[]{-5, -25}), sessionId);
            jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{126, -106, 126, -114, 111, -65, 111, -119, 118, -123}, new byte[]{27, -32}), System.currentTimeMillis() / 1000);
            // Extras are merged after the fixed fields, so an extra with the same key overwrites
            // that field; extras must be non-null, because a NullPointerException is not caught by
            // the JSONException handler.
            Iterator<String> iterator = extras.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                jsonObject.put(key, extras.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RewardCheckCallback receives the caller's callback along with the prefix, context, URL
        // and body object.
        HttpHelper.post(eventUrl, 2, null, jsonObject.toString(), new RewardCheckCallback(logPrefix, callback, context, eventUrl, jsonObject));
    }


    /**
     * Returns a JSON string only when at least one field was added: imp 0 and "" give null, while
     * imp 5 and "" give a one-key object. Both callers here pass "" for md5, so only imp decides
     * the result.
     */
    public static String buildParams(long imp, String md5) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (imp > 0) {
                jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{-97}, new byte[]{-21, -94}), imp);
            }
            if (!TextUtils.isEmpty(md5)) {
                jsonObject.put(StringDecryptor.fog.decrypt(new byte[]{58}, new byte[]{72, 97}), md5);
            }
            if (jsonObject.length() > 0) {
                return jsonObject.toString();
            }
        } catch (Exception e) {
            // Any exception yields null, the same result as having nothing to add.
            return null;
        }

        return null;
    }

    /**
     * Copies seven AppInfo fields under fixed keys; a null req throws inside the try, so an empty
     * object is returned, and null field values leave their keys out.
     */
    public static JSONObject toJson(AppInfo req) {
        JSONObject apJson = new JSONObject();
        try {
            apJson.put(StringDecryptor.fog.decrypt(new byte[]{-49, -7, -56, -34}, new byte[]{-84, -90}), req.appId);
            apJson.put(StringDecryptor.fog.decrypt(new byte[]{-11, 0, -14, 38}, new byte[]{-106, 95}), req.adUnit);
            apJson.put(StringDecryptor.fog.decrypt(new byte[]{-14, 2, -28, 37}, new byte[]{-111, 93}), req.version);
            apJson.put(StringDecryptor.fog.decrypt(new byte[]{-23, -45, -1, -11}, new byte[]{-118, -116}), req.bundle);
            apJson.put(StringDecryptor.fog.decrypt(new byte[]{-124, 18, -109}, new byte[]{-25, 77}), req.token);
            apJson.put(StringDecryptor.fog.decrypt(new byte[]{98, 55, 118}, new byte[]{1, 104}), req.region);
            apJson.put(StringDecryptor.fog.decrypt(new byte[]{-115, -14, -122}, new byte[]{-18, -83}), req.sdk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apJson;
    }

    public static void postLog(Context context, String event, String message, String time, String duration, String appId, String adUnitId) {
        // Targets the log URL from RemoteConfig and attaches the headers supplied by CipherUtil.
        RequestData postData = new RequestData(Connection.Request.RequestConfig.POST);
        postData.source = RemoteConfig.getLogUrl();
        postData.headers = CipherUtil.getHeaders();
        DeviceReport init = DeviceInfoBuilder.buildDeviceInfo(context, appId, adUnitId);
        try {
            // The event, message, time and duration strings form one entry, which is wrapped in a
            // one-element array under a single key and set as the report's extras.
            JSONObject sdkConfig = new JSONObject();
            sdkConfig.put(StringDecryptor.fog.decrypt(new byte[]{90, -58, 96, -35, 80, -38, 90}, new byte[]{63, -66}), event);
            sdkConfig.put(StringDecryptor.fog.decrypt(new byte[]{83, 80, 105, 65, 88, 78, 89}, new byte[]{54, 40}), message);
            sdkConfig.put(StringDecryptor.fog.decrypt(new byte[]{78, -16, 116, -4, 66, -27, 78}, new byte[]{43, -120}), time);
            sdkConfig.put(StringDecryptor.fog.decrypt(new byte[]{-107, 75, -81, 64, -128, 86, -98, 87, -81, 71, -103, 94, -107}, new byte[]{-16, 51}), duration);


            JSONObject sdk = new JSONObject();
            JSONArray configs = new JSONArray();
            configs.put(sdkConfig);
            sdk.put(StringDecryptor.fog.decrypt(new byte[]{-125, -84, -123, -79, -106, -96, -113, -69, -120, -89}, new byte[]{-26, -44}), configs);
            // If any put above throws, the exception is swallowed and the report is sent without
            // extras.
            init.extras = sdk;
        } catch (Exception e) {
        }
        postData.adInfo = init;
        postData.tag = StringDecryptor.fog.decrypt(new byte[]{-104, 59, -98, 38, -115, 55, -108, 44, -109}, new byte[]{-3, 67});

        // The 2 is passed through to RequestSender as it stands, with the device report as the
        // request's ad info.
        RequestSender.send(postData, 2, new RequestSender.ResultCallback() {

            @Override
            public void onResult(int statusCode, String error, String body) {
                // The outcome is only logged; unlike sendReport's failure path, nothing is stored
                // or retried.
                LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{-66, -16, -65, -29, -65, -30, -78, -68, -72, -12, -90, -12, -85, -30, -81}, new byte[]{-54, -111}), StringDecryptor.fog.decrypt(new byte[]{113, -70, 108, -69, 34, -85, 112, -66, 97, -76, 34, -83, 103, -84, 119, -77, 118, -1, 97, -80, 102, -70, 34, -27, 34, -124}, new byte[]{2, -33}) + statusCode + StringDecryptor.fog.decrypt(new byte[]{-88, 110, -43, 47, -122, 37, -43, 120, -43}, new byte[]{-11, 66}) + error);
            }
        });
    }
}
