/*
 * Shows a QR code for the signed-in owner. loadQrCode runs when the screen is created and on each
 * tap of the refresh text. It sends a signed request carrying the stored owner id, and on success
 * passes the response's data.qrCode string to QrCodeTask. The task renders the string into an 800
 * by 800 bitmap off the main thread, then places it in the image view and closes the progress
 * dialog it opened.
 */
package com.evnerel.ownersapp.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.QrCodeUtil;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQrCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView qrImage;
    private TextView refreshButton;

    private void loadQrCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("ownerId", UserPrefs.getString("id"));

        String url = "https://owners-api.example/cus-service/content/interface_openTheDoor_getQRcode.shtml";
        // The owner id is folded into the signed URL itself, so this request has no separate
        // parameter map.
        url = OwnerRequest.buildSignedUrl(url, map, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                // If the body is not JSON or lacks data.qrCode, the exception is only printed. No
                // task starts, so no progress dialog appears and the current image stays.
                try {
                    JSONObject object = new JSONObject(responseString);
                    JSONObject dataObject = object.getJSONObject("data");
                    String qrCodeString = dataObject.getString("qrCode");
                    // A new task is created on each success because an AsyncTask instance can
                    // execute only once. Repeated refresh taps can run several renders at once,
                    // and whichever finishes last sets the image.
                    QrCodeTask task = new QrCodeTask();
                    task.execute(qrCodeString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        executeRequest(request);
    }

    private void initViews() {
        qrImage = (ImageView) findViewById(R.id.img);
        refreshButton = (TextView) findViewById(R.id.txt_refresh);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_refresh:
                loadQrCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_qr_code);
        setupToolbar("我的二维码");
        initViews();
        // initViews must run first so qrImage exists before any response can reach it.
        loadQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 二维码生成Task
     */
    class QrCodeTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... args) {
            // Only the first argument is read; execute is always given exactly one string here.
            String qrStr = args[0];
            Bitmap bm = null;
            try {
                Log.i("JsonPostRequest", "qrStr = " + qrStr);
                // Any rendering failure leaves bm null, and onPostExecute then clears the image
                // view instead of keeping the previous code.
                bm = QrCodeUtil.createQrCode(qrStr, 800, 800, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, where the view can be touched. This is where the dialog
            // opened in onPreExecute is closed.
            qrImage.setImageBitmap(result);
            dismissProgress();
        }

        @Override
        protected void onPreExecute() {
            showProgress("正在生成二维码...");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
}
