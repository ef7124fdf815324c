package app.ad.sdk.adx.browser.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.td.common.util.TaxBrowser;

import app.device.info.CipherUtil;
import app.webview.support.BrowserException;

/**
 * What can be done with a clicked URL. UrlHandler (and UrlDispatcher through DeepLinkHandler) tries its actions
 * in this order: the first one whose shouldTryHandlingUrl is true and whose performAction does not throw handles
 * the URL. Intents go through CipherUtil.launchIntent; an intent that nothing takes fails the action.
 *
 * HANDLE_SHARE_TWEET takes share://tweet?screen_name=NAME&tweet_id=ID and shares the tweet's link
 * https://twitter.com/NAME/status/ID through a chooser.
 */
public enum UrlAction {
    // about: links are ignored: handled, nothing is opened
    IGNORE_ABOUT_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "about".equalsIgnoreCase(uri.getScheme());
        }
    },

    // tel: dials, sms: and mailto: compose, geo: shows the place
    HANDLE_PHONE_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            String scheme = uri.getScheme();
            return "tel".equalsIgnoreCase(scheme) || "sms".equalsIgnoreCase(scheme)
                    || "mailto".equalsIgnoreCase(scheme) || "geo".equalsIgnoreCase(scheme);
        }

        @Override
        public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
            String scheme = uri.getScheme().toLowerCase();
            launch(context, new Intent("tel".equals(scheme) ? Intent.ACTION_DIAL
                    : "geo".equals(scheme) ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, uri));
        }
    },

    // market: links, and Play Store web links opened by the Play Store app
    OPEN_APP_MARKET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "market".equalsIgnoreCase(uri.getScheme())
                    || isHttp(uri) && ("play.google.com".equalsIgnoreCase(uri.getHost())
                    || "market.android.com".equalsIgnoreCase(uri.getHost()));
        }

        @Override
        public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (isHttp(uri)) {
                intent.setPackage("com.android.vending");
            }
            launch(context, intent);
        }
    },

    OPEN_NATIVE_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isHttp(uri);
        }

        @Override
        public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
            launch(context, new Intent(Intent.ACTION_VIEW, uri));
        }
    },

    // Inside the in-app browser (skipInAppBrowser) the action only reports the URL handled: the browser loads it
    OPEN_IN_APP_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return isHttp(uri);
        }

        @Override
        public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
            if (!skipInAppBrowser) {
                launch(context, new Intent(context, TaxBrowser.class).putExtra(TaxBrowser.URL_EXTRA, uri.toString()));
            }
        }
    },

    HANDLE_SHARE_TWEET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "share".equalsIgnoreCase(uri.getScheme()) && "tweet".equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
            String screenName = uri.getQueryParameter("screen_name");
            String tweetId = uri.getQueryParameter("tweet_id");
            if (TextUtils.isEmpty(screenName) || TextUtils.isEmpty(tweetId)) {
                throw new BrowserException("Tweet link without screen_name or tweet_id: " + uri);
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "https://twitter.com/" + screenName + "/status/" + tweetId);
            launch(context, Intent.createChooser(share, "Share via"));
        }
    },

    // deeplink+://navigate?primaryUrl=..&fallbackUrl=..: the primary deep link, else the fallback URL
    FOLLOW_DEEP_LINK_WITH_FALLBACK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "deeplink+".equalsIgnoreCase(uri.getScheme()) && "navigate".equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
            if (!view(context, uri.getQueryParameter("primaryUrl")) && !view(context, uri.getQueryParameter("fallbackUrl"))) {
                throw new BrowserException("Neither the deep link nor its fallback can be opened: " + uri);
            }
        }
    },

    // Any other scheme is a deep link into an app
    FOLLOW_DEEP_LINK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return !TextUtils.isEmpty(uri.getScheme()) && !isHttp(uri);
        }

        @Override
        public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
            launch(context, new Intent(Intent.ACTION_VIEW, uri));
        }
    },

    // Takes no URL
    NOOP;

    public boolean shouldTryHandlingUrl(Uri uri) {
        return false;
    }

    public void performAction(Context context, Uri uri, boolean skipInAppBrowser) throws Exception {
        LogUtil.d("UrlAction", "Link ignored: " + uri);
    }

    public static boolean isHttp(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public static void launch(Context context, Intent intent) throws BrowserException {
        if (!CipherUtil.launchIntent(context, intent)) {
            throw new BrowserException("No activity can open " + intent);
        }
    }

    // Opens a URL with ACTION_VIEW; false when it is empty or nothing takes it
    public static boolean view(Context context, String url) {
        return !TextUtils.isEmpty(url) && CipherUtil.launchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
