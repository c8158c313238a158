/*
 * Shows a visitor pass whose device, frequency, time, invitee name and phone come from intent
 * extras. A background task turns the key of the "LLingQrcode" extra into a QR bitmap for the
 * image view. Save captures the content layout into the gallery. Share captures it, shares the
 * saved file and then posts an invite record. onDestroy recycles the captured bitmaps.
 */
package com.evnerel.ownersapp.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.data.DeviceData;
import com.evnerel.ownersapp.data.LLingQrcode;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ImageUtils;
import com.evnerel.ownersapp.util.QrCodeUtil;
import com.evnerel.ownersapp.util.ShareUtil;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

/****
 * 生成所见到访二维码
 ****/
public class VisitorsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout shareLayout, contentLayout;
    private Button saveButton;
    private ImageView qrImageView;
    private TextView deviceView, frequencyView, timeView, nameView, phoneView;
    private Bitmap shareBitmap, saveBitmap;
    private String invitees, inviteesPhone;
    private DeviceData deviceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_new);
        setupToolbar("访客码");
        bindViews();
    }

    /**
     * An inner (non-static) class so it can reach the activity's image view and progress dialog.
     */
    class QrCodeTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected void onPreExecute() {
            showProgress("正在生成二维码...");
        }

        @Override
        protected Bitmap doInBackground(String... key) {
            // Only the first argument is used as the QR content.
            String code = key[0];
            Bitmap bitmap = null;
            try {
                // Any exception is printed and null is returned, which onPostExecute then sets as
                // the image.
                bitmap = QrCodeUtil.createQrCode(code, 800, 800, ""); // 生成二维码bitmap对象
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so it can touch the view and close the dialog opened in
            // onPreExecute.
            qrImageView.setImageBitmap(result);
            dismissProgress();
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        qrImageView = (ImageView) findViewById(R.id.img);
        deviceView = (TextView) findViewById(R.id.txt_device);
        frequencyView = (TextView) findViewById(R.id.txt_frequency);
        timeView = (TextView) findViewById(R.id.txt_time);
        nameView = (TextView) findViewById(R.id.txt_name);
        phoneView = (TextView) findViewById(R.id.txt_phone);
        saveButton = (Button) findViewById(R.id.btn_save);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        saveButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        LLingQrcode lLingQrcode = (LLingQrcode) getIntent().getSerializableExtra("LLingQrcode");
        deviceData = (DeviceData) getIntent().getSerializableExtra("DeviceData");
        String frequency = getIntent().getStringExtra("Frequency");
        String time = getIntent().getStringExtra("Time");
        invitees = getIntent().getStringExtra("Name");
        inviteesPhone = getIntent().getStringExtra("Phone");
        // The text fields are filled before the QR extra is checked, so the passed details still
        // show when no code can be generated.
        deviceView.setText(deviceData.getDeviceName());
        frequencyView.setText(frequency);
        timeView.setText(time);
        nameView.setText(invitees);
        phoneView.setText(inviteesPhone);

        // A missing QR extra shows a toast and skips generation, leaving the image empty.
        if (lLingQrcode == null) {
            showToast("参数错误!");
            return;
        }
        new QrCodeTask().execute(lLingQrcode.getQrcodeKey());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save: // 保存
                // Each tap takes a new capture into the field; onDestroy recycles only the bitmap
                // held last.
                saveBitmap = ImageUtils.captureView(contentLayout);
                if (saveBitmap != null){
                    ImageUtils.saveBitmapToGallery(this,saveBitmap);
                }
                break;
            case R.id.layout_share: // 分享
                shareBitmap = ImageUtils.captureView(contentLayout);
                if (shareBitmap != null) {
                    ShareUtil.shareImage(VisitorsActivity.this, ImageUtils.saveBitmapToFile(shareBitmap), "");
                    // The invite is posted right after the share is started, and only when the
                    // capture succeeded; the share's outcome is not awaited.
                    submitVisitorInvite();
                }
                break;
        }
    }

    private void submitVisitorInvite() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceKey", deviceData.getDeviceKey()); //物业设备Key
        params.put("transWay", "1"); //1分享链接
        params.put("invitees", invitees); //被邀请人
        params.put("inviteesPhone", inviteesPhone); //被邀请人手机
        OwnerRequest request = new OwnerRequest(this, true, "https://app.example/cus-service/content/interface_add_entvisit.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String t) {
                super.onSuccess(tag, t);
            }
        });
        // Response caching is turned off for this request.
        request.setShouldCache(false);
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees each bitmap's pixel memory, and nulling the field keeps a recycled
        // bitmap from being used again.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (saveBitmap != null) {
            saveBitmap.recycle();
            saveBitmap = null;
        }
    }
}
