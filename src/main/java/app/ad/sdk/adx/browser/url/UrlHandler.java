package app.ad.sdk.adx.browser.url;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import java.util.EnumSet;
import java.util.List;


/**
 * Hands a clicked URL to the first of its actions (in UrlAction order) that takes it, and tells its listener
 * which action handled it, or that none did.
 */
public class UrlHandler {

    public interface ResultListener {
        void onHandled(String url, UrlAction action);

        void onNotHandled(String url, UrlAction action);
    }

    public interface FallbackHandler {
    }

    public static final ResultListener DEFAULT_RESULT_LISTENER = new ResultListener() {
        @Override
        public void onHandled(String url, UrlAction action) {
        }

        @Override
        public void onNotHandled(String url, UrlAction action) {
        }
    };

    public static final FallbackHandler DEFAULT_FALLBACK_HANDLER = new FallbackHandler() {
    };

    public static FallbackHandler createFallbackHandler() {
        return DEFAULT_FALLBACK_HANDLER;
    }

    public EnumSet<UrlAction> actions;
    public ResultListener resultListener;
    public boolean skipInAppBrowser;

    public UrlHandler(EnumSet<UrlAction> actions, ResultListener resultListener, FallbackHandler fallbackHandler,
                      boolean skipInAppBrowser, String creativeId) {
        this.actions = EnumSet.copyOf(actions);
        this.resultListener = resultListener;
        this.skipInAppBrowser = skipInAppBrowser;
    }

    public boolean handleUrl(Context context, String url, boolean fromUserInteraction, List<String> trackingUrls) {
        UrlAction lastAction = UrlAction.NOOP;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            for (UrlAction action : actions) {
                if (!action.shouldTryHandlingUrl(uri)) {
                    continue;
                }
                try {
                    action.performAction(context, uri, skipInAppBrowser);
                    resultListener.onHandled(url, action);
                    return true;
                } catch (Exception e) {
                    LogUtil.iv("UrlHandler", action + " failed for " + url + ": " + e);
                }
                lastAction = action;
            }
        }
        resultListener.onNotHandled(url, lastAction);
        return false;
    }
}
