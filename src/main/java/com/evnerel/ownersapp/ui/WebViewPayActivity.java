/*
 * Mall web screen whose pages can hand payment off to wallet apps. Links with http or https load
 * inside the WebView, and any other scheme is opened as an ACTION_VIEW intent. The shared
 * FileChooserChromeClient drives the progress bar and the file inputs, and it relies on this
 * activity forwarding onActivityResult to it.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.FileChooserChromeClient;
import com.ziwei.ownersapp.R;

/**
 * The mall web page ("url", "title"). Its pages pay through the wallet apps: links with their
 * schemes (weixin://, alipays:// ...) are handed to the system.
 */
public class WebViewPayActivity extends BaseActivity {

    private WebView webView;
    private FileChooserChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initToolbar(getIntent().getStringExtra("title"), true);
        webView = findViewById(R.id.webview);
        chromeClient = new FileChooserChromeClient(this, (ProgressBar) findViewById(R.id.webview_progressbar));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load ordinary web links itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    showToast("未安装相应的支付应用");
                }
                // Returning true in both branches stops the WebView from trying to load a scheme
                // it cannot display.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, a page's file chooser never receives its result.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
