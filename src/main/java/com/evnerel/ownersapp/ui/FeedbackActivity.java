/*
 * Creates a new feedback report or shows an existing one, and lets the user rate a finished
 * report. onCreate chooses the mode from the intent: a passed FeedbackQueryData is bound at once;
 * an id is fetched from the server and then bound; with neither, a blank form opens with a
 * shortcut to the records screen. A new report passes validation in submitFeedback, then a
 * confirmation dialog, and onConfirm uploads the form fields together with photoPaths. photoPaths
 * is the one list shared by the grid adapter, the image viewer and every picker result in
 * onActivityResult. An EventBus event either closes the screen or clears it for another report.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.bean.FeedbackResultEvent;
import com.evnerel.ownersapp.data.FeedbackQueryData;
import com.evnerel.ownersapp.data.ProjectData;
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
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedbackActivity extends BaseActivity implements
        View.OnClickListener, ImageGridAdapter.Listener, CarUnbindDialog.CarUnbindListener {
    private TextView projectView;
    private EditText nameEdit, phoneEdit, contentEdit;
    private TextView addressView;
    private PhotoPicker photoHelper;
    private RecyclerView imageGrid, detailList;
    private ImageGridAdapter photoAdapter;
    /**
     * The grid adapter renders this same list, so each change to it here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private String[] feedbackTypes, evaluationTypes;
    /**
     * Sent as suggestionType in onConfirm. It is only set from the type dialog, and submitFeedback
     * does not check it.
     */
    private int projectTypeIndex;
    private RelativeLayout feedbackLayout;
    private Button submitButton;
    private String roomNumberGuid;
    private String content;
    /**
     * Captured by submitFeedback and read later by onConfirm, so the upload uses the values from
     * the last successful validation.
     */
    private String ownerName, ownerPhone, address;
    private FeedbackQueryData feedbackData;
    private String feedbackId;
    /**
     * Taken from the "isQuery" extra. It decides whether the submit button opens the rating dialog
     * and whether the image viewer allows edits.
     */
    private boolean readOnly;

    /**
     * 加载单次报事
     */
    private void loadFeedback() {
        // The server reply is parsed as a list under "data", and only its first element is used.
        // When the list is null or empty, nothing is bound and the form stays as initView left it.
        showProgress("加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("id", feedbackId);
        OwnerRequest request = new OwnerRequest(FeedbackActivity.this, true,
                "https://api.example/cus-service/content/interface_suggestion_query_suggestionId.shtml",
                new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);
                JsonParser<FeedbackQueryData> parser = new JsonParser<>(FeedbackQueryData.class);
                List<FeedbackQueryData> list = parser.parseList(response, "data");
                if (list != null && list.size() > 0) {
                    feedbackData = list.get(0);
                    bindFeedback();
                }

            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * 评价弹窗
     */
    private void showEvaluationDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FeedbackActivity.this);
        dialogBuilder.setItems(evaluationTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the 0-based row index and the server value is 1-based. Picking the
                // third row sends 3, which maps back to evaluationTypes[2].
                submitEvaluation(which + 1);
            }
        });
        dialogBuilder.show();
    }

    /**
     * 设置单次报事数据
     */
    private void bindFeedback() {
        // evaluationTypes is only assigned here. The rating dialog and the label in
        // submitEvaluation therefore depend on this method having run first.
        evaluationTypes = getResources().getStringArray(R.array.evaluation_type);
        if (feedbackData.getSuggestionType() <= 0) {
            projectView.setVisibility(View.GONE);
        } else {
            projectView.setVisibility(View.VISIBLE);
            // suggestionType is 1-based. A type of 2 shows feedbackTypes[1], and a value of 0 or
            // below hides the view.
            projectView.setText(feedbackTypes[feedbackData.getSuggestionType() - 1]);
        }
        if (TextUtils.isEmpty(feedbackData.getAddress())) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(feedbackData.getAddress());
        }
        feedbackLayout.setVisibility(View.VISIBLE);
        nameEdit.setText(feedbackData.getRelationName());
        phoneEdit.setText(feedbackData.getRelationPhone());
        contentEdit.setText(feedbackData.getRequireDesc());
        // In view mode the add tile is hidden, and the report's own photos are appended to the
        // shared list the grid displays.
        photoAdapter.setShowAddButton(false);
        photoPaths.addAll(feedbackData.getPhotoPathList());
        photoAdapter.notifyDataSetChanged();
        if (feedbackData.getPhotoPathList().isEmpty()) {
            findViewById(R.id.txt_upload).setVisibility(View.GONE);
        }
        // All inputs are locked so the bound report cannot be edited.
        projectView.setClickable(false);
        addressView.setClickable(false);
        nameEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        contentEdit.setEnabled(false);
        // An istep of 13 is the only case that enables the button, labelled as finished and
        // awaiting a rating. A click on it opens the rating dialog only when readOnly is set.
        if (feedbackData.getIstep() == 13) {
            submitButton.setEnabled(true);
            submitButton.setText("已完成，请评价");
        } else {
            if (feedbackData.getSuggestionState() == 1 && feedbackData.getEvaluation() > 0) {
                submitButton.setEnabled(false);
                // evaluation is 1-based. A stored 2 shows evaluationTypes[1] in the disabled
                // button's label.
                submitButton.setText("已评价(" + evaluationTypes[feedbackData.getEvaluation() - 1] + ")");
            } else {
                submitButton.setEnabled(false);
                // Otherwise the disabled button shows the current step, with the handler in
                // parentheses when one is given. With no step text, the button is hidden.
                if (TextUtils.isEmpty(feedbackData.getSuggestionStep())) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(feedbackData.getSuggestionPeople())) {
                        submitButton.setText(feedbackData.getSuggestionStep());
                    } else {
                        submitButton.setText(feedbackData.getSuggestionStep() + "(" + feedbackData.getSuggestionPeople() + ")");
                    }
                }
            }
        }
    }

    /**
     * 提交报事
     */
    private void submitFeedback() {
        // Fields are checked in the order name, phone, address, content; the first empty one shows
        // a toast and stops. Nothing is sent here. Passing all checks only opens the confirmation
        // dialog, whose onConfirm performs the upload.
        hideKeyboard(nameEdit);
        ownerName = nameEdit.getText().toString().trim();
        ownerPhone = phoneEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();
        address = addressView.getText().toString().trim();
        if (TextUtils.isEmpty(ownerName)) {
            showToast(getString(R.string.name_hint));
            return;
        }
        if (TextUtils.isEmpty(ownerPhone)) {
            showToast(getString(R.string.phone_hint));
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请选择报事地址");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.feecback_content_hint));
            return;
        }
        new CarUnbindDialog(this, this).showDialog();
    }

    /**
     * 提交评价
     */
    private void submitEvaluation(final int choice) {
        Map<String, Object> params = new HashMap<>();
        // choice is the 1-based rating from showEvaluationDialog.
        params.put("id", feedbackData.getId());
        params.put("evaluation", choice);
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this,true, "https://api.example/cus-service/content/interface_evaluation.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String response, String msg) {
                super.onSuccess(response, msg);
                // The button label is rebuilt from the same 1-based choice. The success dialog
                // cannot be cancelled, so its button, which finishes the activity, is the only way
                // out.
                submitButton.setText("已评价(" + evaluationTypes[choice - 1] + ")");
                showSubmitSuccess();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * 显示评价成功dialog
     */
    private void showSubmitSuccess() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(FeedbackActivity.this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("提交成功!");
        dialogBuilder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        android.app.AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onAddClick() {
        photoHelper.showPickerDialog();
    }

    @Override
    public void onConfirm() {
        // Sends the values stored by submitFeedback, the room guid from the house picker, the
        // location key from UserPrefs and the type index. UploadTask receives the photo paths
        // separately from the text fields.
        Map<String, Object> params = new HashMap<>();
        params.put("relationName", ownerName);
        params.put("relationPhone", ownerPhone);
        params.put("requireDesc", content);
        params.put("address", address);
        params.put("roomNumberGuid", roomNumberGuid);
        params.put("params", UserPrefs.getLocationKey());
        params.put("suggestionType", projectTypeIndex);
        UploadTask task = new UploadTask(FeedbackActivity.this);
        task.execute("https://api.example/cus-service/content/interface_suggestion.shtml", photoPaths, params);
        task.setCallback(new UploadTask.UploadCallback() {
            @Override
            public void onSuccess(String res) {
                // Success opens PostSuccessActivity with type 2 without finishing this screen.
                Intent intent = new Intent(FeedbackActivity.this, PostSuccessActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(FeedbackActivity.this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imgPaths", photoPaths);
        intent.putExtra("position", position);
        if (readOnly) {
            intent.putExtra("canEdit", false);
        } else {
            intent.putExtra("canEdit", true);
        }
        startActivityForResult(intent, 10101);
    }

    protected void initView() {
        projectView = (TextView) findViewById(R.id.project_choose);
        addressView = (TextView) findViewById(R.id.feedback_address);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        imageGrid = (RecyclerView) findViewById(R.id.image_grid);
        feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
        detailList = (RecyclerView) findViewById(R.id.feedback_detail_list);
        submitButton = (Button) findViewById(R.id.submit_btn);
        detailList.setLayoutManager(new LinearLayoutManager(this));

        photoAdapter = new ImageGridAdapter(this, photoPaths);
        photoAdapter.setListener(this);
        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
        imageGrid.setAdapter(photoAdapter);
        projectView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addressView.setOnClickListener(this);
        photoHelper = new PhotoPicker(this);
        feedbackTypes = getResources().getStringArray(R.array.feedback_type);
        nameEdit.setText(UserPrefs.getString("ownerName"));
        phoneEdit.setText(UserPrefs.getString("mobile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result is ignored, whatever the request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 66:
                // Paths from the outputList extra are merged in, skipping any path already
                // present.
                if (null != data) {
                    ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
                    for (int i = 0; i < list.size(); i++) {
                        if (!photoPaths.contains(list.get(i))) {
                            photoPaths.add(list.get(i));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 10101:
                if (data != null) {
                    // deleteList holds indices into photoPaths. Each index is removed in list
                    // order, and the grid's layout manager and adapter are then reattached before
                    // the refresh.
                    ArrayList<Integer> tempDList = data
                            .getIntegerArrayListExtra("deleteList");
                    if (tempDList != null && tempDList.size() > 0) {
                        for (int i = 0; i < tempDList.size(); i++) {
                            photoPaths.remove((int) tempDList.get(i));
                        }
                        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
                        imageGrid.setAdapter(photoAdapter);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 9999:
                List<String> photos = (List<String>) data
                        .getSerializableExtra("PHOTOS");
                // Picked paths are merged the same way as outputList, with duplicates skipped.
                if (photos != null && photos.size() > 0) {
                    for (int i = 0; i < photos.size(); i++) {
                        if (!photoPaths.contains(photos.get(i))) {
                            photoPaths.add(photos.get(i));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 10010:
                // The camera writes to photoHelper.photoFile. A media-scan broadcast makes the new
                // file visible to other apps, and its path is appended without a duplicate check.
                String path = photoHelper.photoFile.getPath();
                Intent intentBc = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + path);
                intentBc.setData(uri);
                sendBroadcast(intentBc);
                photoPaths.add(path);
                photoAdapter.notifyDataSetChanged();

                break;
            case 100:
                ProjectData projectData = (ProjectData) data
                        .getSerializableExtra("ProjectData");
                // The room guid is kept for onConfirm. The address text joins project, building,
                // unit, floor and room with no separators, so "A", "1", "2", "3" and "301" give
                // "A123301". This text is what submitFeedback reads as the address.
                roomNumberGuid = projectData.getRoomNumberGuid();
                String projName = projectData.getProjectName();
                String block = projectData.getBuilding();
                String unit = projectData.getUnit();
                String floor = projectData.getFloor();
                String room = projectData.getRoomNumber();
                String address = projName + block + unit + floor + room;
                addressView.setText(address);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_choose:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FeedbackActivity.this);
                dialogBuilder.setItems(feedbackTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        projectView.setText(feedbackTypes[which]);
                        // Stored 1-based to match suggestionType; 0 means nothing picked.
                        projectTypeIndex = which + 1;
                    }
                });
                dialogBuilder.show();
                break;
            case R.id.feedback_address:
                startActivityForResult(new Intent(this, SelectHouseActivity.class), 100);
                break;
            case R.id.submit_btn:
                // The same button either rates a report or submits a new one, depending on
                // readOnly.
                if (readOnly) {
                    showEvaluationDialog();
                } else {
                    submitFeedback();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events only arrive while the activity
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_feedback);
        setupToolbar(getString(R.string.feedback));
        // readOnly is read before initView, and the two intent extras decide below which of the
        // three modes runs.
        readOnly = getIntent().getBooleanExtra("isQuery", false);
        feedbackData = (FeedbackQueryData) getIntent().getSerializableExtra("feedbackData");
        feedbackId = getIntent().getStringExtra("id");
        initView();
        if (feedbackData != null) {
            setupToolbar("任务详情");
            bindFeedback();
        } else if (!TextUtils.isEmpty(feedbackId)) {
            loadFeedback();
        } else {
            // Only a new report gets the toolbar shortcut, which opens the tracking screen with
            // Position 1.
            setRightTextButton("报事记录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeedbackActivity.this,
                            ServiceTrackingActivity.class);
                    intent.putExtra("Position", 1);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FeedbackResultEvent event) {
        // A null event, or one without the go-home flag, resets the form for another report. The
        // content and photos are cleared and the add tile returns, while name, phone, address,
        // type and room guid are kept.
        if (event != null && event.isGoHome()) {
            finish();
        } else {
            contentEdit.setText("");
            content = "";
            photoPaths.clear();
            photoAdapter.setShowAddButton(true);
            imageGrid.setLayoutManager(new MyGridLayoutManager(
                    FeedbackActivity.this, 3));
            imageGrid.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
        }
    }
}
