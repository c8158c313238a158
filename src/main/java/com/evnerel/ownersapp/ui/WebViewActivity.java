/*
 * Generic in-app browser screen driven by its intent. The title and page URL come from extras, and
 * an optional confirm button reports RESULT_OK to the caller. An optional flag sends the message
 * "id" to the server to mark it read as soon as the screen opens. Back navigation walks the page
 * history before leaving the screen.
 */
package com.evnerel.ownersapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the web page of the "url" extra under the "title" extra. With "showRightBtn" a confirm
 * button ends the screen with RESULT_OK; with "changeState" the push message "id" is marked read.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setupToolbar(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("showRightBtn", false)) {
            setRightTextButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result carries no data; the caller only learns that the user confirmed.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.webview_progressbar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while the page loads and hidden once progress reaches 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With a null or empty URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        if (getIntent().getBooleanExtra("changeState", false)) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", getIntent().getStringExtra("id"));
            // The callback has no overrides, so the request's outcome changes nothing on this
            // screen.
            OwnerRequest request = new OwnerRequest(this, true,
                    "https://portal.example/cus-service/content/interface_pushsentlog_changeMsg.shtml",
                    new ResponseCallback<String>(this));
            request.setParams(params);
            executeRequest(request);
        }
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
