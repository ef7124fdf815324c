package com.tornerel.tax.td.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.config.AppUtils;
import app.webview.support.BrowserChromeClient;
import app.webview.support.BrowserViewClient;
import app.webview.support.NavArrow;

/**
 * The in-app browser: loads the URL its intent carries (URL_EXTRA), with back, forward and close buttons
 * under the page. Views are built in code.
 */
public class TaxBrowser extends Activity {
    public static final String URL_EXTRA = "URL";

    public WebView webView;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.BLACK);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 48)));
        backButton = addButton(bar);
        forwardButton = addButton(bar);
        closeButton = addButton(bar);
        backButton.setImageDrawable(NavArrow.UNLEFT_ARROW.createDrawable(this));
        forwardButton.setImageDrawable(NavArrow.UNRIGHT_ARROW.createDrawable(this));
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new BrowserViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }

    public ImageButton addButton(LinearLayout bar) {
        ImageButton button = new ImageButton(this);
        button.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
