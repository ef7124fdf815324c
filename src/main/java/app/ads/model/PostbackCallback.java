/*
 * Handles the result of an HTTP request sent through HttpHelper for one ad unit, with the same
 * success and failure paths. A code from 200 to 299 logs the code and status and asks LogUploader
 * to schedule an upload. Any other code logs the code, status and adUnitId, writes the ad unit id
 * and a constant entry into extras, and saves the JSON text of extras through LogUploader.
 */
package app.ads.model;

import android.content.Context;

import app.crypto.StringDecryptor;
import app.net.request.HttpHelper;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostbackCallback implements HttpHelper.ResultCallback {

    public final String logTag;
    public final Context context;
    public final String adUnitId;
    /**
     * This is the caller's own JSON object, and the failure path writes into it directly, so the
     * caller sees the added entries.
     */
    public final JSONObject extras;

    public PostbackCallback(String logTag, Context context, String adUnitId, JSONObject extras) {
        this.logTag = logTag;
        this.context = context;
        this.adUnitId = adUnitId;
        this.extras = extras;
    }

    @Override
    public void onResult(int code, String status, String msg) {
        // Any code from 200 through 299 counts as success. For example, 201 schedules an upload,
        // while 500 saves a record.
        if (code >= 200 && code < 300) {
            LogUtil.iv(
                    StringDecryptor.decrypt(new byte[]{-29, 40, -30, 59, -30, 58, -17, 100, -27, 44, -5, 44, -10, 58, -14}, new byte[]{-105, 73}),
                    logTag + StringDecryptor.decrypt(new byte[]{5, -2, 24, -1, 86, -17, 4, -6, 21, -16, 86, -23, 19, -24, 3, -9, 2, -69, 21, -12, 18, -2, 86, -95, 86, -64}, new byte[]{118, -101}) + code + StringDecryptor.decrypt(new byte[]{35, 58, 94, 123, 13, 113, 94, 44, 94}, new byte[]{126, 22}) + status);
            LogUploader.getInstance(this.context).scheduleUpload();
        } else {
            LogUtil.iv(
                    StringDecryptor.decrypt(new byte[]{29, -95, 28, -78, 28, -77, 17, -19, 27, -91, 5, -91, 8, -77, 12}, new byte[]{105, -64}),
                    logTag + StringDecryptor.decrypt(new byte[]{50, 100, 47, 101, 97, 117, 51, 96, 34, 106, 97, 115, 36, 114, 52, 109, 53, 33, 34, 110, 37, 100, 97, 59, 97, 90}, new byte[]{65, 1}) + code + StringDecryptor.decrypt(new byte[]{-14, -30, -113, -93, -36, -87, -113, -12, -113}, new byte[]{-81, -50}) + status + StringDecryptor.decrypt(new byte[]{-37, -80, -37, -23, -119, -16, -37, -90, -37}, new byte[]{-5, -100}) + adUnitId);
            try {
                // JSONObject.put replaces any value stored under the same name, so repeated
                // failures on one extras object keep one entry per name.
                extras.put(StringDecryptor.decrypt(new byte[]{-60, -44, -35}, new byte[]{-79, -90}), adUnitId);
                extras.put(StringDecryptor.decrypt(new byte[]{115, -128, 112, -112, 100, -106, 117}, new byte[]{1, -27}), StringDecryptor.decrypt(new byte[]{72, -31, 75, -6}, new byte[]{56, -114}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When context is null, the context held by TorneRelAds is used, so the record is
            // still saved.
            if (context != null) {
                LogUploader.getInstance(context).saveLog(extras.toString());
            } else {
                LogUploader.getInstance(TorneRelAds.getContext()).saveLog(extras.toString());
            }
        }
    }
}
