/*
 * Registration form for one activity. initView takes the ActivityData passed as the "ActivityData"
 * extra, prefills name and phone from UserPrefs, and wires the count steppers and the confirm
 * button to onClick. The adult and child counts are kept in fields and copied into their text
 * views, but submitApply reads the text views, not the fields. On confirm the name and phone are
 * checked and a JSON POST is sent; success closes the screen with RESULT_OK.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.ownersapp.data.ActivityData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class ActivityApplyActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit, phoneEdit, remarkEdit;
    private TextView adultCountText, childrenCountText;
    private TextView adultMinusText, adultPlusText;
    private TextView childrenMinusText, childrenPlusText;
    private TextView sureButton;

    /**
     * Set once in initView. Its id identifies the activity in the request, and its participateNum
     * and num strings cap the adult count.
     */
    private ActivityData activityData;
    /**
     * Start values of the steppers: at least one adult and zero children.
     */
    private int adultCount = 1;
    private int childrenCount = 0;

    /**
     * 提交报名
     */
    private void submitApply() {

        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // The counts are sent as the text shown in the count views, so they match adultCount and
        // childrenCount only as far as onClick has written them.
        String adultNum = adultCountText.getText().toString();
        String childrenNum = childrenCountText.getText().toString();
        String remark = remarkEdit.getText().toString().trim();

        // Only name and phone are required. Remark may be empty, and the phone format is not
        // checked.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        // The callback's onStart dismisses this dialog, not its success or failure handling.
        showProgress("正在报名...");

        Map<String, Object> map = new HashMap<>();
        map.put("id", activityData.getId());
        map.put("ownerId", UserPrefs.getString("id"));
        map.put("name", name);
        map.put("mobile", phone);
        map.put("adultNum", adultNum);
        map.put("childrenNum", childrenNum);
        map.put("remark", remark);
        map.put("roomNumber", UserPrefs.getString("roomNumber"));
        String params = JsonPostRequest.toJsonString(map, true, this);
        ResponseCallback<String> callback = new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String data, String message) {
                super.onSuccess(data, message);

                showToast("报名成功！");

                // ActivityDetailActivity starts this screen with request code 100 and reloads its
                // detail when it gets RESULT_OK.
                setResult(RESULT_OK);
                finish();

            }

        };

        JsonPostRequest request = new JsonPostRequest("https://owner-service.example/cus-service/content/interface_activity_participate.shtml", params, callback);

        executeRequest(request);
    }

    private void initView() {

        // Without the extra the screen closes before any listener is set, so onClick never runs
        // with a null activityData.
        activityData = (ActivityData) getIntent().getSerializableExtra("ActivityData");
        if (activityData == null) {
            finish();
            return;
        }

        nameEdit = (EditText) findViewById(R.id.edt_name);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        remarkEdit = (EditText) findViewById(R.id.edt_remark);
        adultCountText = (TextView) findViewById(R.id.txt_adult_count);
        adultMinusText = (TextView) findViewById(R.id.txt_adult_minus);
        adultPlusText = (TextView) findViewById(R.id.txt_adult_plus);
        childrenCountText = (TextView) findViewById(R.id.txt_children_count);
        childrenMinusText = (TextView) findViewById(R.id.txt_children_minus);
        childrenPlusText = (TextView) findViewById(R.id.txt_children_plus);
        sureButton = (TextView) findViewById(R.id.btn_sure);

        childrenMinusText.setOnClickListener(this);
        childrenPlusText.setOnClickListener(this);
        adultMinusText.setOnClickListener(this);
        adultPlusText.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        nameEdit.setText(UserPrefs.getString("loginName"));
        phoneEdit.setText(UserPrefs.getString("mobile"));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.txt_adult_minus:
                // Adults never drop below one.
                if (adultCount > 1) {
                    adultCount--;
                    adultCountText.setText(String.valueOf(adultCount));
                }
                break;
            case R.id.txt_adult_plus:
                // remaining places; stays 100 when the numbers cannot be parsed
                int maxAdultCount = 100;
                try {
                    // The cap is participateNum minus num. For example, "30" and "12" give 18, so
                    // taps stop once adultCount reaches 18. A cap of 1 or less blocks every
                    // increment. A null or non-numeric string throws NumberFormatException and
                    // leaves the cap at 100.
                    int participateNum = Integer.parseInt(activityData.getParticipateNum());
                    int num = Integer.parseInt(activityData.getNum());
                    maxAdultCount = participateNum - num;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (adultCount < maxAdultCount) {
                    adultCount++;
                    adultCountText.setText(String.valueOf(adultCount));
                }
                break;
            case R.id.txt_children_minus:
                // Children may go down to zero but not below.
                if (childrenCount > 0) {
                    childrenCount--;
                    childrenCountText.setText(String.valueOf(childrenCount));
                }
                break;
            case R.id.txt_children_plus:
                // The guard tests adultCount, not childrenCount: while adults are under 100, each
                // tap adds one child.
                if (adultCount < 100) {
                    childrenCount++;
                    childrenCountText.setText(String.valueOf(childrenCount));
                }
                break;
            case R.id.btn_sure:
                submitApply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views by id.
        setContentView(R.layout.activity_activity_apply);
        setupToolbar("确认报名信息");

        initView();
    }
}
