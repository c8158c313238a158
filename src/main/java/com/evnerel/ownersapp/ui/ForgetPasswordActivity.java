/*
 * Resets a forgotten password in two server steps: requesting a verification code for an
 * 11-character phone number, then sending phone, code and new password. The codeSent flag links
 * the steps, because submitNewPassword refuses to run until a code request has succeeded.
 * codeEnabled and a 60-second CountDownTimer block repeat code requests. Each password field has a
 * show/hide toggle and a clear button. On success the stored "passWord" preference is blanked and
 * the screen closes, and onDestroy cancels any running countdown.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView phoneClear, passwordClear, confirmClear;
    private EditText phoneEdit, passwordEdit, confirmPasswordEdit, codeEdit;
    private AppCompatCheckBox passwordToggle, confirmToggle;
    private TextView submitText, codeText;

    /**
     * Set only when a code request succeeds and never cleared here, so after one successful
     * request later submissions skip that check.
     */
    private boolean codeSent;
    /**
     * Cleared on each countdown tick and set again in onFinish; sendVerificationCode returns
     * silently while it is false.
     */
    private boolean codeEnabled = true;
    /**
     * Kept so onDestroy can cancel it; null until the first code request succeeds.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setupToolbar("忘记密码");
        phoneClear = findViewById(R.id.btn_phone_delete);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.et_code);
        submitText = findViewById(R.id.txt_finish);
        codeText = findViewById(R.id.txt_code);
        passwordClear = findViewById(R.id.btn_pwd_delete);
        confirmClear = findViewById(R.id.btn_pwd_delete_two);
        passwordEdit = findViewById(R.id.edt_password);
        confirmPasswordEdit = findViewById(R.id.edt_password_two);
        passwordToggle = findViewById(R.id.check_open);
        confirmToggle = findViewById(R.id.check_open_two);
        phoneClear.setOnClickListener(this);
        submitText.setOnClickListener(this);
        codeText.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        confirmClear.setOnClickListener(this);
        // Checked shows the password and switches to the open-eye icon; unchecked masks it again
        // with the other icon.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The plain text input class shows the password; text plus the web password
                    // variation masks it.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordToggle.setBackgroundResource(R.mipmap.pwd_checkbox_watch);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                    passwordToggle.setBackgroundResource(R.mipmap.pwd_checkbox_watch_s);
                }
                // Places the cursor after the trimmed text once the input type changes; for "abc
                // " it lands at index 3 of 5.
                passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
            }
        });
        // Same toggle for the confirmation field, with its own icon.
        confirmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    confirmToggle.setBackgroundResource(R.mipmap.pwd_checkbox_watch);
                } else {
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                    confirmToggle.setBackgroundResource(R.mipmap.pwd_checkbox_watch_s);
                }
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().trim().length());
            }
        });
        // The clear button appears on focus only if the field already holds text, and hides when
        // focus leaves; typing does not change it.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
                        passwordClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                        confirmClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    confirmClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Validates the phone, then requests a code with type 2 under the key "mobile"; the call does
     * nothing while a countdown is running.
     */
    private void sendVerificationCode() {
        if (!codeEnabled) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_input_phone));
            return;
        }
        // Only the length is checked, so eleven characters pass and ten fail, whatever they are.
        if (phone.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }
        showProgress("正在获取验证码...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", 2);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_identifying_code_get.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String requestUrl, String resultJson) {
                super.onSuccess(requestUrl, resultJson);
                showToast("验证已发送！");
                codeSent = true;
                startCountdown();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Checks run in order and stop at the first failure: phone entered, 11 characters, code
     * requested, code entered, both passwords entered, passwords identical.
     */
    private void submitNewPassword() {
        String mobile = phoneEdit.getText().toString().trim();
        // The code is lower-cased but not trimmed, and the passwords keep any spaces exactly as
        // typed.
        String code = codeEdit.getText().toString().toLowerCase();
        String password = passwordEdit.getText().toString();
        String passwordAgain = confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.hint_input_phone));
            return;
        }
        if (mobile.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }
        if (!codeSent) {
            showToast("请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.hint_input_code));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            showToast("请再次输入新密码");
            return;
        }
        if (!TextUtils.equals(password, passwordAgain)) {
            showToast("两次输入的新密码不一致");
            return;
        }
        showProgress("正在设置密码...");
        Map<String, Object> params = new HashMap<>();
        // The phone goes under the key "phone" here, while the code request sends it as "mobile".
        params.put("phone", mobile);
        params.put("code", code);
        params.put("password", password);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_find.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String requestUrl, String resultJson) {
                super.onSuccess(requestUrl, resultJson);
                showToast("设置成功!");
                // Blanks the saved password preference so it no longer holds the old password.
                UserPrefs.putString("passWord", "");
                finish();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Counts 60 seconds in 1-second steps, updating the code label on each tick.
     */
    private void startCountdown() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                codeText.setText("重新获取");
                codeEnabled = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 1 to the whole seconds left, so 59,400 ms left shows 60 and 400 ms left
                // shows 1, and the label never reaches 0 before onFinish replaces it.
                codeText.setText((millisUntilFinished / 1000 + 1) + "秒后重新获取");
                codeEnabled = false;
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; the three clear buttons only empty their own field.
        switch (v.getId()) {
            case R.id.txt_finish:
                submitNewPassword();
                break;
            case R.id.txt_code:
                sendVerificationCode();
                break;
            case R.id.btn_phone_delete:
                phoneEdit.setText("");
                break;
            case R.id.btn_pwd_delete:
                passwordEdit.setText("");
                break;
            case R.id.btn_pwd_delete_two:
                confirmPasswordEdit.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks do not update codeText after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
