package app.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ad.mraid.MraidView;
import app.ads.model.AppInfo;
import app.webview.support.StreamUtils;
import app.webview.support.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The WebView that shows a banner's HTML creative, with the MRAID script inlined. It tells its
 * EventListener of the user's clicks (with the touch coordinates) and of the creative's navigations.
 */
public class AdViewComponent extends MraidView {
    public static final Pattern HEAD = Pattern.compile("(?i)<head[^>]*>|<html[^>]*>");

    public EventListener eventListener;
    public ErrorListener errorListener;
    public AppInfo touch = new AppInfo();
    public boolean touched;

    public AdViewComponent(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mraid://")) {
                    handleCommand(url);
                    return true;
                }
                if (eventListener != null) {
                    if (touched) {
                        touched = false;
                        eventListener.onClicked(touch);
                    }
                    eventListener.onJump(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageReady();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // called for the main frame only
                if (errorListener != null) {
                    errorListener.onError(errorCode, description);
                }
            }
        });
    }

    // Loads the creative with the MRAID script before its own scripts.
    public void loadHtml(String html) {
        String script;
        try {
            script = "<script>" + StreamUtils.readStream(getContext().getAssets().open("mraid.js")) + "</script>";
        } catch (Exception e) {
            Log.v("InnerSDK", "mraid.js not read: " + e);
            script = "";
        }
        Matcher m = HEAD.matcher(html);
        String page = m.find() ? html.substring(0, m.end()) + script + html.substring(m.end()) : script + html;
        loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touch.record(event, this);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touched = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventListener != null) {
            eventListener.onDetached();
        }
    }

    @Override
    public void destroy() {
        ViewUtils.removeFromParent(this);
        super.destroy();
    }

    public interface EventListener {
        void onClicked(AppInfo info);

        void onJump(String url);

        void onViewableChanged(boolean isViewable);

        void onDetached();
    }

    public interface ErrorListener {
        void onError(int errorCode, String description);
    }
}
