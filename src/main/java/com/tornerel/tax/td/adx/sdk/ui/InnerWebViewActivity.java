/*
 * Shows one web page, whose URL comes from the launching intent, in a full-screen WebView, and
 * closes at once when no URL is supplied. onCreate reads the intent extras, logs them, configures
 * the WebView's settings, starts the load and then attaches a client that counts page loads so
 * pageFinished is set once they settle. The back key walks the WebView history before finishing
 * the activity.
 */
package com.tornerel.tax.td.adx.sdk.ui;

import app.ad.bid.BidResponse;
import app.device.info.CipherUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerel.tax.R;

import java.lang.reflect.Method;

public class InnerWebViewActivity extends Activity {

    /**
     * Set to true the first time the client's load counter returns to zero; this class never sets
     * it back to false.
     */
    public boolean pageFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestWindowFeature has to run before setContentView, which is why the title bar is
        // dropped here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tp_activity_inner_web_view);

        Intent i = getIntent();
        String inner_adx_url = null;
        String inner_adx_request_id = null;
        String inner_adx_pid = null;
        BidResponse bidResponse = null;
        if (i != null) {
            // The URL is read first, so it survives even if a later read, such as the cast of the
            // serialized extra, throws; later values then stay null.
            try {
                inner_adx_url = i.getStringExtra("inner_adx_url");
                inner_adx_request_id = i.getStringExtra("inner_adx_request_id");
                inner_adx_pid = i.getStringExtra("inner_adx_pid");
                bidResponse = (BidResponse) i.getSerializableExtra("inner_adx_tp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CipherUtil.log("InnerSDK","onCreate url:" + inner_adx_url + " requestId:" + inner_adx_request_id + " pid:" + inner_adx_pid);
        // Without a URL the activity closes before any WebView setup is done.
        if (inner_adx_url == null) {
            finish();
            return;
        }

        final WebView mWebview = findViewById(R.id.tp_inner_activity_webview);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setHorizontalScrollbarOverlay(false);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setVerticalScrollbarOverlay(false);
        mWebview.requestFocus();

        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);

        // The app cache calls are skipped from API 33 (TIRAMISU) on; below that the cache is
        // capped at 1024*1024 bytes in the app's cache directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            settings.setAppCacheEnabled(true);
            settings.setAppCacheMaxSize(1024*1024);
            String appCachePath = getCacheDir().getAbsolutePath();
            settings.setAppCachePath(appCachePath);
        }

        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Removes these three named JavaScript interfaces from the WebView before any page is
        // loaded.
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // A failure of either file-URL setting is only printed, so setup goes on.
        try {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }catch (Throwable t){
            t.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Allow http content on https pages
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Reflection hides the on-screen zoom buttons; any failure is ignored so the
                // remaining setup still runs.
                Method method = WebSettings.class.getDeclaredMethod("setDisplayZoomControls", boolean.class);
                method.setAccessible(true);
                method.invoke(settings, false);
            } catch (Exception e) {
                // Ignore if this call fails
            }
        }

        mWebview.loadUrl(inner_adx_url);
        mWebview.setWebViewClient(new WebViewClient(){
            // Counts navigations that are still in flight, so redirects don't mark the page
            // finished early.
            public int pendingLoads = 0;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                pendingLoads++;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Ensures a start counts as at least one load, so a finish with no earlier
                // override brings the counter to zero.
                pendingLoads = Math.max(pendingLoads, 1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: start gives 1, a redirect override gives 2, its finish gives 1, the
                // next start keeps 1, and the last finish gives 0, which sets pageFinished.
                pendingLoads--;
                if (pendingLoads == 0) {
                    if (pageFinished)
                        return;
                    pageFinished = true;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        CipherUtil.log("InnerSDK","onBackPressed");
        WebView mWebview = findViewById(R.id.tp_inner_activity_webview);
        // Back steps through the page history first and only closes the activity when there is
        // none left.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

}
