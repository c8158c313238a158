/*
 * Runs the online repair screen in one of two modes: a blank form that posts a new repair request,
 * or a read-only view of an existing request. In form mode the owner picks a type, a category, a
 * saved address, a date and time, a description and photos. validateAndConfirm checks these
 * fields, and the confirm dialog's onConfirm then uploads them. In view mode the data arrives in
 * the intent or comes from a query by id, and bindRepairData locks the fields and sets up the
 * bottom button. That button can start an evaluation request or a cancel-confirmation request.
 * Results from photo, viewer and address screens come back through onActivityResult, and an
 * EventBus event either closes the screen or clears the photos and description.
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

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.bean.RepairResultEvent;
import com.evnerel.ownersapp.data.AddressQueryData;
import com.evnerel.ownersapp.data.RepairQueryData;
import com.evnerel.ownersapp.ui.adapter.ImageGridAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.PhotoPicker;
import com.evnerel.ownersapp.util.UploadTask;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.CarUnbindDialog;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.evnerel.ownersapp.widget.NoStopTimePickerDialog;
import com.ziwei.ownersapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click handler, photo grid listener and confirm-dialog listener, so the dialogs
 * and the grid call back into the methods below.
 */
public class RepairOnlineActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.Listener, CarUnbindDialog.CarUnbindListener {

    private TextView projectChoose, categoryChoose, repairTips, addressView, timeChoose;
    private EditText nameEdit, phoneEdit, contentEdit;
    /**
     * The repairTypes and repairCategories lists are loaded in initView; evaluationTypes is loaded
     * only in bindRepairData's view-mode branch, so it is only filled once a record has been
     * bound.
     */
    private String[] repairTypes, repairCategories, evaluationTypes;
    /**
     * Photo paths for the grid, passed to the adapter in initView; after each change the code
     * calls notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ImageGridAdapter photoAdapter;
    private PhotoPicker photoCapture;
    private DatePickerDialog datePickerDialog;
    private NoStopTimePickerDialog timePickerDialog;
    /**
     * Formats the chosen appointment as year-month-day hour:minute in 24-hour time; the resulting
     * text is sent as orderTime.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Button submitButton;
    /**
     * Stays null until a default address loads or the user picks one; validateAndConfirm refuses
     * to continue while it is null.
     */
    private AddressQueryData addressData;

    /**
     * One-based positions in repairTypes and repairCategories, so the first item is sent as 1;
     * both stay 0 until the user makes a choice.
     */
    private int repairTypeIndex, categoryIndex;
    /**
     * Captured by validateAndConfirm and read later by onConfirm, so the upload sends the trimmed
     * values as they were when checked.
     */
    private String ownerName, relationPhone, requireDesc;

    /**
     * Read from the intent's isQuery flag; it decides what the submit button and the image
     * viewer's edit rights do.
     */
    private boolean isQueryMode;
    private RecyclerView imageGrid;
    private RepairQueryData repairData;
    private String[] repairStates;

