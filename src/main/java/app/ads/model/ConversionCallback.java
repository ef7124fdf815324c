/*
 * Receives the outcome of an HTTP request made through HttpHelper and records it for later upload.
 * A status code from 200 to 299 logs the code and status and asks the shared LogUploader to
 * schedule an upload. Any other code logs the code, status and message, then stores a small JSON
 * record through LogUploader.saveLog. The three fields are set at construction and read only
 * inside onResult.
 */
package app.ads.model;

import android.content.Context;

import app.crypto.StringDecryptor;
import app.net.request.HttpHelper;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversionCallback implements HttpHelper.ResultCallback {

    public final String logTag;
    public final Context context;
    /**
     * Text that goes into the failure log line and into the saved JSON record as a value.
     */
    public final String message;

    public ConversionCallback(String logTag, Context context, String message) {
        this.logTag = logTag;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onResult(int code, String status, String msg) {
        // The range is half-open: 200 and 299 count as success, while 199, 300 or 404 take the
        // failure branch.
        if (code >= 200 && code < 300) {
            LogUtil.iv(
                    StringDecryptor.decrypt(new byte[]{-62, -87, -61, -70, -61, -69, -50, -27, -60, -83, -38, -83, -41, -69, -45}, new byte[]{-74, -56}),
                    logTag + StringDecryptor.decrypt(new byte[]{85, 54, 72, 55, 6, 39, 84, 50, 69, 56, 6, 33, 67, 32, 83, 63, 82, 115, 69, 60, 66, 54, 6, 105, 6, 8}, new byte[]{38, 83}) + code + StringDecryptor.decrypt(new byte[]{-82, 52, -45, 117, -128, 127, -45, 34, -45}, new byte[]{-13, 24}) + status);
            LogUploader.getInstance(this.context).scheduleUpload();
        } else {
            LogUtil.iv(
                    StringDecryptor.decrypt(new byte[]{1, -70, 0, -87, 0, -88, 13, -10, 7, -66, 25, -66, 20, -88, 16}, new byte[]{117, -37}),
                    logTag + StringDecryptor.decrypt(new byte[]{-20, 87, -15, 86, -65, 70, -19, 83, -4, 89, -65, 64, -6, 65, -22, 94, -21, 18, -4, 93, -5, 87, -65, 8, -65, 105}, new byte[]{-97, 50}) + code + StringDecryptor.decrypt(new byte[]{81, 63, 44, 126, 127, 116, 44, 41, 44}, new byte[]{12, 19}) + status + StringDecryptor.decrypt(new byte[]{69, 102, 69, 63, 23, 38, 69, 112, 69}, new byte[]{101, 74}) + message);
            // The record holds message plus one constant entry. A JSONException from put is only
            // printed, so a partly filled record can still be saved.
            JSONObject j = new JSONObject();
            try {
                j.put(StringDecryptor.decrypt(new byte[]{38, -22, 63}, new byte[]{83, -104}), message);
                j.put(StringDecryptor.decrypt(new byte[]{-19, -62, -18, -46, -6, -44, -21}, new byte[]{-97, -89}), StringDecryptor.decrypt(new byte[]{96, -96, 115}, new byte[]{7, -59}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When context is null, the record is saved with the context held by TorneRelAds
            // instead.
            if (context != null) {
                LogUploader.getInstance(context).saveLog(j.toString());
            } else {
                LogUploader.getInstance(TorneRelAds.getContext()).saveLog(j.toString());
            }
        }
    }
}
