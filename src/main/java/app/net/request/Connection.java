package app.net.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP exchange over HttpURLConnection, run off the calling thread.
 */
public class Connection {

    public interface Request {
        enum RequestConfig {
            GET,
            POST
        }

        RequestConfig getMethod();

        String getUrl();

        String getContent();

        Map<String, String> getHeaders();

        int getConnectTimeout();

        int getReadTimeout();

        void onResponse(int statusCode, byte[] data, Map<String, List<String>> headers, String errorMessage);
    }

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public Request request;

    // Runs the request in the background; a positive timeout (seconds) replaces the request's connect timeout.
    public void execute(final int timeoutSeconds) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(timeoutSeconds);
            }
        });
    }

    public void perform(int timeoutSeconds) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(timeoutSeconds > 0 ? timeoutSeconds * 1000 : request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setRequestMethod(request.getMethod().name());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String content = request.getContent();
            if (request.getMethod() == Request.RequestConfig.POST && content != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(content.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            request.onResponse(status, body.toByteArray(), conn.getHeaderFields(),
                    status >= 400 ? conn.getResponseMessage() : null);
        } catch (Exception e) {
            request.onResponse(-1, null, null, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
