/*
 * Shows the face image left by the liveness check and uploads it for one house member. onCreate
 * fills the two fields from the "HouseUser" extra and from the Base64 string held by IntentUtils,
 * and decodes that string only to display it. onClick either finishes so the user can capture
 * again, or posts the member's mobile number with the unchanged Base64 string to the face upload
 * endpoint. A successful upload returns RESULT_OK and finishes.
 */
package com.evnerel.ownersapp.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;
import com.evnerel.ownersapp.data.HouseUser;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 采集成功: shows the face the liveness check took (Base64 in IntentUtils) and uploads it for the
 * member ("HouseUser"); RESULT_OK closes the liveness screen too. Recollect goes back to it.
 */
public class CollectionSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Member the face belongs to; its owner entity supplies the mobile number that is sent with
     * the image.
     */
    private HouseUser houseUser;
    /**
     * Base64 text of the captured face, sent unchanged as "faceImage"; null when no image was
     * captured.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_success);
        setupToolbar("采集成功");
        houseUser = (HouseUser) getIntent().getSerializableExtra("HouseUser");
        image = IntentUtils.getInstance().getBitmap();
        ImageView faceView = findViewById(R.id.user_face);
        // Without an image the view keeps its layout default, and onClick later refuses to submit.
        if (image != null) {
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            faceView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.btn_recollect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recollect) {
            finish();
            return;
        }
        // Any missing piece stops the upload with a toast before the parameters are built, so none
        // of these nulls is dereferenced.
        if (image == null || houseUser == null || houseUser.getOwnerEntity() == null) {
            showToast("未采集到人脸，请重新采集");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", houseUser.getOwnerEntity().getMobile());
        params.put("faceImage", image);
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_face_upload.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String data) {
                super.onSuccess(msg, data);
                showToast("人脸上传成功");
                // RESULT_OK lets a caller that started this screen for a result close itself as
                // well.
                setResult(RESULT_OK);
                finish();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }
}
