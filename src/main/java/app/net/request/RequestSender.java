package app.net.request;

import org.json.JSONObject;

import app.config.MainHandler;

/**
 * Sends a RequestData to the ad server and answers on the main thread.
 */
public class RequestSender {

    public interface ResultCallback {
        /**
         * @param code    0 on success, 204 when the server has no ad, else the HTTP error (-1: no answer)
         * @param message the error message, if any
         * @param body    the answer's body on success
         */
        void onResult(int code, String message, String body);
    }

    public static void send(RequestData data, int timeoutSeconds, final ResultCallback callback) {
        JSONObject body = data.adInfo != null ? data.adInfo.toJson() : new JSONObject();
        try {
            body.put("tag", data.tag);
        } catch (Exception e) {
            // the tag is a plain string
        }
        Connection connection = new Connection();
        connection.request = new HttpRequest(data.method, data.source, body.toString(), data.headers,
                new HttpHelper.ResultCallback() {
                    @Override
                    public void onResult(final int state, final String result, final String message) {
                        final int code = state == 204 ? 204 : state >= 200 && state < 300 ? 0 : state;
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(code, result, code == 0 ? message : null);
                            }
                        });
                    }
                });
        connection.execute(timeoutSeconds);
    }
}
