/*
 * Collects a visitor's details on one form, checks them and posts them as JSON to the visitor save
 * service. When the service returns a visitor code, it opens VisitorsHikActivity and closes the
 * form. If the launching intent carries a HikVisitorRecord extra, the form is prefilled from that
 * record. Otherwise project, house and ownerProjectId come from UserPrefs. onClick sends each tap
 * to the plate pickers, the gender list, the date picker, house selection or submit. The picker
 * callbacks and onActivityResult write their choices into the province, letter, gender and
 * ownerProjectId fields, which submit reads later.
 */
package com.evnerel.ownersapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.evnerel.ownersapp.data.HikVisitorRecord;
import com.evnerel.ownersapp.data.ProjectData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.LetterPickerDialog;
import com.evnerel.ownersapp.widget.ProvincePickerDialog;
import com.ziwei.ownersapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类： 新增、编辑邀请访客
 */
public class VisitorsInviteAddActivity extends BaseActivity implements View.OnClickListener, ProvincePickerDialog.ProvinceSelectListener, LetterPickerDialog.LetterSelectListener {

    private ImageView provinceImage;
    private ImageView letterImage;
    private TextView provinceText;
    private TextView letterText;
    private Button submitButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText carNoEdit;
    private EditText idCardEdit;
    private EditText remarkEdit;
    private TextView sexText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView projectText;
    private TextView houseText;
    private LinearLayout provinceLayout;
    private LinearLayout letterLayout;
    private HikVisitorRecord visitorRecord;

    // 车牌省、市
    private String province = "陕";
    /**
     * Starts with these defaults and changes only through onProvinceSelected and onLetterSelected;
     * initView does not set them from an edited record.
     */
    private String letter = "A";
    /**
     * The index into this array is the gender code sent to the server: picking 女 stores "0" and
     * picking 男 stores "1", which matches how initView reads a record's gender.
     */
    private String[] sexOptions = {"女", "男"};
    /**
     * Stays empty until the user picks from sexOptions or a record is loaded; submit will not
     * continue while it is empty.
     */
    private String gender = "";
    /**
     * Identifies the house the invitation is for. initView sets it from the record or from
     * UserPrefs "houseId", and onActivityResult replaces it after SelectHouseActivity returns.
     */
    private String ownerProjectId = "";

