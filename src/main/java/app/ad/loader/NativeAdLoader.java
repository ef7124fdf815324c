package app.ad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.ad.sdk.adx.content.TrackingItem;
import app.config.HashUtil;

/**
 * Reads a VAST (inline) ad into an AdContent and downloads its media file.
 */
public class NativeAdLoader {

    public interface Callback {
        void onLoaded(AdContent content);

        void onFailed(int code, String message);
    }

    public NativeAdLoader(Context context, boolean downloadMedia) {
    }

    // Runs in the calling thread; cacheDir null means the app's cache dir.
    public void load(String vast, Callback callback, String cacheDir, Context context) {
        AdContent content;
        try {
            content = parse(vast);
        } catch (Exception e) {
            callback.onFailed(8, "vast parse error: " + e.getMessage());
            return;
        }
        if (TextUtils.isEmpty(content.videoUrl)) {
            callback.onFailed(3, "vast has no media file");
            return;
        }
        File dir = new File(cacheDir != null ? cacheDir : context.getCacheDir().getAbsolutePath(), "tornerel_video");
        try {
            content.videoPath = download(content.videoUrl, dir);
        } catch (Exception e) {
            callback.onFailed(9, "download error: " + e.getMessage());
            return;
        }
        callback.onLoaded(content);
    }

    public static AdContent parse(String vast) throws Exception {
        AdContent content = new AdContent();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(vast));
        String event = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("Ad".equals(name)) {
                content.adId = parser.getAttributeValue(null, "id");
            } else if ("Tracking".equals(name)) {
                TrackingItem item = new TrackingItem();
                item.event = parser.getAttributeValue(null, "event");
                item.requestId = content.adId;
                item.url = parser.nextText().trim();
                content.trackingItems.add(item);
            } else if ("Error".equals(name)) {
                content.errorUrls.add(parser.nextText().trim());
            } else if ("Duration".equals(name)) {
                content.duration = seconds(parser.nextText().trim());
            } else if ("ClickThrough".equals(name)) {
                content.mediaUrl = parser.nextText().trim();
            } else if ("MediaFile".equals(name) && content.videoUrl == null) {
                content.videoUrl = parser.nextText().trim();
            }
        }
        return content;
    }

    // "HH:MM:SS(.mmm)" to seconds
    public static int seconds(String duration) {
        String[] parts = duration.split(":");
        if (parts.length != 3) {
            return 0;
        }
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + (int) Double.parseDouble(parts[2]);
    }

    public static String download(String url, File dir) throws Exception {
        File file = new File(dir, HashUtil.digestHex(url.getBytes()));
        dir.mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new Exception("http " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            conn.disconnect();
        }
        return file.getAbsolutePath();
    }

    // The ad's error tracking URLs.
    public static List<String> getTrackingInfo(AdContent content) {
        return content.errorUrls;
    }
}
