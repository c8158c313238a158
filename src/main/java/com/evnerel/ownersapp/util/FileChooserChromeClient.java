/*
 * WebChromeClient that mirrors page loading in a progress bar and serves HTML file inputs through
 * an activity-result round trip. onShowFileChooser stores the page's callback and starts the
 * picker. The host activity must pass its onActivityResult calls here so that the chosen files
 * reach the page.
 */
package com.evnerel.ownersapp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's loading progress and lets its file inputs pick a file; the host activity hands
 * its results to onActivityResult.
 */
public class FileChooserChromeClient extends WebChromeClient {

    private static final int REQUEST_FILE = 1001;
    private final Activity activity;
    private final ProgressBar progressBar;
    private ValueCallback<Uri[]> filePathCallback;

    public FileChooserChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), REQUEST_FILE);
        // Returning true claims the request, which obliges this class to answer the callback
        // later.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && filePathCallback != null) {
            // parseResult gives null when the picker was cancelled; delivering that null still
            // releases the page's file input.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Clearing the callback makes any later result with the same request code do nothing.
            filePathCallback = null;
        }
    }
}