    /**
     * Both pickers start at the current date and time and cannot be dismissed by tapping outside;
     * the date dialog's listener opens the time dialog, so a time is always picked after a date.
     */
    private void initPickers() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        timePickerDialog = new NoStopTimePickerDialog(this, timeSetListener, hour, minute, true);
        datePickerDialog.setCancelable(false);
        timePickerDialog.setCancelable(false);
    }

    /**
     * Joins province, city and detail with no separator between them.
     */
    private void showAddress() {
        String address = addressData.getProvince() + addressData.getCity() + addressData.getDetailAddr();
        addressView.setText(address);
    }

    /**
     * In view mode, fills every field from repairData, turns off editing and sets the bottom
     * button from the repair state; otherwise it only refills name and phone from the saved user
     * profile.
     */
    private void bindRepairData() {
        if (isQueryMode) {
            setRightTextButton("详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RepairOnlineActivity.this, RepairTaskDetailActivity.class);
                    intent.putExtra("tskGuid", repairData.getTskGuid());
                    intent.putExtra("RepairQueryData", repairData);
                    startActivity(intent);
                }
            });
            // Loaded here because the button text below and submitEvaluation both index into these
            // arrays.
            evaluationTypes = getResources().getStringArray(R.array.evaluation_type);
            repairStates = getResources().getStringArray(R.array.repair_state);
            // Stored type and category codes are one-based, so code 1 reads element 0, the reverse
            // of the i + 1 used when picking.
            projectChoose.setText(repairTypes[repairData.getRepairType() - 1]);
            categoryChoose.setText(repairCategories[repairData.getServiceCate() - 1]);
            nameEdit.setText(repairData.getRelationName());
            phoneEdit.setText(repairData.getRelationPhone());
            addressView.setText(repairData.getProvince() + repairData.getCity() + repairData.getDetailAddr());
            timeChoose.setText(repairData.getOrderTime());
            contentEdit.setText(repairData.getRequireDesc());
            photoAdapter.setShowAddButton(false);
            // Appends to the list without clearing it first, after hiding the add button so no
            // more photos can be added.
            photoPaths.addAll(repairData.getPhotoPathList());
            photoAdapter.notifyDataSetChanged();
            // Makes the pickers and address chooser inert and disables the text fields, so nothing
            // can be edited while viewing.
            projectChoose.setClickable(false);
            categoryChoose.setClickable(false);
            nameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            addressView.setClickable(false);
            timeChoose.setClickable(false);
            contentEdit.setEnabled(false);

            // 设置当前操作按钮状态
            if (repairData.getRepairState() == 5) {
                // State 5 opens evaluation while no evaluation is stored; a stored evaluation of 2
                // is shown as evaluationTypes[1] with the button disabled.
                if (repairData.getEvaluation() == 0) {
                    submitButton.setEnabled(true);
                    submitButton.setText("已完成，请评价");
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setText("已评价(" + evaluationTypes[repairData.getEvaluation() - 1] + ")");
                }
            } else if (repairData.getRepairState() == 6 && repairData.getIsConfirm() == 0) {
                submitButton.setEnabled(true);
                submitButton.setText("已取消，请确认");
            } else {
                submitButton.setEnabled(false);
                // The other states index repairStates directly without an offset, so state 3 shows
                // repairStates[3].
                submitButton.setText(repairStates[repairData.getRepairState()]);
            }

        } else {
            // Form mode: name and mobile come from the saved user profile.
            nameEdit.setText(UserPrefs.getString("ownerName"));
            phoneEdit.setText(UserPrefs.getString("mobile"));
        }
    }

    /**
     * Trims the name, phone and description into fields and checks them in order; the first
     * failing check shows its hint toast and stops. Only when all pass does the confirm dialog
     * appear, and its onConfirm does the actual upload.
     */
    private void validateAndConfirm() {
        hideKeyboard(nameEdit);
        ownerName = nameEdit.getText().toString().trim();
        relationPhone = phoneEdit.getText().toString().trim();
        requireDesc = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(ownerName)) {
            showToast(getString(R.string.name_hint));
            return;
        }
        if (TextUtils.isEmpty(relationPhone)) {
            showToast(getString(R.string.phone_hint));
            return;
        }
        if (addressData == null) {
            showToast(getString(R.string.hint_repair_address));
            return;
        }
        // A description alone is not enough: at least one photo is also required, and both
        // failures share one hint.
        if (TextUtils.isEmpty(requireDesc) || photoPaths.isEmpty()) {
            showToast(getString(R.string.repair_description));
            return;
        }
        // Passes this activity as the listener, so confirming runs onConfirm below.
        CarUnbindDialog unbindDialog = new CarUnbindDialog(this, this);
        unbindDialog.setInfo("请确认报修内容是否完整");
        unbindDialog.showDialog();
    }

    // 提交评价
    private void submitEvaluation(final int evaluation) {
        // Sends the record id with the chosen evaluation, a one-based index into evaluationTypes.
        Map<String, Object> params = new HashMap<>();
        params.put("id", repairData.getId());
        params.put("evaluation", evaluation);
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_repair_evaluation.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String dataJson) {
                super.onSuccess(msg, dataJson);
                // Uses the same one-based value as the request, so evaluation 1 shows
                // evaluationTypes[0].
                submitButton.setText("已评价(" + evaluationTypes[evaluation - 1] + ")");
                submitButton.setEnabled(false);
                // The success dialog closes this screen when acknowledged.
                showSuccessDialog();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    // 显示提交成功的对话框
    private void showSuccessDialog() {
        // Cannot be dismissed by back or outside touch, so the only exit is the button, which
        // finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("提交成功!");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }

    // 提交确认取消
    private void submitCancel() {
        // Sends only the record id to confirm a cancelled repair; on success the button is
        // disabled and the success dialog closes the screen.
        Map<String, Object> params = new HashMap<>();
        params.put("id", repairData.getId());
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_repair_confirm.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String dataJson) {
                super.onSuccess(msg, dataJson);
                submitButton.setText("已取消");
                submitButton.setEnabled(false);
                showSuccessDialog();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    // 显示确认提示框
    private void confirmCancel() {
        // Asks once more before submitCancel; the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("确认已取消?");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                submitCancel();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Used when the intent carries only an id; the first record in the response's data list
     * becomes repairData and is bound, and an empty or missing list leaves the screen as it is.
     */
    private void loadRepairById(String id) {
        showProgress("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_repair_query_repairId.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String msg, String dataJson) {
                super.onSuccess(msg, dataJson);
                List<RepairQueryData> dataList = new JsonParser<>(RepairQueryData.class).parseList(dataJson, "data");
                if (dataList != null && dataList.size() > 0) {
                    repairData = dataList.get(0);
                    bindRepairData();
                }
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Queries the user's saved addresses with no parameters and picks the default one for the
     * form.
     */
    private void loadDefaultAddress() {
        OwnerRequest request = new OwnerRequest(this, true, "https://service.example/cus-service/content/interface_address_query.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String dataJson) {
                super.onSuccess(msg, dataJson);
                List<AddressQueryData> dataList = new JsonParser<>(AddressQueryData.class).parseList(dataJson, "data");
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                // Every entry is checked, so if several are marked default, the last one in the
                // list is the one kept; if none is, addressData stays null.
                for (AddressQueryData data : dataList) {
                    if (data.getIsDefault() == 1) {
                        addressData = data;
                        showAddress();
                    }
                }
            }
        });
        request.setParams(null);
        executeRequest(request);
    }

    /**
     * Item i maps to evaluation i + 1, so tapping the first entry sends 1.
     */
    private void showEvaluationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(evaluationTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                submitEvaluation(i + 1);
            }
        });
        builder.show();
    }

    @Override
    public void onAddClick() {
        photoCapture.showPickerDialog();
    }

    /**
     * Runs only after validateAndConfirm has passed, so the captured fields and addressData are
     * set. The photos and form fields are sent together in one upload, and success opens the
     * post-success screen with type 1.
     */
    @Override
    public void onConfirm() {
        Map<String, Object> params = new HashMap<>();
        params.put("relationName", ownerName);
        params.put("relationPhone", relationPhone);
        params.put("requireDesc", requireDesc);
        params.put("addressId", addressData.getId());
        params.put("repairType", repairTypeIndex);
        params.put("serviceCate", categoryIndex);
        // Sends the picker text exactly as displayed, in dateFormat's pattern.
        params.put("orderTime", timeChoose.getText().toString());
        UploadTask task = new UploadTask(this);
        task.execute("https://service.example/cus-service/content/interface_repair.shtml", photoPaths, params);
        // The callback is set after execute is called, so UploadTask must read it only once the
        // upload finishes.
        task.setCallback(new UploadTask.UploadCallback() {
            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent(RepairOnlineActivity.this, PostSuccessActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Opens the viewer at the tapped photo; editing is allowed only in form mode, and the
        // viewer's result is handled as request 10101.
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imgPaths", photoPaths);
        intent.putExtra("position", position);
        if (isQueryMode) {
            intent.putExtra("canEdit", false);
        } else {
            intent.putExtra("canEdit", true);
        }
        startActivityForResult(intent, 10101);
    }

    /**
     * Binds the views, connects the photo adapter on a three-column grid, and registers this
     * activity as click listener for the pickers, address and submit button. It also creates the
     * pickers and the photo picker, loads the type and category lists, and pre-fills name and
     * phone. onCreate calls it before any binding or loading, since those steps use these views.
     */
    protected void initView() {
        projectChoose = findViewById(R.id.project_choose);
        categoryChoose = findViewById(R.id.category_choose);
        repairTips = findViewById(R.id.repait_tips);
        nameEdit = findViewById(R.id.name_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        addressView = findViewById(R.id.repari_address);
        timeChoose = findViewById(R.id.time_choose);
        contentEdit = findViewById(R.id.content_edit);
        imageGrid = findViewById(R.id.image_grid);
        submitButton = findViewById(R.id.submit_btn);
        photoAdapter = new ImageGridAdapter(this, photoPaths);
        photoAdapter.setListener(this);
        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
        imageGrid.setAdapter(photoAdapter);
        projectChoose.setOnClickListener(this);
        categoryChoose.setOnClickListener(this);
        addressView.setOnClickListener(this);
        timeChoose.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        initPickers();
        photoCapture = new PhotoPicker(this);
        repairTypes = getResources().getStringArray(R.array.repair_type);
        repairCategories = getResources().getStringArray(R.array.repair_category);
        nameEdit.setText(UserPrefs.getString("ownerName"));
        phoneEdit.setText(UserPrefs.getString("mobile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK is ignored, so cancelled screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Adds the returned paths in order and skips any already in the list, so the same
            // photo never appears twice.
            case 66:
                if (data != null) {
                    ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
                    for (int i = 0; i < outputList.size(); i++) {
                        if (!photoPaths.contains(outputList.get(i))) {
                            photoPaths.add(outputList.get(i));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 9999:// 相册
                // Same de-duplicating merge, reading the selected photos from the PHOTOS extra.
                List<String> selectPhotos = (List<String>) data.getSerializableExtra("PHOTOS");
                if (selectPhotos != null && selectPhotos.size() > 0) {
                    for (int i = 0; i < selectPhotos.size(); i++) {
                        if (!photoPaths.contains(selectPhotos.get(i))) {
                            photoPaths.add(selectPhotos.get(i));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 10101://图片查看器
                if (data != null) {
                    // Removes each returned index from photoPaths in list order, then reattaches
                    // the layout manager and adapter so the grid redraws.
                    ArrayList<Integer> deleteList = data.getIntegerArrayListExtra("deleteList");
                    if (deleteList != null && deleteList.size() > 0) {
                        for (int i = 0; i < deleteList.size(); i++) {
                            int index = deleteList.get(i);
                            photoPaths.remove(index);
                        }
                        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
                        imageGrid.setAdapter(photoAdapter);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 10010:// 照相
                // The camera result uses the file the photo picker created, not the returned
                // intent; the path is appended without a duplicate check.
                String absolutePath = photoCapture.photoFile.getPath();
                // 扫描该文件，让系统图库能够立即检索到该图片
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + absolutePath)));
                photoPaths.add(absolutePath);
                photoAdapter.notifyDataSetChanged();
                break;

            case 11011:
                // Replaces the current address with the one chosen on the address screen and shows
                // it.
                addressData = (AddressQueryData) data.getSerializableExtra("addressData");
                showAddress();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Type and category use simple list dialogs that store a one-based index; the time field
        // starts the date-then-time chain; the submit button acts by mode.
        switch (view.getId()) {
            case R.id.project_choose:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(repairTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        projectChoose.setText(repairTypes[i]);
                        repairTypeIndex = i + 1;
                    }
                });
                builder.show();
                break;

            case R.id.category_choose:
                AlertDialog.Builder cargo = new AlertDialog.Builder(this);
                cargo.setItems(repairCategories, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        categoryChoose.setText(repairCategories[i]);
                        categoryIndex = i + 1;
                        // The repair tips show for every category except the first.
                        if (i == 0) {
                            repairTips.setVisibility(View.GONE);
                        } else {
                            repairTips.setVisibility(View.VISIBLE);
                        }
                    }
                });
                cargo.show();
                break;
            case R.id.time_choose:
                datePickerDialog.show();
                break;
            case R.id.submit_btn:
                // In view mode only states 5 and 6 act; every other state does nothing, which
                // matches the disabled button set in bindRepairData.
                if (isQueryMode) {
                    if (repairData.getRepairState() == 5) {
                        showEvaluationDialog();
                    } else if (repairData.getRepairState() == 6) {
                        confirmCancel();
                    }
                } else {
                    validateAndConfirm();
                }
                break;
            case R.id.repari_address:
                // Opens the address list in selection mode; the chosen address returns as request
                // 11011.
                Intent intent = new Intent(this, AddressQueryActivity.class);
                intent.putExtra("isSelectAddress", true);
                startActivityForResult(intent, 11011);
                break;
        }
    }

    /**
     * Combines the day still held by the date dialog's picker with the hour and minute just
     * chosen. DatePicker months are zero-based, as Calendar.set expects, so no offset is needed.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
            DatePicker datePicker = datePickerDialog.getDatePicker();
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), i, i1);
            timeChoose.setText(dateFormat.format(calendar.getTime()));
        }
    };
    /**
     * Ignores the chosen date here and opens the time dialog; the date is read back from the date
     * picker in timeSetListener.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            timePickerDialog.show();
        }
    };

    /**
     * Registers for EventBus before anything else, then reads the mode, id and record from the
     * intent. A passed record is bound at once, an id is loaded from the server, and with neither
     * it sets up a new form with a records button and the default address.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_repair_online);
        isQueryMode = getIntent().getBooleanExtra("isQuery", false);
        String repairId = getIntent().getStringExtra("id");
        repairData = (RepairQueryData) getIntent().getSerializableExtra("repairQueryData");
        initView();
        setupToolbar(getString(R.string.repair_online));
        // The record in the intent wins over an id, so an id is only queried when no record was
        // passed.
        if (repairData != null) {
            bindRepairData();
        } else {
            if (!TextUtils.isEmpty(repairId)) {
                loadRepairById(repairId);
            } else {
                setRightTextButton("报修记录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(RepairOnlineActivity.this, ServiceTrackingActivity.class));
                    }
                });
                loadDefaultAddress();
            }
        }
    }

    /**
     * Unregisters from EventBus so a finished screen no longer receives events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With goHome set the screen closes; otherwise it clears the description and all photos so
     * another request can start, and shows the add button again.
     */
    @Subscribe
    public void onEventMainThread(RepairResultEvent event) {
        if (event != null && event.isGoHome()) {
            finish();
        } else {
            contentEdit.setText("");
            requireDesc = "";
            photoPaths.clear();
            photoAdapter.setShowAddButton(true);
            // Reattaches the layout manager and adapter so the emptied grid redraws.
            imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
            imageGrid.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes permission results to the photo picker, which needs them to continue a camera or
     * album request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoCapture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
