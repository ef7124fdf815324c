package app.net.request;

import android.text.TextUtils;

import app.crypto.StringDecryptor;
import app.net.request.Connection.Request.RequestConfig;
import app.net.request.HttpHelper.ResultCallback;

import com.tornerel.tax.log.LogUtil;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public class HttpRequest implements Connection.Request {

    public final RequestConfig method;
    public final String url;
    public final String content;
    public final Map headers;
    public final ResultCallback listener;

    public HttpRequest(RequestConfig method, String url, String content, Map headers,
                       ResultCallback listener) {
        this.method = method;
        this.url = url;
        this.content = content;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public RequestConfig getMethod() {
        LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{68, 34, 69, 49, 69, 48, 72, 110, 66, 38, 92, 38, 81, 48, 85}, new byte[]{48, 67}), StringDecryptor.fog.decrypt(new byte[]{-71, 47, -70, 63, -82, 57, -65, 106, -90, 47, -65, 34, -92, 46, -21, 112, -21}, new byte[]{-53, 74}) + method);
        return method;
    }

    @Override
    public String getUrl() {
        LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{-31, 61, -32, 46, -32, 47, -19, 113, -25, 57, -7, 57, -12, 47, -16}, new byte[]{-107, 92}), StringDecryptor.fog.decrypt(new byte[]{-105, -100, -108, -116, -128, -118, -111, -39, -112, -117, -119, -39, -33, -39}, new byte[]{-27, -7}) + url);
        return url;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public int getConnectTimeout() {
        return 60000;
    }

    @Override
    public int getReadTimeout() {
        return 60000;
    }

    @Override
    public void onResponse(int statusCode, byte[] data, Map<String, List<String>> headers,
                           final String errorMessage) {
        String msg = StringDecryptor.fog.decrypt(new byte[]{48, 27, 12, 31, 88, 42, 0, 12, 29, 31, 12, 6, 23, 1}, new byte[]{120, 111});
        if (!TextUtils.isEmpty(errorMessage)) {
            msg = errorMessage;
        }

        String responseString = "";
        if (data != null && data.length > 0 &&
                method == RequestConfig.POST) {
            responseString = new String(data, Charset.forName(StringDecryptor.fog.decrypt(new byte[]{-64, 40, -45, 113, -115}, new byte[]{-75, 92})));
        }

        // notify the caller
        if (listener != null) {
            listener.onResult(statusCode, msg, responseString);
        }
    }
}
