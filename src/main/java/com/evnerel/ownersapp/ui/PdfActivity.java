/*
 * Shows a PDF fetched over HTTP in a full-screen viewer. onCreate reads the url, title and
 * showRightBtn extras from the launching Intent and sets up the toolbar. It then starts a
 * background task that opens a GET connection to the url and hands the response stream back on the
 * main thread, where the stream is fed to the PDFView configurator and loaded. When showRightBtn
 * is set, a right toolbar button confirms and returns RESULT_OK to the caller, while the close
 * icon simply finishes.
 */
package com.evnerel.ownersapp.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PdfActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // Defaults to false, so callers that omit the extra get no confirm button and can only
        // close the screen.
        boolean showRightBtn = getIntent().getBooleanExtra("showRightBtn", false);

        setupToolbar(title);

        // The close icon and its listener are wired only when the action bar is non-null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_webview_close);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PdfActivity.this.finish();
                }
            });
        }
        if (showRightBtn) {
            setRightTextButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RESULT_OK tells the caller the document was confirmed; closing through the
                    // navigation icon leaves the default canceled result.
                    setResult(Activity.RESULT_OK);
                    PdfActivity.this.finish();
                }
            });
        }

        // Download the PDF off the main thread, then hand the stream to the viewer
        new AsyncTask<String, Void, InputStream>() {
            @Override
            protected InputStream doInBackground(String... strings) {
                URL url;
                HttpURLConnection connection;
                try {
                    // strings[0] is the url passed to execute below; the network call runs here
                    // because Android forbids network access on the main thread.
                    url = new URL(strings[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // Connect and read each time out after 10000 ms, so a stalled server ends in a
                    // logged IOException and a null result.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    // Only a 200 response yields a stream; any other status, like each caught
                    // exception, falls through to return null.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return connection.getInputStream();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(InputStream inputStream) {
                super.onPostExecute(inputStream);
                PDFView pdf =  findViewById(R.id.pdfView);
                PDFView.Configurator configurator = pdf.fromStream(inputStream);
                configurator.enableSwipe(true);
                // Pages scroll vertically and open at the first page, index 0.
                configurator.swipeHorizontal(false);
                configurator.enableDoubletap(true);
                configurator.defaultPage(0);
                configurator.onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float pos) {
                    }
                });

                configurator.onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // Load failures show only a short generic toast, and the screen stays
                        // open.
                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    }
                });
                configurator.enableAnnotationRendering(false);
                configurator.password(null);
                configurator.scrollHandle(null);
                // Nothing is rendered until load is called, after all the options above are set.
                configurator.load();
            }
        }.execute(url);
    }
}
