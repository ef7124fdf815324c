/*
 * Handles navigation events for the in-app browser's WebView. Each non-empty URL is passed to a
 * UrlHandler that may act only on a fixed set of actions. When the handler takes a URL, an
 * in-app-browser result reloads that URL in the same WebView, and any other result finishes the
 * browser. Load errors are only logged. At page start and page finish, the back and forward arrow
 * images are refreshed from the WebView's history.
 */
package app.webview.support;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.td.common.util.TaxBrowser;

import app.ad.sdk.adx.browser.url.UrlAction;
import app.ad.sdk.adx.browser.url.UrlHandler;

import java.util.EnumSet;

public class BrowserViewClient extends WebViewClient {

  public TaxBrowser browser;

  /**
   * The actions UrlHandler may take on a clicked URL; shouldOverrideUrlLoading hands each handler
   * its own copy of this set.
   */
  public static final EnumSet<UrlAction> HANDLED_ACTIONS = EnumSet.of(
          UrlAction.HANDLE_PHONE_SCHEME,
          UrlAction.OPEN_APP_MARKET,
          UrlAction.OPEN_IN_APP_BROWSER,
          UrlAction.HANDLE_SHARE_TWEET,
          UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
          UrlAction.FOLLOW_DEEP_LINK
  );

  public BrowserViewClient(TaxBrowser browser) {
    this.browser = browser;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, 
          String failingUrl) {
    LogUtil.d("adsdk", "TPBrowser error: " + description);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // A null or empty URL returns false, which lets the WebView load it normally.
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    EnumSet.of(UrlAction.NOOP);
    UrlHandler.FallbackHandler fallbackHandler = UrlHandler.createFallbackHandler();
    EnumSet<UrlAction> handledActions = EnumSet.copyOf(HANDLED_ACTIONS);
    boolean followUrls = true;

    // Nothing happens for URLs the handler leaves alone, and whether the WebView then loads them
    // depends only on handleUrl's return value.
    UrlHandler.ResultListener resultListener = new UrlHandler.ResultListener() {
      @Override
      public void onHandled(String url, UrlAction urlAction) {
        if (urlAction.equals(UrlAction.OPEN_IN_APP_BROWSER)) {
          browser.webView.loadUrl(url);
        } else {
          browser.finish();
        }
      }

      @Override
      public void onNotHandled(String url, UrlAction urlAction) { }
    };

    // The result of handleUrl is the override decision: true stops the WebView from loading the
    // URL itself, and false lets it proceed.
    return new UrlHandler(handledActions, resultListener,
            fallbackHandler, followUrls, null)
            .handleUrl(browser.getApplicationContext(), url, true, null);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    if (browser != null) {
      // At each page start the forward arrow is shown as disabled; onPageFinished switches it to
      // enabled only if the WebView can go forward.
      browser.forwardButton.setImageDrawable(NavArrow.UNRIGHT_ARROW.createDrawable(browser));
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);

    // The back arrow image follows the WebView history, showing enabled when a previous page
    // exists and disabled otherwise.
    if (view.canGoBack()) {
      browser.backButton.setImageDrawable(NavArrow.LEFT_ARROW.createDrawable(browser));
    } else {
      browser.backButton.setImageDrawable(NavArrow.UNLEFT_ARROW.createDrawable(browser));
    }

    if (browser != null) {
      browser.forwardButton.setImageDrawable((view.canGoForward() ? NavArrow.RIGHT_ARROW : NavArrow.UNRIGHT_ARROW).createDrawable(browser));
    }
  }
}
