/*
 * A housekeeping service form that either creates a new request or shows an existing one for
 * rating. In new mode the user picks a service type, an address from another screen, a date and
 * then a time, and photos; submitRequest validates the fields and passes them with the photo paths
 * to UploadTask. In query mode the record comes from the "householdData" extra or is loaded by
 * "id", bindHousehold fills and locks the fields, and the submit button opens a rating dialog.
 * photoPaths backs the image grid, so each change to it is followed by notifyDataSetChanged.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.AddressQueryData;
import com.evnerel.ownersapp.data.HouseholdData;
import com.evnerel.ownersapp.ui.adapter.ImageGridAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.PhotoPicker;
import com.evnerel.ownersapp.util.UploadTask;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.evnerel.ownersapp.widget.NoStopTimePickerDialog;
import com.ziwei.ownersapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HousekeepingActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.Listener {
    private TextView projectText, addressText, timeText;
    private EditText nameEdit, phoneEdit, contentEdit;
    private RecyclerView imageGrid;
    private Button submitButton;
    /**
     * Set from the "isQuery" extra. It switches the submit button to rating and opens the image
     * viewer read-only.
     */
    private boolean isQuery;

    /**
     * A one-based index into serviceTypeNames, set by the type dialog in onClick. 0 means nothing
     * has been chosen yet, and submitRequest rejects it. Picking the third entry (which = 2)
     * stores 3.
     */
    private int serviceType;
    private String[] serviceTypeNames;
    /**
     * Filled only in query mode by bindHousehold. submitEvaluation also reads evaluationNames.
     */
    private String[] stateNames;
    private String[] evaluationNames;

    /**
     * The list handed to the image adapter and to the image viewer. Picker, camera and viewer
     * results all edit it in onActivityResult.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    private PhotoPicker photoPicker;

    private DatePickerDialog dateDialog;
    private NoStopTimePickerDialog timeDialog;
    /**
     * Formats the order time shown in timeText and sent with the request. With the 24-hour HH
     * field, 2:05 pm is written as 14:05 after the date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private HouseholdData household;
    private AddressQueryData address;

    /**
     * Fetches one record by id. Only a non-empty "data" list replaces household and triggers
     * bindHousehold; an empty or missing list leaves the form as it is.
     */
    private void loadHousehold(final String id) {
        showProgress("加载中...");
        Map<String, Object> datas = new HashMap<>();
        datas.put("id", id);

        OwnerRequest request = new OwnerRequest(this, true,
                "https://owners.example/cus-service/content/interface_household_query_householdId.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog shown at the start of loadHousehold is dismissed
                        // from the callback's onStart hook.
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String resultCode, String jsonResults) {
                        super.onSuccess(resultCode, jsonResults);
                        JsonParser<HouseholdData> parser = new JsonParser<>(HouseholdData.class);
                        List<HouseholdData> list = parser.parseList(jsonResults, "data");
                        if (null != list && list.size() > 0) {
                            household = list.get(0);
                            bindHousehold();
                        }
                    }
                });
        request.setParams(datas);
        executeRequest(request);
    }

    private void showEvaluationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(evaluationNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ratings are sent one-based: tapping the first item (which = 0) submits 1.
                // submitEvaluation then shows evaluationNames[value - 1].
                submitEvaluation(which + 1);
            }
        });
        builder.show();
    }

    /**
     * This listener ignores its arguments and only opens the time picker. timeSetListener reads
     * the chosen date back from dateDialog's DatePicker.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            timeDialog.show();
        }
    };

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            DatePicker date = dateDialog.getDatePicker();
            Calendar c = Calendar.getInstance();
            // Year, zero-based month and day come straight from the picker, because Calendar also
            // counts months from 0. Seconds keep the current time's value, but dateFormat does not
            // print them.
            c.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), hourOfDay, minute);
            timeText.setText(dateFormat.format(c.getTime()));
        }
    };

    private void initPickers() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);  //获取年月日时分
        int month = c.get(Calendar.MONTH);   //获取到的月份是从0开始计数
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Create the new DatePickerDialog instance.
        dateDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        // Both pickers start at the current date and time. The final true puts the time picker in
        // 24-hour mode.
        timeDialog = new NoStopTimePickerDialog(this, timeSetListener, hourOfDay, minute, true);

        // With these flags, neither the back key nor a tap outside closes the pickers; only their
        // own buttons do.
        dateDialog.setCancelable(false);
        timeDialog.setCancelable(false);
    }

    private void showAddress() {
        // Province, city and detail address are joined with no separator. This is called only
        // after onActivityResult has set address.
        String location = address.getProvince() + address.getCity() + address.getDetailAddr();
        addressText.setText(location);
    }

    private void bindHousehold() {
        if (isQuery){
            evaluationNames = getResources().getStringArray(R.array.evaluation_type);
            stateNames = getResources().getStringArray(R.array.household_state);

            // The record's serviceType is one-based, so type 1 shows serviceTypeNames[0].
            projectText.setText(serviceTypeNames[household.getServiceType() - 1]);
            nameEdit.setText(household.getRelationName());
            phoneEdit.setText(household.getRelationPhone());
            addressText.setText(household.getProvince()+household.getCity()+household.getDetailAddr());
            timeText.setText(household.getOrderTime());
            contentEdit.setText(household.getRequireDesc());

            // In query mode the add tile is hidden and the record's photo paths are appended to
            // the shared list.
            imageAdapter.setShowAddButton(false);
            photoPaths.addAll(household.getPhotoPathList());
            imageAdapter.notifyDataSetChanged();

            nameEdit.setEnabled(true);
            // Turning clickability off after initView's setOnClickListener stops these fields from
            // opening the type, address and time pickers.
            projectText.setClickable(false);
            phoneEdit.setEnabled(false);
            addressText.setClickable(false);
            timeText.setClickable(false);
            contentEdit.setEnabled(false);

            // State 1 is the only state that allows rating. Evaluation 0 means not yet rated, so
            // the button is enabled. A rating n shows evaluationNames[n - 1], e.g. 2 shows the
            // second name. Any other state shows stateNames[state], e.g. 0 shows stateNames[0],
            // and the button stays disabled.
            if (household.getHouseholdState() == 1){
                if (household.getEvaluation() == 0){
                    submitButton.setEnabled(true);
                    submitButton.setText("已完成，请评价");
                }else{
                    submitButton.setEnabled(false);
                    submitButton.setText("已评价(" + evaluationNames[household.getEvaluation() - 1] + ")");
                }
            }else{
                submitButton.setEnabled(false);
                submitButton.setText(stateNames[household.getHouseholdState()]);
            }
        }else{
            // In new mode, the contact fields are prefilled from the stored owner name and mobile.
            nameEdit.setText(UserPrefs.getString("ownerName"));
            phoneEdit.setText(UserPrefs.getString("mobile"));
        }
    }

    private void submitEvaluation(final int value) {
        Map<String, Object> datas = new HashMap<>();
        // Sends the record id with the one-based rating. On success the button shows the chosen
        // rating's label, and the success dialog ends the screen.
        datas.put("id", household.getId());
        datas.put("evaluation", value);
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true,
                "https://owners.example/cus-service/content/interface_household_evaluation.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String resultCode, String jsonResults) {
                        super.onSuccess(resultCode, jsonResults);
                        submitButton.setText("已评价(" + evaluationNames[value - 1] + ")");
                        showSuccessDialog();
                    }
                });
        request.setParams(datas);
        executeRequest(request);
    }

    private void showSuccessDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed except through its button, which finishes the activity.
        // So both a rating and a new request close the screen once they succeed.
        builder.setCancelable(false);
        builder.setMessage("提交成功!");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void submitRequest() {
        hideKeyboard(nameEdit);

        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();

        // Checks run in this order and stop at the first failure with a single toast: type, name,
        // phone, address, description. Photos and time are not checked.
        if (serviceType == 0){
            showToast(getString(R.string.housekeeping_type_hint));
            return;
        }

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.name_hint));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_hint));
            return;
        }

        if (address == null) {
            showToast(getString(R.string.hint_housekeeping_address));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.housekeeping_description));
            return;
        }

        Map<String, Object> datas = new HashMap<>();
        datas.put("serviceType", serviceType);
        datas.put("relationName", name);
        datas.put("relationPhone", phone);
        datas.put("addressId", address.getId());
        datas.put("requireDesc", content);
        // timeText's current text is sent exactly as it is shown.
        datas.put("orderTime", timeText.getText().toString());

        UploadTask uploadTask = new UploadTask(this);
        // UploadTask gets the endpoint, the photo path list and the form map together. The success
        // callback shows the closing dialog.
        uploadTask.execute("https://owners.example/cus-service/content/interface_household.shtml", photoPaths, datas);
        uploadTask.setCallback(new UploadTask.UploadCallback() {
            @Override
            public void onSuccess(String response) {
                showSuccessDialog();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onAddClick() {
        photoPicker.showPickerDialog();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imgPaths", photoPaths);
        intent.putExtra("position", position);
        // Photos can be deleted in the viewer only when creating a request. Request code 10101
        // brings the delete list back.
        if (isQuery) {
            intent.putExtra("canEdit", false);
        } else {
            intent.putExtra("canEdit", true);
        }
        startActivityForResult(intent, 10101);
    }

    protected void initView() {
        projectText = findViewById(R.id.project_choose);
        nameEdit = findViewById(R.id.name_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        addressText = findViewById(R.id.address_choose);
        timeText = findViewById(R.id.time_choose);
        contentEdit = findViewById(R.id.content_edit);
        imageGrid = findViewById(R.id.image_grid);
        submitButton = findViewById(R.id.submit_btn);

        nameEdit.setText(UserPrefs.getString("ownerName"));
        phoneEdit.setText(UserPrefs.getString("mobile"));

        imageAdapter = new ImageGridAdapter(this, photoPaths);
        imageAdapter.setListener(this);
        // The grid starts with two columns.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 2));
        imageGrid.setAdapter(imageAdapter);

        projectText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The picker listeners are field initializers, which are set before onCreate runs, so
        // initPickers can pass them in.
        initPickers();
        photoPicker = new PhotoPicker(this);
        serviceTypeNames = getResources().getStringArray(R.array.housekeeping_type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including cancels.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Picked paths are added only if they are not already present. For example, existing
            // [a, b] plus returned [b, c] gives [a, b, c]. Case 9999 applies the same rule to the
            // "PHOTOS" extra.
            case 66:
                if (data != null) {
                    ArrayList<String> imgPaths = (ArrayList<String>) data.getSerializableExtra("outputList");
                    for (int i = 0; i < imgPaths.size(); i++) {
                        if (!photoPaths.contains(imgPaths.get(i))) {
                            photoPaths.add(imgPaths.get(i));
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case 11011:
                // The result of the address screen opened from onClick with "isSelectAddress". It
                // sets the address that submitRequest requires.
                address = (AddressQueryData) data.getSerializableExtra("addressData");
                showAddress();
                break;
            case 9999:
                List<String> list = (List<String>) data.getSerializableExtra("PHOTOS");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!photoPaths.contains(list.get(i))) {
                            photoPaths.add(list.get(i));
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case 10010:
                // The camera photo's path comes from photoPicker.photoFile. The scan broadcast
                // asks the media scanner to index that file, and the path is then appended without
                // a duplicate check.
                String imagePath1 = photoPicker.photoFile.getPath();
                Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath1));
                sendBroadcast(intent2);
                photoPaths.add(imagePath1);
                imageAdapter.notifyDataSetChanged();
                break;
            case 10101:
                if (data != null) {
                    ArrayList<Integer> deleteIndexList = data.getIntegerArrayListExtra("deleteList");
                    if (deleteIndexList != null && deleteIndexList.size() > 0) {
                        for (int i = 0; i < deleteIndexList.size(); i++) {
                            // Unboxing into an int makes remove use the index overload rather than
                            // remove(Object), which would look for an equal Integer. Positions are
                            // removed in the order the viewer listed them.
                            int deleteIndex = deleteIndexList.get(i);
                            photoPaths.remove(deleteIndex);
                        }

                        // From this point the grid has three columns instead of the two set in
                        // initView.
                        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));//将布局管理器换为我们自定义的即可
                        imageGrid.setAdapter(imageAdapter);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_choose:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(serviceTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        projectText.setText(serviceTypeNames[which]);
                        // Stored one-based, e.g. the first entry (which = 0) gives serviceType 1,
                        // so 0 can keep meaning that nothing is chosen.
                        serviceType = which + 1;
                    }
                });
                builder.show();
                break;
            case R.id.time_choose:
                dateDialog.show();
                break;
            case R.id.address_choose:
                Intent intent = new Intent(this, AddressQueryActivity.class);
                intent.putExtra("isSelectAddress", true);
                startActivityForResult(intent, 11011);
                break;
            case R.id.submit_btn:
                // In query mode the button only rates. bindHousehold enables it only for a
                // finished, unrated record.
                if (isQuery) {
                    showEvaluationDialog();
                    return;
                }
                submitRequest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping);
        initToolbar(getString(R.string.housekeeping), true);

        isQuery = getIntent().getBooleanExtra("isQuery", false);
        String id = getIntent().getStringExtra("id");
        household = (HouseholdData) getIntent().getSerializableExtra("householdData");

        initView();
        // A record passed in the intent is used directly. Otherwise it is loaded by id. With
        // neither, the form stays blank for a new request.
        if (household != null) {
            bindHousehold();
        } else if (!TextUtils.isEmpty(id)) {
            loadHousehold(id);
        }
    }
}
