/*
 * Fetches a six-digit door code for the logged-in owner and shows how long it stays valid. Each
 * tap on the create button sends the stored user id in a signed request URL. The success handler
 * pulls data.dynamicCode out of the JSON, spreads its six characters over six text boxes and
 * restarts the countdown. PasswordCountDownTimer then drives the circular progress view and the
 * remaining-time text until it reports that the code has expired. onDestroy cancels the timer.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.CircularProgressView;
import com.ziwei.ownersapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordOpenDoorActivity extends BaseActivity implements View.OnClickListener {
    private TextView pwdDigit1;
    private TextView pwdDigit2;
    private TextView pwdDigit3;
    private TextView pwdDigit4;
    private TextView pwdDigit5;
    private TextView pwdDigit6;
    private TextView timeInfoText;
    private TextView timeText;
    private Button createButton;
    private RelativeLayout failLayout;
    private RelativeLayout createLayout;

    private CircularProgressView progressView;

    /**
     * Holds the last code received; it is replaced on every parsed reply, even one that then fails
     * the length check.
     */
    private String password;

    /**
     * Created on the first valid code and reused for later ones; onDestroy cancels it and sets it
     * back to null.
     */
    private PasswordCountDownTimer countDownTimer;

    private void initView() {
        progressView = (CircularProgressView) findViewById(R.id.progressView);
        pwdDigit1 = (TextView) findViewById(R.id.txt_pwd1);
        pwdDigit2 = (TextView) findViewById(R.id.txt_pwd2);
        pwdDigit3 = (TextView) findViewById(R.id.txt_pwd3);
        pwdDigit4 = (TextView) findViewById(R.id.txt_pwd4);
        pwdDigit5 = (TextView) findViewById(R.id.txt_pwd5);
        pwdDigit6 = (TextView) findViewById(R.id.txt_pwd6);
        timeInfoText = (TextView) findViewById(R.id.txt_time_info);
        createLayout = (RelativeLayout) findViewById(R.id.layout_pwd_create);
        failLayout = (RelativeLayout) findViewById(R.id.layout_pwd_create_fail);
        timeText = (TextView) findViewById(R.id.txt_time);
        createButton = (Button) findViewById(R.id.btn_create);

        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                requestPassword();
                break;
        }
    }

    private void requestPassword() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ownerId", UserPrefs.getString("id"));

        String requestUrl = "https://property.example/cus-service/content/interface_openTheDoor_dynamicCode.shtml";
        // The parameters are folded into the URL by buildSignedUrl rather than set with setParams
        // as on the parking screens.
        OwnerRequest request = new OwnerRequest(this,
                OwnerRequest.buildSignedUrl(requestUrl, params, false), new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String jsonCode, String jsonData) {
                super.onSuccess(jsonCode, jsonData);

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The reply must hold a "data" object with a "dynamicCode" string. If either
                    // is missing, org.json throws JSONException, which is caught below, and the
                    // screen is left as it was.
                    jsonData = jsonObject.getJSONObject("data").getString("dynamicCode");
                    password = jsonData;
                    createButton.setText("重新生成");

                    // Only a code of exactly six characters is shown, one per box; anything else,
                    // including an empty code, switches to the failure layout.
                    if (!TextUtils.isEmpty(password) && password.length() == 6) {
                        failLayout.setVisibility(View.GONE);
                        createLayout.setVisibility(View.VISIBLE);

                        pwdDigit1.setText(String.valueOf(password.charAt(0)));
                        pwdDigit2.setText(String.valueOf(password.charAt(1)));
                        pwdDigit3.setText(String.valueOf(password.charAt(2)));
                        pwdDigit4.setText(String.valueOf(password.charAt(3)));
                        pwdDigit5.setText(String.valueOf(password.charAt(4)));
                        pwdDigit6.setText(String.valueOf(password.charAt(5)));

                        // The first valid code creates the timer: 301000 ms is a 301-second
                        // countdown with a requested tick interval of 1 ms.
                        if (countDownTimer == null) {
                            countDownTimer = new PasswordCountDownTimer(301000, 1);
                            countDownTimer.start();
                        } else {
                            // For a repeat code the running timer is cancelled and the progress
                            // and time text are cleared, so the new countdown starts from empty.
                            progressView.setProgress(0f);
                            countDownTimer.cancel();
                            timeText.setText("");
                        }
                        countDownTimer.start();
                    } else {
                        failLayout.setVisibility(View.VISIBLE);
                        createLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        executeRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_open_door);
        setupToolbar("密码开门");

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops ticks after the activity is gone, since onTick and onFinish write
        // to its views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private final class PasswordCountDownTimer extends CountDownTimer {

        public PasswordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On expiry the label above the time is hidden and the time text is replaced by the
            // expiry message.
            timeInfoText.setVisibility(View.GONE);
            timeText.setText("密码已失效，请重新生成");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated; progress is the elapsed share of 300 seconds, e.g.
            // 150000 ms left gives 150 and (300 - 150) * 100 / 300 = 50 percent.
            int time = (int) (millisUntilFinished / 1000);
            progressView.setProgress((300 - time) * 100f / 300);
            timeInfoText.setVisibility(View.VISIBLE);
            timeText.setText(ToastUtil.formatDuration(time));
        }
    }
}
