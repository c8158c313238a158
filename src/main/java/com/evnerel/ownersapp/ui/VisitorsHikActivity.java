/*
 * Shows a visitor QR code built from a code passed in the launching intent, next to the house name
 * and expiry text, and lets the user save or share a snapshot of that content. initView reads the
 * extras, binds the views and starts QrCodeTask. The task shows a progress dialog, renders an
 * 800×800 bitmap off the main thread, then puts it into qrImage and dismisses the dialog on the UI
 * thread. Snapshots taken by the two buttons are kept in fields so onDestroy can recycle them.
 */
package com.evnerel.ownersapp.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ImageUtils;
import com.evnerel.ownersapp.util.QrCodeUtil;
import com.evnerel.ownersapp.util.ShareUtil;
import com.ziwei.ownersapp.R;

public class VisitorsHikActivity extends BaseActivity implements View.OnClickListener {
    private ImageView qrImage;
    private TextView houseText;
    private TextView timeText;
    private Button saveButton;
    private Button shareButton;
    private RelativeLayout contentLayout;
    /**
     * Latest captures of contentLayout for sharing and saving. Each click replaces the field, and
     * onDestroy recycles whichever bitmaps are still held.
     */
    private Bitmap shareBitmap;
    private Bitmap saveBitmap;

    private void initView() {
        // getStringExtra returns null for an absent extra. The expiry line then reads "null 过期"
        // through string concatenation.
        String visitorCode = getIntent().getStringExtra("VisitorCode");
        String houseName = getIntent().getStringExtra("HouseName");
        String effectiveTimeEnd = getIntent().getStringExtra("EffectiveTimeEnd");
        qrImage = (ImageView) findViewById(R.id.img);
        houseText = (TextView) findViewById(R.id.txt_house);
        timeText = (TextView) findViewById(R.id.txt_time);
        saveButton = (Button) findViewById(R.id.btn_save);
        shareButton = (Button) findViewById(R.id.btn_share);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        houseText.setText(houseName);
        timeText.setText(effectiveTimeEnd + " 过期");
        // The task starts only after qrImage is bound, because onPostExecute writes straight into
        // it.
        new VisitorsHikActivity.QrCodeTask().execute(new String[]{visitorCode});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Captures the layout as currently drawn, which includes the QR image, house and
                // expiry. A null capture skips the save.
                saveBitmap = ImageUtils.captureView(contentLayout);
                if (saveBitmap != null) {
                    ImageUtils.saveBitmapToGallery(this, saveBitmap);
                }
                break;
            case R.id.btn_share:
                shareBitmap = ImageUtils.captureView(contentLayout);
                if (shareBitmap != null) {
                    // Sharing first writes the snapshot to a file, then hands that path to
                    // ShareUtil with empty text.
                    String shareFilePath = ImageUtils.saveBitmapToFile(shareBitmap);
                    ShareUtil.shareImage(this, shareFilePath, "");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_code_hik);
        setupToolbar("访客码");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (saveBitmap != null) {
            saveBitmap.recycle();
            saveBitmap = null;
        }
    }

    /**
     * Non-static inner class, so its callbacks can reach qrImage and the activity's progress
     * helpers.
     */
    class QrCodeTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String content = params[0];
            Bitmap bm = null;
            try {
                // Any exception while encoding leaves bm null. onPostExecute still sets that null,
                // which clears the image, and dismisses the progress dialog either way.
                bm = QrCodeUtil.createQrCode(content, 800, 800, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            qrImage.setImageBitmap(bm);
            dismissProgress();
        }

        @Override
        protected void onPreExecute() {
            showProgress("正在生成二维码...");
        }

        /**
         * Nothing calls publishProgress, so this stays empty.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
