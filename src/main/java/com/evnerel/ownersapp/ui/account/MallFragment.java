/*
 * Hosts the mall web page inside a WebView, loading the address stored in UserPrefs under
 * url_mall. initWebView must run before loadUrl so that the WebView settings (JavaScript, DOM
 * storage, file access, wide viewport), the custom WebViewClient and the FileChooserChromeClient
 * are in place for the first page. The client keeps http and https links inside the WebView and
 * hands any other scheme to the system as an ACTION_VIEW intent.
 */
package com.evnerel.ownersapp.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.FileChooserChromeClient;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

public class MallFragment extends BaseFragment {
    private WebView webView;
    private WebSettings webSettings;
    private FileChooserChromeClient chromeClient;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_webview, container, false);
        setupToolbar(view, "商城");

        webView = (WebView) view.findViewById(R.id.webview);
        this.progressBar = (ProgressBar) view.findViewById(R.id.webview_progressbar);
        initWebView();
        // The stored value is the page URL itself. The log line prints it under the
        // JsonPostRequest tag.
        String cityId = UserPrefs.getString("url_mall");
        Log.i("JsonPostRequest", "url =" + cityId);
        webView.loadUrl(cityId);
        return view;
    }

    private void initWebView() {
        // The chrome client receives the progress bar, so progressBar must already be assigned
        // when this runs, as onCreateView ensures.
        chromeClient = new FileChooserChromeClient(getActivity(), progressBar);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay inside this WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return false;
                }
                try {
                    // Other schemes, such as tel: or app links, go to whichever app claims them.
                    // When none does, the exception is only logged and true is still returned, so
                    // the WebView does not try to load that URL itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(chromeClient);
    }
}
