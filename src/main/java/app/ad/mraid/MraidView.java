package app.ad.mraid;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The WebView in which an MRAID creative runs: its MRAID calls arrive as mraid://<call>?<params>
 * URLs and become commands; events go back to the creative's mraid object as JavaScript.
 */
public class MraidView extends WebView {
    // the display metrics that turn the creative's dp into px
    public DisplayMetrics density;
    public Rect defaultPosition = new Rect();
    public Rect currentPosition = new Rect();
    public DisplayController displayController;
    public OnCloseButtonStateChangeListener onCloseButtonStateChangeListener;

    public MraidView(Context context) {
        super(context);
        this.density = context.getResources().getDisplayMetrics();
        this.displayController = new DisplayController(this);
    }

    public DisplayController getDisplayController() {
        return displayController;
    }

    public OnCloseButtonStateChangeListener getOnCloseButtonStateChangeListener() {
        return onCloseButtonStateChangeListener;
    }

    public void setOnCloseButtonStateChangeListener(OnCloseButtonStateChangeListener listener) {
        this.onCloseButtonStateChangeListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // until the creative resizes itself, where the view is laid out is its default position
        if (displayController.state != ViewState.RESIZED) {
            defaultPosition.set(left, top, right, bottom);
            currentPosition.set(defaultPosition);
        }
    }

    // Makes the command that the creative's mraid:// URL names and executes it.
    public void handleCommand(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getHost();
        Map<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        Log.v("InnerSDK", "mraid command " + name + " " + params);
        BaseCommand command;
        switch (Action.fromName(name)) {
            case RESIZE:
                command = new ResizeCommand(params, this);
                break;
            case SET_RESIZE_PROPERTIES:
                command = new ResizePropertiesCommand(params, this);
                break;
            case USE_CUSTOM_CLOSE:
                command = new CustomCloseCommand(params, this);
                break;
            case PLAY_VIDEO:
                command = new PlayVideoCommand(params, this);
                break;
            default:
                fireErrorEvent(Action.UNSPECIFIED, "Unsupported MRAID call: " + name);
                return;
        }
        command.execute();
    }

    // The page has loaded: the creative leaves the loading state.
    public void onPageReady() {
        if (displayController.state == ViewState.LOADING) {
            displayController.state = ViewState.DEFAULT;
            fireEvent(new StateChangeEvent(ViewState.DEFAULT));
        }
    }

    // Tells the creative its current size (dp) after it moved or changed size.
    public void applyPosition() {
        injectJavaScript("mraid.fireSizeChangeEvent(" + (int) (currentPosition.width() / density.density) + ","
                + (int) (currentPosition.height() / density.density) + ")");
    }

    public void fireEvent(StateChangeEvent event) {
        injectJavaScript(event.toJavascript());
    }

    public void fireErrorEvent(Action action, String message) {
        injectJavaScript("mraid.fireErrorEvent(" + JSONObject.quote(message) + "," + JSONObject.quote(action.name) + ")");
    }

    public void injectJavaScript(String script) {
        evaluateJavascript("window.mraid&&" + script + ";", null);
    }

    public interface OnCloseButtonStateChangeListener {
        void onCloseButtonStateChanged(MraidView view, boolean show);
    }

    public abstract static class Listener {
    }

    public enum Feature {
        INLINE_VIDEO
    }

    public enum ViewState {
        LOADING, DEFAULT, RESIZED;

        public String toJavascript() {
            return name().toLowerCase(Locale.US);
        }
    }
}
