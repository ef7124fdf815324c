/*
 * Click listener that ends the host activity when the view it is attached to is clicked.
 */
package app.ad.mraid;

import android.app.Activity;
import android.view.View;

public class ActivityCloser implements View.OnClickListener {
    public final ActivityHost activity;

    public ActivityCloser(ActivityHost activity) {
        this.activity = activity;
    }
    /**
     * The host must also be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((Activity) this.activity).finish();
    }
}
