/*
 * Collects a visitor invitation (door device, visit time, visit count, name and phone) and turns
 * it into a visitor QR code through two chained HTTP requests, then opens VisitorsActivity with
 * the result. The device list is first filled from the "deviceData" preference in initView, then
 * refreshed from the device-list endpoint. On error it falls back to that cached copy. The pickers
 * write into text views, and submitForm reads them back into fields, validates them, puts the
 * chosen device key into keys and calls requestVisitorCode. Its success handler passes the
 * returned id to submitVisitor. The activity stays registered with EventBus between onCreate and
 * onDestroy.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.ownersapp.bean.FeedbackResultEvent;
import com.evnerel.ownersapp.data.DeviceData;
import com.evnerel.ownersapp.data.LLingQrcode;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.QrCodeGenerator;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客邀请界面
 */
public class VisitorsInviteActivity extends BaseActivity implements View.OnClickListener {

    private TextView deviceText;
    private TextView timeText;
    private TextView frequencyText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Button submitButton;

    /**
     * Set only by the device picker. submitForm refuses to continue while it is null.
     */
    private DeviceData selectedDevice;
    /**
     * Shared by initView, both loadDevices callbacks and the device picker. Each load clears the
     * list before adding, so reloads never duplicate entries.
     */
    private List<DeviceData> devices = new ArrayList<>();
    /**
     * Device keys sent as sdkKeys. submitForm rebuilds it with exactly one key per submission.
     */
    private List<String> keys = new ArrayList<>();
    /**
     * Choices for the number of visits. The picked string ends up as effecNumber in submitVisitor.
     */
    private String[] frequencyOptions = {"1", "2", "3", "4", "5"};

    /**
     * Minute precision matches the picker, whose seconds column is hidden. The formatted string is
     * both shown and passed to ToastUtil checks.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Snapshots of the form taken in submitForm. submitVisitor reads them later for the request
     * and the extras, so they must be set before requestVisitorCode runs.
     */
    private String frequency = "";
    private String visitTime = "";
    private String visitorName = "";
    private String visitorPhone = "";


