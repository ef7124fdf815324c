package app.ads.model;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.StringDecryptor;
import app.net.request.HttpHelper;
import app.webview.RewardAdapter;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the reward check response into exactly one onReward or onRewardFailed call on the ad's
 * listener, when a listener is set.
 */
public class RewardCheckCallback implements HttpHelper.ResultCallback {

    public final String logTag;
    public final ReportSender.ReportCallback rewardListener;
    public final Context context;
    public final String adUnitId;
    public final JSONObject params;

    public RewardCheckCallback(String logTag, ReportSender.ReportCallback rewardListener, Context context, String adUnitId, JSONObject params) {
        this.logTag = logTag;
        this.rewardListener = rewardListener;
        this.context = context;
        this.adUnitId = adUnitId;
        this.params = params;
    }

    @Override
    public void onResult(int code, String status, String msg) {
        // Only 2xx codes can grant a reward; every other code reports failure.
        if (code >= 200 && code < 300) {
            LogUtil.iv(
                    StringDecryptor.decrypt(new byte[]{-82, 83, -81, 64, -81, 65, -94, 31, -88, 87, -74, 87, -69, 65, -65}, new byte[]{-38, 50}),
                    logTag + StringDecryptor.decrypt(new byte[]{-62, -94, -33, -93, -111, -77, -61, -90, -46, -84, -111, -75, -44, -76, -60, -85, -59, -25, -46, -88, -43, -94, -111, -3, -111, -100}, new byte[]{-79, -57}) + code + StringDecryptor.decrypt(new byte[]{67, -79, 62, -16, 109, -6, 62, -89, 62}, new byte[]{30, -99}) + status);
            if (rewardListener != null) {
                // This cast assumes every listener passed in is a RewardAdapter; any other
                // ReportCallback implementation throws ClassCastException here.
                RewardAdapter rewardAdapter = (RewardAdapter) rewardListener;

                // the server answers with a JSON body telling whether the reward is valid
                boolean success = false;
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // optBoolean yields false when "is_valid" is absent or not a boolean, so
                        // an empty, malformed or incomplete body always ends in onRewardFailed.
                        success = jsonObject.optBoolean("is_valid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (success) rewardAdapter.ad.listener.onReward();else rewardAdapter.ad.listener.onRewardFailed();
            }
            LogUploader.getInstance(context).scheduleUpload();
        } else {
            LogUtil.iv(
                    StringDecryptor.decrypt(new byte[]{84, -39, 85, -54, 85, -53, 88, -107, 82, -35, 76, -35, 65, -53, 69}, new byte[]{32, -72}),
                    logTag + StringDecryptor.decrypt(new byte[]{86, 90, 75, 91, 5, 75, 87, 94, 70, 84, 5, 77, 64, 76, 80, 83, 81, 31, 70, 80, 65, 90, 5, 5, 5, 100}, new byte[]{37, 63}) + code + StringDecryptor.decrypt(new byte[]{-94, 117, -33, 52, -116, 62, -33, 99, -33}, new byte[]{-1, 89}) + status + StringDecryptor.decrypt(new byte[]{109, -119, 109, -48, 63, -55, 109, -97, 109}, new byte[]{77, -91}) + adUnitId);
            if (rewardListener != null) {
                ((RewardAdapter) rewardListener).ad.listener.onRewardFailed();
            }
            try {
                // This writes into the caller's params object, so the added keys stay on it after
                // this call.
                params.put(StringDecryptor.decrypt(new byte[]{-79, 93, -88}, new byte[]{-60, 47}), adUnitId);
                params.put(StringDecryptor.decrypt(new byte[]{30, -13, 29, -29, 9, -27, 24}, new byte[]{108, -106}), StringDecryptor.decrypt(new byte[]{126, 100, 125, 127}, new byte[]{14, 11}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no context from the constructor, the SDK-wide context is used instead.
            if (context != null) {
                LogUploader.getInstance(context).saveLog(params.toString());
            } else {
                LogUploader.getInstance(TorneRelAds.getContext()).saveLog(params.toString());
            }
        }
    }
}
