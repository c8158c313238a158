/*
 * Adds a tenant or family member to the current user's house after SMS verification. The user
 * picks a person type, enters a name and an 11-character phone number, requests a code, then
 * submits. bindOwner refuses to proceed until requestCode has succeeded, which it tracks through
 * codeSent. A 60-second countdown on the code button blocks repeat requests through
 * canRequestCode, and onDestroy cancels it.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class HouseGuestManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView typeText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeButton;
    private TextView bindButton;
    private CountDownTimer countDownTimer;

    /**
     * Dialog labels. personType stays -1 until a pick is made, then holds the picked index plus
     * one.
     */
    private String[] personTypes = new String[]{"租户", "家属"};
    private int personType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_guest_manage);

        setupToolbar("添加住户信息");

        initView();
    }

    private void initView() {
        nameEdit = (EditText) findViewById(R.id.edt_name);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        typeText = (TextView) findViewById(R.id.txt_type);
        codeButton = (TextView) findViewById(R.id.txt_code);
        bindButton = (TextView) findViewById(R.id.btn_bind);

        typeText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    /**
     * Set once a code request succeeds and never reset, so later binds pass the get-code check.
     */
    private boolean codeSent = false;

    /**
     * Only a user whose stored ownerType is "0" may add people; anyone else gets a toast before
     * any field is read. The checks then run in order: type, name, phone, phone length, code
     * requested, code entered.
     */
    private void bindOwner() {
        String type = UserPrefs.getString("ownerType");
        if (!TextUtils.equals("0", type)) {
            showToast("暂无权限添加租户，请联系物业服务中心");
            return;
        }
        // The type check reads typeText's text, which the type dialog sets together with
        // personType.
        String name = typeText.getText().toString();
        String guest = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast("请选择住户类型");
            return;
        }
        if (TextUtils.isEmpty(guest)) {
            showToast("请输入住户姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Only the length is checked: any 11 characters pass, digits or not.
        if (phone.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }
        if (!codeSent) {
            showToast("请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        showProgress("正在绑定...");

        // personType：1租户/2家属
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // Owner id, house id and the owner's own mobile come from UserPrefs; the new person's
        // mobile, name and code come from the form.
        params.put("ownerId", UserPrefs.getString("id"));
        params.put("ownerProId", UserPrefs.getString("houseId"));

        params.put("personName", guest);
        params.put("personType", personType);
        params.put("code", code);
        params.put("fromMobile", UserPrefs.getString("mobile"));

        String url = "https://service.example/cus-service/content/interface_add_owner.shtml";
        OwnerRequest request = new OwnerRequest(this, true, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                showToast("绑定成功！");
                setResult(RESULT_OK);
                finish();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * False while the countdown runs; requestCode then returns silently.
     */
    private boolean canRequestCode = true;

    /**
     * Validates the phone the same way bindOwner does and sends it with type 3. On success it sets
     * codeSent and starts the countdown.
     */
    private void requestCode() {
        if (!canRequestCode) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }
        showProgress("正在获取验证码...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", 3);
        String url = "https://service.example/cus-service/content/interface_identifying_code_get.shtml";
        OwnerRequest request = new OwnerRequest(this, true, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                showToast("验证已发送！");
                codeSent = true;
                startCountdown();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    private void startCountdown() {
        // Runs for 60 seconds with one tick per second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long time) {
                // Rounds the remaining time up for display: 59,990 ms shows 60 and 450 ms shows 1.
                long v = (time / 1000) + 1;
                String text = v + "秒后重新获取";
                codeButton.setText(text);
                // Set on every tick, including the one CountDownTimer fires right at start, so
                // requests stay blocked until onFinish.
                canRequestCode = false;
            }

            @Override
            public void onFinish() {
                codeButton.setText("重新获取");
                canRequestCode = true;
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_type:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(personTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeText.setText(personTypes[which]);
                        // Stored as index plus one, so picking the first label sends 1.
                        personType = which + 1;
                    }
                });
                builder.show();
                break;
            case R.id.txt_code:
                requestCode();
                break;
            case R.id.btn_bind:
                bindOwner();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from updating codeButton after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
