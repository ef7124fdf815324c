package app.config;

import android.content.Context;
import android.net.Uri;

import app.ad.sdk.adx.browser.url.UrlAction;

/**
 * UrlDispatcher's handlers: each wraps the UrlAction of the same name, which holds the logic.
 */
public enum DeepLinkHandler {
    HANDLE_PHONE_SCHEME(UrlAction.HANDLE_PHONE_SCHEME),
    OPEN_APP_MARKET(UrlAction.OPEN_APP_MARKET),
    OPEN_NATIVE_BROWSER(UrlAction.OPEN_NATIVE_BROWSER),
    FOLLOW_DEEP_LINK_WITH_FALLBACK(UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK),
    FOLLOW_DEEP_LINK(UrlAction.FOLLOW_DEEP_LINK),
    NOOP(UrlAction.NOOP);

    public final UrlAction action;

    DeepLinkHandler(UrlAction action) {
        this.action = action;
    }

    public boolean shouldTryHandlingUrl(Uri uri) {
        return action.shouldTryHandlingUrl(uri);
    }

    public void handleUrl(UrlDispatcher dispatcher, Context context, Uri uri) throws Exception {
        action.performAction(context, uri, false);
    }
}
