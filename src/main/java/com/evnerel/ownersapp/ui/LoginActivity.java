/*
 * Password login screen: onCreate finds the views, refills the fields from UserPrefs when the
 * remember flag is set, and attaches the listeners. Two text watchers enable the login button only
 * while both fields hold text. onClick routes each tap to the matching action, and login() checks
 * the input and the agreement flag before it posts the credentials through OwnerRequest. On
 * success the remember choice is written to UserPrefs and navigateToMain saves the session and
 * opens MainActivity. Code login is started for a result with request code 100, so a successful
 * code login also closes this screen through onActivityResult.
 */
package com.evnerel.ownersapp.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private AppCompatCheckBox rememberCheckBox;
    private AppCompatCheckBox showPasswordCheckBox;
    private TextView visitorLoginView;
    private TextView privacyPolicyView;
    private TextView userProtocolView;
    private AppCompatCheckBox agreeCheckBox;
    /**
     * Mirrors the agreement checkbox through its listener and starts false; login() sends no
     * request while it is false.
     */
    private boolean agreed = false;
    private Button loginButton;
    private ImageView clearUserButton;
    private ImageView clearPasswordButton;
    private ImageView codeLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        setStatusBarStyle(this, true);
        // The layout must be inflated before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_login);
        usernameEdit = (EditText) findViewById(R.id.username_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        rememberCheckBox = (AppCompatCheckBox) findViewById(R.id.check_box);
        clearUserButton = (ImageView) findViewById(R.id.btn_user_delete);
        clearPasswordButton = (ImageView) findViewById(R.id.btn_pwd_delete);
        userProtocolView = (TextView) findViewById(R.id.txt_user_protocol);
        privacyPolicyView = (TextView) findViewById(R.id.txt_privacy_policy);
        showPasswordCheckBox = (AppCompatCheckBox) findViewById(R.id.check_open);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.check_box_agree);
        loginButton = (Button) findViewById(R.id.btn_login);
        visitorLoginView = (TextView) findViewById(R.id.txt_visitor_login);
        codeLoginButton = (ImageView) findViewById(R.id.img_code_login);
        TextView registerView = (TextView) findViewById(R.id.btn_register);
        TextView forgetPasswordView = (TextView) findViewById(R.id.forget_password_tv);
        registerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userProtocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        /*
         * 账号是否记住
         * */
        String isRemember = UserPrefs.getString("isRememberAccount");
        // Only the stored value "1" restores the fields; any other value, including an absent one,
        // leaves them empty and the box unchecked.
        if (TextUtils.equals("1", isRemember)) {
            rememberCheckBox.setChecked(true);
            String phone = UserPrefs.getString("mobile");
            String password = UserPrefs.getString("passWord");
            usernameEdit.setText(phone);
            // This puts the cursor after the restored number, so the stored mobile value must be
            // non-null here for length() to succeed.
            usernameEdit.setSelection(phone.length());
            passwordEdit.setText(password);
            // The text watchers are attached further down, so the setText calls above do not reach
            // them; the button has to be enabled here by hand.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                loginButton.setEnabled(true);
            }
        } else {
            rememberCheckBox.setChecked(false);
        }
        loginButton.setOnClickListener(this);
        visitorLoginView.setOnClickListener(this);
        codeLoginButton.setOnClickListener(this);
        userProtocolView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked restores web-password
                // masking together with the matching icon.
                if (isChecked) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    showPasswordCheckBox.setBackgroundResource(R.mipmap.pwd_checkbox_watch);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                    showPasswordCheckBox.setBackgroundResource(R.mipmap.pwd_checkbox_watch_s);
                }
                // Changing the input type can move the cursor, so it is put back at the length of
                // the trimmed text; with "ab " that is position 2.
                passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused field's clear button is shown and the other is hidden; gaining
                // focus on an empty field changes nothing.
                if (hasFocus) {
                    if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                    } else {
                        clearUserButton.setVisibility(View.VISIBLE);
                        clearPasswordButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearUserButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    } else {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                        clearUserButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearPasswordButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The username is tested untrimmed and the password trimmed: a username of "  "
                // counts as filled, while a password of "  " counts as empty and leaves the button
                // unchanged.
                String password = passwordEdit.getText().toString().trim();
                // Emptying either field disables login; filling one enables it only if the other
                // already holds text, otherwise the button state is left as it was.
                if (TextUtils.isEmpty(s.toString())) {
                    clearUserButton.setVisibility(View.INVISIBLE);
                    loginButton.setEnabled(false);
                } else {
                    clearUserButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(password)) {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String username = usernameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s.toString())) {
                    clearPasswordButton.setVisibility(View.INVISIBLE);
                    loginButton.setEnabled(false);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(username)) {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });
        clearUserButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        // Runtime permission checks exist only from API 23 (M) on; the request uses code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (LoginActivity.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                LoginActivity.this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_visitor_login:
                // Visitor entry blanks the stored mobile and password and clears the user before
                // opening MainActivity; finish() takes this screen off the back stack.
                UserPrefs.putString("mobile", "");
                UserPrefs.putString("passWord", "");
                UserPrefs.clearUser();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget_password_tv:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.btn_login:
                login();
                break;
            /*
             * 一键清除值
             * */
            case R.id.btn_user_delete:
                usernameEdit.setText("");
                break;
            case R.id.btn_pwd_delete:
                passwordEdit.setText("");
                break;
            case R.id.img_code_login:
                // Code 100 is the request code that onActivityResult matches to close this screen
                // after a code login.
                startActivityForResult(new Intent(this, LoginByCodeActivity.class), 100);
                break;
            case R.id.txt_user_protocol:
                Intent intent = new Intent(this, WebViewActivity.class);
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

    /**
     * Checks run in this order: username, password, agreement. The first one that fails shows a
     * toast and returns before any request is built.
     */
    private void login() {
        hideKeyboard(usernameEdit);
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.username_hit));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_hit));
            return;
        }

        if (!agreed) {
            showToast("请先阅读及同意'用户协议'和'隐私政策'");
            return;
        }

        // The trimmed values go out under the keys loginName and loginPwd.
        final Map<String, Object> params = new HashMap<>();
        params.put("loginName", username);
        params.put("loginPwd", password);
        // This progress dialog is dismissed in the callback's onStart, so it closes when the
        // request starts rather than when the response arrives.
        showProgress(getString(R.string.login_ing));
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_login.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String result) {
                super.onSuccess(msg, result);
                // The response body is parsed into LoginData before any preference is changed.
                LoginData loginData = new JsonParser<>(LoginData.class).parseData(result);
                // A checked remember box stores "1" and the password; an unchecked one stores "0"
                // and a blank password, so the next onCreate leaves the fields empty.
                if (rememberCheckBox.isChecked()) {
                    UserPrefs.putString("isRememberAccount", "1");
                    UserPrefs.putString("passWord", password);
                } else {
                    UserPrefs.putString("isRememberAccount", "0");
                    UserPrefs.putString("passWord", "");
                }
                navigateToMain(loginData);
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Saves the parsed session to UserPrefs first, then posts a new, empty LoginData on the
     * default EventBus as a login signal; the parsed object goes only to UserPrefs.
     */
    private void navigateToMain(LoginData loginData) {
        UserPrefs.saveLoginData(loginData);
        EventBus.getDefault().post(new LoginData());
        Intent intent = new Intent(this, MainActivity.class);
        // finish() below removes the login screen, so Back from MainActivity does not return to
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled or failed child screen returns a code other than RESULT_OK, so the login
        // screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        
        switch (requestCode) {
            // Request 100 is the code login screen, which sets RESULT_OK after it has already
            // started MainActivity, so this screen only needs to close itself.
            case 100:
                finish();
                break;
        }
    }
}
