/*
 * Abstract VideoView base that only passes the context up and declares an empty Callback
 * interface.
 */
package app.ad.mraid;

import android.content.Context;
import android.widget.VideoView;

public abstract class BaseVideoView extends VideoView {
    public BaseVideoView(Context context) {
        super(context);
    }

    public interface Callback {
    }
}