    /**
     * Posts an empty parameter map to the device-list endpoint. The "data" array of the reply
     * replaces devices.
     */
    private void loadDevices() {
        OwnerRequest request = new OwnerRequest(this, true,
                "https://ownersapp.example/cus-service/content/interface_entdevicelist_query.shtml",
                new ResponseCallback<String>(this) {

                    @Override
                    protected void handleError(int errorCode, String errorMsg) {
                        super.handleError(errorCode, errorMsg);
                        // On error the cached preference copy is parsed the same way as in
                        // initView. If the cache is empty, devices keeps whatever it already held.
                        String content = UserPrefs.getString("deviceData");
                        if (!TextUtils.isEmpty(content)) {
                            JsonParser<DeviceData> parser = new JsonParser<>(DeviceData.class);
                            List<DeviceData> deviceDataList = parser.parseList(content, "data");
                            devices.clear();
                            devices.addAll(deviceDataList);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(String errorCode, String response) {
                        super.onSuccess(errorCode, response);
                        JsonParser<DeviceData> parser = new JsonParser<>(DeviceData.class);
                        List<DeviceData> deviceDataList = parser.parseList(response, "data");
                        devices.clear();
                        devices.addAll(deviceDataList);
                    }
                }
        );
        Map<String, Object> params = new HashMap<>();
        request.setParams(params);
        // The reply arrives asynchronously, so a device picker opened before it lands shows the
        // cached list.
        executeRequest(request);
    }

    /**
     * Names keep the list's order, so a picker index maps back to the same DeviceData through
     * deviceDatas.get(which).
     */
    private String[] getDeviceNames(List<DeviceData> deviceDatas) {
        int count = deviceDatas.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            DeviceData data = deviceDatas.get(i);
            names[i] = data.getDeviceName();
        }
        return names;
    }

    private void requestVisitorCode() {
        // This progress dialog stays up across the first request. It is dismissed in onFailure, in
        // the catch below, or when submitVisitor's request starts.
        showProgress("正在生成访客码...");
        Map<String, Object> pp = new HashMap();
        JSONObject message = new JSONObject();
        JSONObject requestParam = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // Header values come from QrCodeGenerator fields, and requestParam is sent empty.
            header.put("signature", QrCodeGenerator.uuidToken);
            header.put("token", QrCodeGenerator.stampValue);
            message.put("requestParam", requestParam);
            message.put("header", header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON envelope travels under the single "MESSAGE" parameter, the same shape
        // submitVisitor uses.
        pp.put("MESSAGE", message);

        // The endpoint path ends with QrCodeGenerator.secretHex.
        OwnerRequest request = new OwnerRequest(this, true,
                "http://api.linglingkaimen.net:8889/cgi-bin/qrcode/getLingLingId/" + QrCodeGenerator.secretHex,
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onFailure(String msg, String code) {
                        super.onFailure(msg, code);
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String errorCode, String response) {
                        super.onSuccess(errorCode, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing responseResult, or a value that is not a String, throws
                            // here. The catch then dismisses progress and shows the failure toast.
                            JSONObject object1 = object.getJSONObject("responseResult");
                            Iterator<String> iterator = object1.keys();
                            String lingLingId = "";
                            // keeps the value of the last key in the result
                            while (iterator.hasNext()) {
                                lingLingId = (String) object1.get("" + iterator.next());
                            }
                            // The second request is chained only after the id is read, so
                            // submitVisitor never runs without one.
                            submitVisitor(lingLingId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgress();
                            VisitorsInviteActivity.this.showToast("生成访客码失败!");
                        }
                    }
                });
        // Caching is off so every submission asks the server for a fresh id.
        request.setShouldCache(false);
        request.setParams(pp);
        executeRequest(request);
    }

    private void submitVisitor(String LingLingId) {
        Map<String, Object> pp = new HashMap();
        JSONObject message = new JSONObject();
        JSONObject requestParam = new JSONObject();
        JSONArray sdkKeys = new JSONArray();
        JSONObject header = new JSONObject();
        try {
            String temp;
            Log.i("JsonPostRequest", "keys.size = " + keys.size());
            // Copies keys into the JSON array in order. After submitForm this is a single key.
            for (int i = 0; i < keys.size(); i++) {
                temp = keys.get(i);
                sdkKeys.put(temp);
            }
            requestParam.put("lingLingId", LingLingId);
            requestParam.put("sdkKeys", sdkKeys);

            // startTime goes out as epoch milliseconds, while endTime is the string
            // ToastUtil.minutesFromNow derives from the visit time the user picked.
            long now = System.currentTimeMillis();
            requestParam.put("startTime", now);
            String endTime = ToastUtil.minutesFromNow(visitTime);
            Log.i("JsonPostRequest", "endTime = " + endTime);
            requestParam.put("endTime", endTime);
            requestParam.put("effecNumber", frequency);
            requestParam.put("strKey", "12345678");
            header.put("signature", QrCodeGenerator.uuidToken);
            header.put("token", QrCodeGenerator.stampValue);
            message.put("requestParam", requestParam);
            message.put("header", header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pp.put("MESSAGE", message);

        OwnerRequest request = new OwnerRequest(this, true,
                "http://api.linglingkaimen.net:8889/cgi-bin/qrcode/addVisitorQrCode/" + QrCodeGenerator.secretHex,
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog from requestVisitorCode closes as soon as this
                        // request starts, not when its reply arrives.
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String errorCode, String response) {
                        super.onSuccess(errorCode, response);
                        JsonParser<LLingQrcode> parser = new JsonParser<>(LLingQrcode.class);
                        // Parses the "responseResult" object. A null result leads to the failure
                        // toast and no navigation.
                        LLingQrcode lingQrcode = parser.parseObject(response, "responseResult");
                        if (lingQrcode != null) {
                            // Forwards the server's QR data together with the chosen device and
                            // the form snapshots taken in submitForm.
                            Intent intent = new Intent(VisitorsInviteActivity.this, VisitorsActivity.class);
                            intent.putExtra("LLingQrcode", lingQrcode);
                            intent.putExtra("DeviceData", selectedDevice);

                            intent.putExtra("Frequency", frequency);
                            intent.putExtra("Time", visitTime);
                            intent.putExtra("Name", visitorName);
                            intent.putExtra("Phone", visitorPhone);
                            startActivity(intent);
                        } else {
                            VisitorsInviteActivity.this.showToast("生成访客码失败!");
                        }
                    }
                });
        request.setShouldCache(false);
        request.setParams(pp);
        executeRequest(request);
    }

    private void showDevicePicker(final List<DeviceData> deviceDatas) {
        // With no devices, whether cached or loaded, the picker is not shown and a retry toast
        // appears instead.
        if (deviceDatas.isEmpty()) {
            showToast("获取门禁设备信息失败, 请稍后重试!");
            return;
        }
        final String[] names = getDeviceNames(deviceDatas);
        if (names.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择门禁设备");
            builder.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Text and selectedDevice use the same index, so the label always names the
                    // stored device.
                    deviceText.setText(names[which]);
                    selectedDevice = deviceDatas.get(which);
                }
            });
            builder.show();
        }
    }

    private void showFrequencyPicker() {
        if (frequencyOptions.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择来访次数");
            builder.setItems(frequencyOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only the label changes here. submitForm reads the count back from
                    // frequencyText.
                    frequencyText.setText(frequencyOptions[which]);
                }
            });
            builder.show();
        }
    }

    private void showTimePicker() {
        // The picker range runs from now to now plus two days, e.g. opened at 10:00 on day 1, the
        // latest choice is 10:00 on day 3.
        Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance(); // 当前时间 + 2天
        endDate.add(Calendar.DATE, 2);
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime;
        com.bigkoo.pickerview.listener.OnTimeSelectListener listener = new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String selectedTime = dateFormat.format(date);
                // The formatted time is checked again with ToastUtil.isWithinTwoDays. A rejected
                // choice leaves the previous text as it was and only shows a toast.
                if (ToastUtil.isWithinTwoDays(selectedTime)) {
                    timeText.setText(selectedTime);
                } else {
                    showToast("请选择有效的来访时间！");
                }
            }
        };

        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, listener);
        // Shows year, month, day, hour and minute columns, with seconds hidden to match
        // dateFormat.
        pvTime.setType(new boolean[]{true, true, true, true, true, false});
        pvTime.setCancelText("取消");
        pvTime.setSubmitText("确定");
        pvTime.setSubCalSize(16);
        pvTime.setContentTextSize(16);
        pvTime.setTitleSize(18);
        pvTime.setLineSpacingMultiplier(2.0f);
        pvTime.setOutSideCancelable(true);
        pvTime.isCyclic(false);
        pvTime.setTitleText("请选择有效期");
        pvTime.setTitleColor(this.getResources().getColor(R.color.my_717171));
        pvTime.setSubmitColor(this.getResources().getColor(R.color.colorPrimary));
        pvTime.setCancelColor(this.getResources().getColor(R.color.my_666666));
        pvTime.setTitleBgColor(this.getResources().getColor(R.color.title_bg));
        pvTime.setBgColor(this.getResources().getColor(R.color.white));
        pvTime.setTextColorCenter(this.getResources().getColor(R.color.colorPrimary));
        pvTime.setRangDate(startDate, endDate);
        pvTime.setLabel("年", "月", "日", "时", "分", "秒");
        pvTime.isCenterLabel(false);
        pvTime.isDialog(false);
        pvTime.build().show();
    }

    private void submitForm() {
        // Values are re-read from the views on every submit, so edits made after an earlier
        // attempt are used.
        frequency = frequencyText.getText().toString();
        visitTime = timeText.getText().toString();
        visitorName = nameEdit.getText().toString().trim();
        visitorPhone = phoneEdit.getText().toString().trim();
        // Any unchosen or blank field stops submission with a single toast.
        if (selectedDevice == null ||
                TextUtils.isEmpty(frequency) ||
                TextUtils.isEmpty(visitTime) ||
                TextUtils.isEmpty(visitorName) ||
                TextUtils.isEmpty(visitorPhone)) {
            showToast("还有未完成的输入项！");
            return;
        }
        if (!ToastUtil.isValidPhoneNumber(visitorPhone)) {
            showToast("请输入有效的电话号码");
            return;
        }

        // With an empty device list, a non-cancelable dialog offers only the button that finishes
        // the activity.
        if (devices.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder.setMessage("没有可开门的设备")
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            }).create();
            dialog.show();
            return;
        }
        // keys is reset so repeated submits send only the currently selected device's key.
        keys.clear();
        keys.add(selectedDevice.getDeviceKey());

        // 提交访客信息，获取访客码
        requestVisitorCode();
    }

    protected void initView() {
        deviceText = (TextView) findViewById(R.id.txt_device);
        timeText = (TextView) findViewById(R.id.txt_time);
        frequencyText = (TextView) findViewById(R.id.txt_frequency);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        submitButton = (Button) findViewById(R.id.submit_btn);

        deviceText.setOnClickListener(this);
        frequencyText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Pre-fills devices from the cached preference, so the picker works before loadDevices
        // replies.
        String content = UserPrefs.getString("deviceData");
        if (!TextUtils.isEmpty(content)) {
            JsonParser<DeviceData> parser = new JsonParser<>(DeviceData.class);
            List<DeviceData> deviceDataList = parser.parseList(content, "data");
            devices.clear();
            devices.addAll(deviceDataList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_device:
                showDevicePicker(devices);
                break;
            case R.id.txt_frequency:
                showFrequencyPicker();
                break;
            case R.id.txt_time:
                showTimePicker();
                break;
            case R.id.submit_btn:
                submitForm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy. EventBus needs at least one
        // @Subscribe method on a registered class, which the handler below provides.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_visitors_invite);
        setupToolbar("访客邀请");
        // Views are bound before loadDevices, whose callbacks and the pickers rely on them.
        initView();
        loadDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FeedbackResultEvent event) {
    }

}
