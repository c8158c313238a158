/*
 * Verification-code login screen, opened for a result from the password login. requestCode posts
 * the phone number to ask for a code; on success it sets codeSent and starts a 60-second
 * countdown, and canGetCode blocks repeat requests until the countdown ends. loginByCode needs an
 * 11-character number, a code already requested, an entered code and the agreement box before it
 * posts phone and code. On success it saves the session, posts HomePageRefresh, opens MainActivity
 * and returns RESULT_OK so the caller finishes too.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.evnerel.ownersapp.data.HomePageRefresh;
import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录
 */
public class LoginByCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView clearPhoneButton;
    private TextView getCodeView;
    private TextView userProtocolView;
    private TextView privacyPolicyView;
    private Button loginButton;
    private AppCompatCheckBox agreeCheckBox;
    /**
     * The countdown is kept in this field so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set to false by each countdown tick and back to true on finish; requestCode returns at once
     * while it is false.
     */
    private boolean canGetCode = true;
    /**
     * Set true only after a successful code request and never cleared, so one sent code allows
     * login attempts for the rest of this screen's life.
     */
    private boolean codeSent;
    private boolean agreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_code);
        setupToolbar("验证码登录");
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        userProtocolView = (TextView) findViewById(R.id.txt_user_protocol);
        privacyPolicyView = (TextView) findViewById(R.id.txt_privacy_policy);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeView = (TextView) findViewById(R.id.txt_code);
        loginButton = (Button) findViewById(R.id.btn_login);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.check_box_agree);
        clearPhoneButton = (ImageView) findViewById(R.id.btn_phone_delete);
        userProtocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = codeEdit.getText().toString().trim();
                // The phone text is tested untrimmed and the code trimmed. Emptying the phone
                // disables login; a non-empty phone enables it only when a code is already
                // present.
                if (TextUtils.isEmpty(s.toString())) {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                    loginButton.setEnabled(false);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(code)) {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneEdit.getText().toString().trim();
                // The code field has no clear button, so this watcher only toggles the login
                // button.
                if (TextUtils.isEmpty(s.toString())) {
                    loginButton.setEnabled(false);
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });
        getCodeView.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        userProtocolView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_phone_delete:
                phoneEdit.setText("");
                break;
            case R.id.btn_login:
                loginByCode();
                break;
            case R.id.txt_code:
                requestCode();
                break;
            case R.id.txt_user_protocol:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://service.example/cus-service/agreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.txt_privacy_policy:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://service.example/cus-service/privacy.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
        }
    }

    private void requestCode() {
        // Taps on the code label are ignored while the countdown runs.
        if (!canGetCode) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_input_phone));
            return;
        }
        // Only the character count is checked: a 10-character entry is rejected, and any
        // 11-character string passes.
        if (phone.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }
        // This progress dialog is dismissed in the callback's onStart, when the request begins.
        showProgress("正在获取验证码...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", 0);
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_identifying_code_get.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String result) {
                super.onSuccess(msg, result);
                showToast("验证已发送！");
                // The flag and the countdown are set only on success, so a failed request leaves
                // the code label usable right away.
                codeSent = true;
                startCountDown();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    private void loginByCode() {
        String phone = phoneEdit.getText().toString().trim();
        // The code is lowercased but not trimmed, so "AB12" is sent as "ab12", while " ab12" keeps
        // its leading space.
        String code = codeEdit.getText().toString().toLowerCase();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_input_phone));
            return;
        }
        if (phone.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }
        // A code must have been requested before the typed code is even checked for emptiness, so
        // typing a code alone is not enough.
        if (!codeSent) {
            showToast("请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.hint_input_code));
            return;
        }
        if (!agreed) {
            showToast("请先阅读及同意'用户协议'和'隐私政策'");
            return;
        }
        showProgress("正在登录...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_code_login.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String result) {
                super.onSuccess(msg, result);
                LoginData loginData = new JsonParser<>(LoginData.class).parseData(result);
                UserPrefs.saveLoginData(loginData);
                // This screen posts HomePageRefresh, whereas the password screen posts an empty
                // LoginData.
                EventBus.getDefault().post(new HomePageRefresh());
                Intent intent = new Intent(LoginByCodeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // RESULT_OK is set before finish() so that LoginActivity receives it for request
                // 100 and closes itself as well.
                setResult(RESULT_OK);
                finish();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    private void startCountDown() {
        // Runs for 60,000 ms and ticks every 1,000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // The whole seconds left are rounded up: 59,400 ms gives 59 + 1 = 60, and 400 ms
                // gives 0 + 1 = 1, so the label never shows 0 before onFinish.
                getCodeView.setText((l / 1000 + 1) + "秒后重新获取");
                canGetCode = false;
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label changes to the retry text and code requests
                // are allowed again.
                getCodeView.setText("重新获取");
                canGetCode = true;
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the label after the screen is destroyed;
        // the field is nulled so the check cannot cancel twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