    /**
     * Minute precision, matching the picker, which hides seconds; submit sends these strings as
     * effectiveTimeBegin and effectiveTimeEnd.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_invite_add);
        setupToolbar("新增访客");
        initView();
    }

    protected void initView() {
        // Null when the list's add button starts this screen; set when
        // VisitorsInviteHikActivity.onReinvite passes a record to edit.
        visitorRecord = (HikVisitorRecord) getIntent().getSerializableExtra("HikVisitorRecord");
        provinceText = (TextView) findViewById(R.id.txt_province);
        letterText = (TextView) findViewById(R.id.txt_letter);
        provinceLayout = (LinearLayout) findViewById(R.id.layout_province);
        letterLayout = (LinearLayout) findViewById(R.id.layout_letter);
        sexText = (TextView) findViewById(R.id.txt_sex);
        startTimeText = (TextView) findViewById(R.id.txt_start_time);
        endTimeText = (TextView) findViewById(R.id.txt_end_time);
        projectText = (TextView) findViewById(R.id.txt_project);
        houseText = (TextView) findViewById(R.id.txt_house);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        carNoEdit = (EditText) findViewById(R.id.edt_car_number);
        idCardEdit = (EditText) findViewById(R.id.edt_card);
        remarkEdit = (EditText) findViewById(R.id.edt_remark);
        provinceImage = (ImageView) findViewById(R.id.img_province);
        letterImage = (ImageView) findViewById(R.id.img_letter);
        submitButton = (Button) findViewById(R.id.submit_btn);

        // projectText gets no listener of its own; choosing a house through txt_house updates both
        // the project text and the house text.
        provinceLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        sexText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        houseText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (visitorRecord != null) {
            projectText.setText(visitorRecord.getProjectName());
            houseText.setText(visitorRecord.getRoomNumber());
            nameEdit.setText(visitorRecord.getVisitorName());
            phoneEdit.setText(visitorRecord.getPhone());
            // Only the code "1" is shown as 男; any other value, including null, is shown as 女.
            sexText.setText("1".equals(visitorRecord.getGender()) ? "男" : "女");
            gender = visitorRecord.getGender();
            idCardEdit.setText(visitorRecord.getIdCard());
            startTimeText.setText(visitorRecord.getEffectiveTimeBegin());
            endTimeText.setText(visitorRecord.getEffectiveTimeEnd());
            remarkEdit.setText(visitorRecord.getRemarks());
            ownerProjectId = visitorRecord.getOwnerProjectId();
        } else {
            // Without a record, the currently stored project and house are the defaults.
            projectText.setText(UserPrefs.getString("projectName"));
            houseText.setText(UserPrefs.getString("houseName"));
            ownerProjectId = UserPrefs.getString("houseId");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return is ignored, so the current house stays selected.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            // 100 is the request code onClick uses for SelectHouseActivity. Its result carries a
            // ProjectData extra, whose id becomes ownerProjectId.
            if (requestCode == 100) {
                ProjectData project = (ProjectData) data.getSerializableExtra("ProjectData");
                projectText.setText(project.getProjectName());
                houseText.setText(project.getRoomNumber());
                ownerProjectId = project.getId();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_province:
                // 省份选择
                final ProvincePickerDialog provinceDialog = new ProvincePickerDialog(this, this);
                provinceDialog.setSelectedProvince(province);
                provinceDialog.setDismissListener(new ProvincePickerDialog.ProvincePickerDismissListener() {
                    @Override
                    public void onDismiss() {
                        provinceLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                        provinceText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                        provinceImage.setImageResource(R.mipmap.ic_parking_down);
                    }
                });
                provinceDialog.showDialog();

                provinceLayout.setBackgroundResource(R.drawable.car_number_red_bg);
                provinceText.setTextColor(Color.WHITE);
                provinceImage.setImageResource(R.mipmap.ic_parking_up);
                break;
            case R.id.layout_letter:
                // 城市选择
                final LetterPickerDialog letterDialog = new LetterPickerDialog(this, this);
                letterDialog.setSelectedLetter(letter);
                letterDialog.setDismissListener(new LetterPickerDialog.LetterPickerDismissListener() {
                    @Override
                    public void onDismiss() {
                        letterLayout.setBackgroundResource(R.drawable.car_number_select_n_bg);
                        letterText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.my_black, null));
                        letterImage.setImageResource(R.mipmap.ic_parking_down);
                    }
                });
                letterDialog.showDialog();

                letterLayout.setBackgroundResource(R.drawable.car_number_red_bg);
                letterText.setTextColor(Color.WHITE);
                letterImage.setImageResource(R.mipmap.ic_parking_up);
                break;
            case R.id.txt_sex:
                AlertDialog.Builder sexDialog = new AlertDialog.Builder(this);
                sexDialog.setItems(sexOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int which) {
                        // which is 0 or 1 here, so gender becomes "0" or "1".
                        sexText.setText(sexOptions[which]);
                        gender = which + "";
                    }
                });
                sexDialog.show();
                break;
            case R.id.txt_start_time:
                // Type 1 fills the start time; any other value fills the end time and applies the
                // three-day check.
                showDatePicker(1);
                break;
            case R.id.txt_end_time:
                showDatePicker(2);
                break;
            case R.id.txt_house:
                Intent intent = new Intent(this, SelectHouseActivity.class);
                // The result comes back to onActivityResult under request code 100.
                startActivityForResult(intent, 100);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    private void showDatePicker(final int pickerType) {
        // Both bounds start at the current time, and endDate moves two days later. The picker
        // therefore offers only times from now up to 48 hours ahead: opened at 10:00, the latest
        // choice is 10:00 two days later.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //当前时间加两天
        endDate.add(Calendar.DAY_OF_MONTH, 2);

        com.bigkoo.pickerview.builder.TimePickerBuilder datePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is formatted before any check, so ToastUtil receives the same string
                // that would appear in the text view.
                String dateStr = dateFormat.format(date);
                if (pickerType == 1) {
                    startTimeText.setText(dateStr);
                } else {
                    // 二维码失效时间不能超过三天
                    if (ToastUtil.isBeyondThreeDays(dateStr)) {
                        // On rejection endTimeText keeps its previous value.
                        showToast("二维码失效时间不能超过三天！");
                    } else {
                        endTimeText.setText(dateStr);
                    }
                }
            }
        });
        // Flags for year, month, day, hour, minute and second; seconds are hidden, matching
        // dateFormat.
        datePickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        datePickerBuilder.setCancelText("取消");
        datePickerBuilder.setSubmitText("确定");
        datePickerBuilder.setSubCalSize(16);
        datePickerBuilder.setContentTextSize(16);
        datePickerBuilder.setTitleSize(18);
        datePickerBuilder.setLineSpacingMultiplier(2.0f);
        datePickerBuilder.setOutSideCancelable(true);
        datePickerBuilder.isCyclic(false);
        datePickerBuilder.setTitleText("请选择有效期");
        datePickerBuilder.setTitleColor(getResources().getColor(R.color.my_717171));
        datePickerBuilder.setSubmitColor(getResources().getColor(R.color.colorPrimary));
        datePickerBuilder.setCancelColor(getResources().getColor(R.color.my_666666));
        datePickerBuilder.setTitleBgColor(getResources().getColor(R.color.white));
        datePickerBuilder.setBgColor(getResources().getColor(R.color.white));
        datePickerBuilder.setTextColorCenter(getResources().getColor(R.color.colorPrimary));
        // Limits scrolling to the startDate..endDate window computed above.
        datePickerBuilder.setRangDate(startDate, endDate);
        datePickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
        datePickerBuilder.isCenterLabel(false);
        datePickerBuilder.isDialog(false);

        datePickerBuilder.build().show();
    }

    private void submit() {
        // 获取输入信息
        final String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String car = carNoEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Start and end are read back from the text views, which hold either picker output or the
        // record's stored times.
        final String startTime = startTimeText.getText().toString().trim();
        final String endTime = endTimeText.getText().toString().trim();

        String remark = remarkEdit.getText().toString().trim();
        // 判断数据合法性
        if (TextUtils.isEmpty(name)) {
            // Checks run in a fixed order. The first failure shows its toast and returns, so each
            // tap shows at most one message, and presence is checked before format.
            showToast("请输入访客姓名!");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入访客电话号码!");
            return;
        }
        if (TextUtils.isEmpty(gender)) {
            showToast("请选择访客性别!");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            showToast("请选择二维码有效时间!");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            showToast("请选择二维码失效时间!");
            return;
        }
        // isEndAfterStart receives the two formatted strings and runs only after both are known to
        // be non-empty.
        if (!ToastUtil.isEndAfterStart(startTime, endTime)) {
            showToast("请选择合理的二维码失效时间");
            return;
        }
        if (!ToastUtil.isValidPhoneNumber(phone)) {
            showToast("请输入有效的访客电话号码!");
            return;
        }
        // The plate is checked only when the user typed a number. The check joins province, letter
        // and digits with no separator and uppercases the result: 陕 + A + "12345" gives "陕A12345".
        if (!TextUtils.isEmpty(car) && !ToastUtil.isValidPlateNumber((province + letter + car).toUpperCase())) {
            showToast("请输入有效的车牌号!");
            return;
        }
        // The submitted form adds a dash after the province, e.g. "陕-A12345". When car is empty
        // this still yields the province, a dash and the letter.
        final String carNo = province + "-" + letter + car.toUpperCase();
        // Shown before the request is built; the callback's onStart dismisses it.
        showProgress("正在处理...");

        // 请求参数组装
        Map<String, Object> params = new HashMap<>();
        params.put("visitorName", name);
        params.put("gender", gender);
        params.put("carNo", carNo);
        params.put("idCard", idCard);
        params.put("phone", phone);
        params.put("ownerProjectId", ownerProjectId);
        params.put("effectiveTimeBegin", startTime);
        params.put("effectiveTimeEnd", endTime);
        params.put("remarks", remark);
        // ownerId uses the same UserPrefs "id" key that the visitor list request sends.
        params.put("ownerId", UserPrefs.getString("id"));

        // 数据请求与解析
        String json = JsonPostRequest.toJsonString(params, true, this);
        ResponseCallback<String> callback = new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String message, String response) {
                super.onSuccess(message, response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getJSONObject and getString throw JSONException when "data" or "visitorCode"
                    // is missing. The catch only prints the stack trace, so no toast appears in
                    // that case.
                    String visitorCode = json.getJSONObject("data").getString("visitorCode");
                    if (!TextUtils.isEmpty(visitorCode)) {
                        Intent intent = new Intent(VisitorsInviteAddActivity.this, VisitorsHikActivity.class);
                        intent.putExtra("VisitorCode", visitorCode);
                        // The house text as it stands at submit time is passed on as HouseName,
                        // together with the chosen end time.
                        intent.putExtra("HouseName", houseText.getText().toString());
                        intent.putExtra("EffectiveTimeEnd", endTime);
                        startActivity(intent);
                        // finish removes the form from the back stack, so Back on the code screen
                        // does not return to it.
                        finish();
                    } else {
                        showToast("生成访客码失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        String url = "https://visitor.service.example/cus-service/content/interface_visitor_save.shtml";
        executeRequest(new JsonPostRequest(url, json, callback));
    }

    @Override
    public void onProvinceSelected(String province) {
        // Called by ProvincePickerDialog; submit uses the value both in the plate check and in
        // carNo.
        this.province = province;
        provinceText.setText(province);
    }

    @Override
    public void onLetterSelected(String letter) {
        // Called by LetterPickerDialog; submit uses it next to province in the plate check and in
        // carNo.
        this.letter = letter;
        letterText.setText(letter);
    }
}
