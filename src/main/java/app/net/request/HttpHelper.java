package app.net.request;

import app.crypto.StringDecryptor;
import app.net.request.Connection.Request.RequestConfig;

import java.util.Map;

public class HttpHelper {
    static {
        StringDecryptor.fog.decrypt(new byte[]{-71, 38, -103, 62, -120, 2, -103, 33, -119, 53, -113, 36, -76, 53, -112, 32, -103, 34}, new byte[]{-4, 80});
    }

    /**
     * request to an url with GET method
     *
     * @param url           url strings
     * @param timeoutSeconds timeout handed to the connection
     * @param headers       request headers (not sent)
     * @param resultCallback callback after http request over
     */
    public static void get(String url, int timeoutSeconds, Map<String, String> headers,
                           ResultCallback resultCallback) {
        Connection connection = new Connection();
        connection.request = new HttpRequest(RequestConfig.GET, url, null,
                null, resultCallback);
        connection.execute(timeoutSeconds);
    }

    /**
     * request to an url with POST method
     *
     * @param url           url strings
     * @param timeoutSeconds timeout handed to the connection
     * @param headers       request headers (not sent)
     * @param content       request form content
     * @param resultCallback callback after http request over
     */
    public static void post(String url, int timeoutSeconds,
                            Map<String, String> headers, String content, ResultCallback resultCallback) {
        Connection connection = new Connection();
        connection.request = new HttpRequest(RequestConfig.POST, url,
                content, null, resultCallback);
        connection.execute(timeoutSeconds);

    }

    public interface ResultCallback {
        /**
         * callback while network request over
         *
         * @param code          response code
         * @param error         error message of the request, or a default message when there is none
         * @param body          response body of a POST request, empty otherwise
         */
        void onResult(int code, String error, String body);
    }
}
