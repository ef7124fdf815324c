/*
 * A Runnable that shows its message as a short toast using the display controller view's context;
 * Toast needs a Looper thread, so run it on the UI thread.
 */
package app.ad.mraid;

import android.content.Context;
import android.widget.Toast;

public class ShowToastTask implements Runnable {

    public final DisplayController displayController;
    public final String message;

    public ShowToastTask(DisplayController displayController, String message) {
        this.displayController = displayController;
        this.message = message;
    }

    @Override
    public void run() {
        Context context = this.displayController.view.getContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
