/*
 * Shows page-load progress on the TaxBrowser it wraps: a loading title and a scaled progress value
 * while a page loads, then the page URL as the title once loading completes.
 */
package app.webview.support;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tornerel.tax.td.common.util.TaxBrowser;

public class BrowserChromeClient extends WebChromeClient {

  public final TaxBrowser browser;

  public BrowserChromeClient(TaxBrowser browser) {
    this.browser = browser;
  }

  public void onProgressChanged(WebView view, int newProgress) {
    browser.setTitle("Loading...");
    // The WebView reports progress from 0 to 100, so multiplying by 100 gives 0 to 10000; for
    // example, 42 becomes 4200.
    browser.setProgress(newProgress * 100);

    if (newProgress == 100) {
      browser.setTitle(view.getUrl());
    }
  }
}
