package app.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CommonUtils {
    // positions, as in an MRAID customClosePosition
    public static final int[] GRAVITIES = {
            Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.END,
            Gravity.CENTER, Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM | Gravity.END};

    // Layout params of a width x height icon at a position (0 top-left ... 2 top-right ... 6 bottom-right) of the ad.
    public static ViewGroup.LayoutParams privacyLayoutParams(ViewGroup adLayout, int width, int height, int position) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = GRAVITIES[position];
        return lp;
    }
}
