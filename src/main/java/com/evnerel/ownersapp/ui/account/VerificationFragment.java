/*
 * Runs the phone-verification step of sign-up: the user enters an 11-character phone number,
 * requests an SMS code, types it and, once the agreement box is ticked, submits it. requestCode
 * sends the number and, on success, sets codeSent and starts a 60-second CountDownTimer that
 * clears canRequestCode while it ticks, which blocks repeat requests. submitVerification checks
 * the same inputs plus codeSent and the checkbox, sends phone and code, reads data.ownerId from
 * the reply and shows RegisterFragment over this fragment. Text watchers on both fields enable the
 * next button only while both are non-empty, and onDestroy cancels the timer.
 */
package com.evnerel.ownersapp.ui.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentTransaction;

import com.evnerel.ownersapp.ui.LoginActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.CaptchaHelper;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 类描述：验证手机号码
 * *
 */
public class VerificationFragment extends BaseFragment implements View.OnClickListener {
    private EditText phoneEdit;
    private ImageView deleteButton;
    private Button nextButton;
    private EditText codeEdit;
    private ImageView captchaImage;
    private AppCompatCheckBox agreeCheckBox;
    private TextView loginButton;
    private TextView getCodeText;
    private TextView userProtocolText;
    private TextView privacyPolicyText;
    /**
     * Set only after a successful code request and never cleared here; submitVerification refuses
     * to submit until it is true.
     */
    private boolean codeSent = false;
    /**
     * Starts true; each countdown tick sets it false and onFinish sets it back to true.
     */
    private boolean canRequestCode = true;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 获取短信验证码
     */
    private void requestCode() {
        // Ignores taps on the code text while a countdown is running.
        if (!canRequestCode) {
            return;
        }

        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_input_phone));
            return;
        }

        // Only the length is checked here, so exactly 11 characters after trimming passes; for
        // example "138 0000 0000" with its inner spaces is 13 characters and is refused.
        if (phone.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }
        // The progress dialog is dismissed in the callback's onStart.
        showProgress("正在获取验证码...");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", 1);
        ResponseCallback<String> callback = new ResponseCallback<String>(getActivity()) {
            @Override
            protected void onSuccess(String What, String json) {
                super.onSuccess(What, json);
                showToast("验证已发送！");
                codeSent = true;
                startCountdown();
            }

            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }
        };
        OwnerRequest request = new OwnerRequest(getActivity(), true, "https://api.portal.example/cus-service/content/interface_identifying_code_get.shtml", callback);
        request.setParams(map);
        executeRequest(request);
    }

    /**
     * 打开输入个人信息的界面
     */
    private void openAccountInfo(String ownerId, String phone) {
        // Adds RegisterFragment and hides this one instead of replacing it, so this fragment stays
        // added with its field values. The four animations are for enter, exit, pop enter and pop
        // exit.
        RegisterFragment fragment = RegisterFragment.newInstance(ownerId, phone);
        FragmentTransaction supportFragmentManager = getFragmentManager().beginTransaction();
        supportFragmentManager.setCustomAnimations(R.anim.ad_next_in, R.anim.ad_next_out, R.anim.ad_previous_in, R.anim.ad_previous_out);
        supportFragmentManager.add(R.id.fragment_content, fragment, "AccountInfoFragment");
        supportFragmentManager.hide(this);
        supportFragmentManager.commit();
    }

    /**
     * 提交验证码验证
     */
    private void submitVerification() {
        // The keyboard is hidden first, so it is gone even when a check below returns early.
        hideKeyboard(phoneEdit);
        final String phone = phoneEdit.getText().toString().trim();
        // The code is lower-cased but not trimmed, so "AB12" is sent as "ab12" and trailing spaces
        // are kept, unlike the trimmed phone.
        String code = codeEdit.getText().toString().toLowerCase();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_input_phone));
            return;
        }

        if (phone.length() != 11) {
            showToast(getString(R.string.toast_correct_phone));
            return;
        }

        // The checks run in a fixed order (phone empty, phone length, code requested, code empty,
        // agreement ticked), and only the first failure shows its toast.
        if (!codeSent) {
            showToast("请获取验证码");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.hint_input_code));
            return;
        }

        if (!agreeCheckBox.isChecked()) {
            showToast("请先阅读及同意'用户协议'和'隐私政策'");
            return;
        }
        showProgress(getString(R.string.verification_ing));
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("identifyingCode", code);
        ResponseCallback<String> callback = new ResponseCallback<String>(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String What, String json) {
                super.onSuccess(What, json);
                try {
                    // A reply without a "data" object throws JSONException, which is printed and
                    // skips navigation. A missing ownerId leaves it as "" and still opens the next
                    // screen.
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                    String ownerId = "";
                    if (jsonObject.has("ownerId")) {
                        ownerId = jsonObject.getString("ownerId");
                    }
                    openAccountInfo(ownerId, phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        OwnerRequest request = new OwnerRequest(getActivity(), true, "https://api.portal.example/cus-service/content/interface_identifying_code_check.shtml", callback);
        request.setParams(map);
        executeRequest(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_code:
                requestCode();
                break;
            case R.id.btn_phone_delete:
                phoneEdit.setText("");
                break;
            case R.id.next_btn:
                submitVerification();
                break;
            case R.id.btn_login:
                // Finishing the host activity after starting login leaves this sign-up flow out of
                // the back stack.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
            case R.id.txt_user_protocol: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Both agreement links open WebViewActivity, passing the page through the "url"
                // and "title" extras.
                intent.putExtra("url", "https://api.portal.example/cus-service/agreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            }
            case R.id.txt_privacy_policy: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://api.portal.example/cus-service/privacy.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            }

        }
    }

    private void startCountdown() {
        // Runs for 60,000 ms and ticks every 1,000 ms. The label adds 1 before joining the text,
        // so 59,400 ms left shows 59 + 1 = 60 seconds instead of 59.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText(millisUntilFinished / 1000 + 1 + "秒后重新获取");
                // Set on every tick, so requests stay blocked for the whole countdown.
                canRequestCode = false;
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label changes to a retry prompt and code requests
                // are allowed again.
                getCodeText.setText("重新获取");
                canRequestCode = true;
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification, container, false);
        deleteButton = view.findViewById(R.id.btn_phone_delete);
        phoneEdit = view.findViewById(R.id.phone_edit);
        codeEdit = view.findViewById(R.id.et_code);
        captchaImage = view.findViewById(R.id.iv_showCode);
        nextButton = view.findViewById(R.id.next_btn);
        agreeCheckBox = view.findViewById(R.id.check_box_agree);
        userProtocolText = view.findViewById(R.id.txt_user_protocol);
        privacyPolicyText = view.findViewById(R.id.txt_privacy_policy);
        getCodeText = view.findViewById(R.id.txt_code);
        loginButton = view.findViewById(R.id.btn_login);

        captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
        captchaImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        userProtocolText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);

        loginButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userProtocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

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
                // An empty phone hides the delete button and disables next. A non-empty phone
                // enables next only if the code field, read trimmed, is also non-empty.
                if (TextUtils.isEmpty(s.toString())) {
                    deleteButton.setVisibility(View.INVISIBLE);
                    nextButton.setEnabled(false);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(code)) {
                        nextButton.setEnabled(true);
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
                // Mirrors the phone watcher, so next is enabled only while both fields hold text.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        nextButton.setEnabled(true);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to getCodeText after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
