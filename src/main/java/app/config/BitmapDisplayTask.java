/*
 * Runnable that puts a loaded bitmap into an ImageView, then passes it to an optional callback.
 */
package app.config;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class BitmapDisplayTask implements Runnable {

    public final Bitmap bitmap;

    public final ImageView view;

    public final String url;

    public final ImageLoader.BitmapCallback callback;

    public BitmapDisplayTask(Bitmap bitmap, ImageView view, String url, ImageLoader.BitmapCallback callback) {
        this.bitmap = bitmap;
        this.view = view;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Views whose tag no longer equals this url are skipped, so a reused view keeps its newer
        // image.
        if (this.bitmap != null && this.view != null && TextUtils.equals((String) this.view.getTag(), this.url)) {
            this.view.setImageBitmap(this.bitmap);
        }
        // Runs even when the bitmap is null or the view was skipped.
        if (this.callback != null) {
            this.callback.onBitmapLoaded(this.bitmap);
        }
    }
}
