package app.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.tornerel.tax.log.LogUtil;

import app.crypto.StringDecryptor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    public interface BitmapCallback {

        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * A single worker thread, so downloads run one at a time in the order they were submitted.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    static {
        // allocated and never stored
        new HashMap<>();
    }

    /**
     * The cache budget is one eighth of the maximum heap, in bytes. For example, a 256 MB heap
     * gives a 32 MB cache.
     */
    public static int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

    public static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(maxCacheSize) {
        @Override
        public int sizeOf(String key, Bitmap bitmap) {
            try {
                // The size is counted in bytes to match the byte budget above. If getByteCount
                // throws, the entry counts as zero.
                return bitmap.getByteCount();
            } catch (Exception e) {
            }
            return 0;
        }
    };

    /**
     * Any exception thrown while scheduling is printed and swallowed, so callers never see it.
     */
    public static void display(final ImageView view, final String url) {
        try {
            displayWithCallback(view, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayWithCallback(final ImageView view, final String url, final BitmapCallback callback) {
        // Null or empty urls are dropped before the view is tagged or the callback is ever called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (view != null) {
            view.setTag(url);
        }
        // On a cache hit the bitmap is still delivered through the main thread, and no network
        // request is made.
        final Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null) {
            MainHandler.post(new BitmapDisplayTask(bitmap, view, url, callback));
            LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{39, 11, 38, 24, 38, 25, 43, 71, 33, 15, 63, 15, 50, 25, 54}, new byte[]{83, 106}), StringDecryptor.fog.decrypt(new byte[]{-58, 36, -38, 59, -107, 37, -40, 45, -46, 41, -107, 42, -57, 35, -40, 108, -42, 45, -42, 36, -48}, new byte[]{-75, 76}));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{-31, 48, -32, 35, -32, 34, -19, 124, -25, 52, -7, 52, -12, 34, -16}, new byte[]{-107, 81}), StringDecryptor.fog.decrypt(new byte[]{77, 26, 69, 16, 65, 87, 86, 18, 85, 2, 65, 4, 80, 87, 77, 4, 4, 4, 80, 22, 86, 3, 77, 25, 67}, new byte[]{36, 119}));
                Bitmap bitmap2 = null;
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setConnectTimeout(6000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // decodeStream yields null for data it cannot decode, and a failed request
                    // leaves bitmap2 null as well.
                    bitmap2 = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{74, -68, 75, -81, 75, -82, 70, -16, 76, -72, 82, -72, 95, -82, 91}, new byte[]{62, -35}), StringDecryptor.fog.decrypt(new byte[]{-87, -16, -95, -6, -91, -67, -78, -8, -79, -24, -91, -18, -76, -67, -87, -18, -32, -2, -81, -16, -80, -15, -91, -23, -91}, new byte[]{-64, -99}));
                // Only non-null bitmaps are stored, because LruCache rejects null values.
                if (bitmap2 != null) {
                    bitmapCache.put(url, bitmap2);
                }
                // && binds tighter than ||, so this posts when a view has a bitmap, or whenever a
                // callback exists, even with a null bitmap.
                if (view != null && bitmap2 != null || callback != null) {
                    MainHandler.post(new BitmapDisplayTask(bitmap2, view, url, callback));
                }
            }
        });
    }

    public ImageLoader() {
    }

}
