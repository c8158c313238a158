/*
 * Shows one feedback record passed as the "feedbackData" extra: address, contact, description and
 * a read-only photo grid, plus a progress list fetched from the server. onCreate registers with
 * EventBus, finishes at once if the extra is missing, then builds the views in initView before
 * showFeedbackInfo fills them. The server request runs from onResume, so progress and the
 * evaluation button row are reloaded each time the screen comes back. photoPaths backs the photo
 * grid: taps open the image viewer, and onActivityResult merges new paths into it or removes
 * deleted ones. The submit button opens the evaluation screen for this feedback id.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.bean.FeedbackResultEvent;
import com.evnerel.ownersapp.data.FeedbackProgressData;
import com.evnerel.ownersapp.data.FeedbackQueryData;
import com.evnerel.ownersapp.ui.adapter.FeedbackProgressAdapter;
import com.evnerel.ownersapp.ui.adapter.ImageGridAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.PhotoPicker;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 反馈详情
 */
public class FeedbackDetailActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.Listener {

    private TextView addressText;
    private TextView userText;
    private TextView contentText;
    private RecyclerView imageGrid;
    private ImageGridAdapter photoAdapter;
    /**
     * Handed to photoAdapter in initView and changed in place afterwards; each change here is
     * followed by notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private PhotoPicker photoCapture;
    private RecyclerView detailList;
    private Button submitButton;
    /**
     * Read once in onCreate; the activity finishes when it is null, so every later method can read
     * it without a null check.
     */
    private FeedbackQueryData feedback;
    private RelativeLayout feedbackLayout;
    private LinearLayout buttonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the missing-extra check gives onDestroy's unregister a matching
        // registration even when the activity finishes early.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_feedback_detail);
        setupToolbar("任务详情");
        feedback = (FeedbackQueryData) getIntent().getSerializableExtra("feedbackData");
        // Finishing inside onCreate skips onStart and onResume, so loadFeedbackProgress never runs
        // without a record.
        if (feedback == null) {
            showToast("参数异常");
            finish();
            return;
        }
        initView();
        showFeedbackInfo();
    }

    /**
     * Posts the feedback id and fills two parts of the screen from one response: the progress list
     * and the visibility of the evaluation button row.
     */
    private void loadFeedbackProgress() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", feedback.getId());
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_suggestion_record.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String requestUrl, String resultJson) {
                super.onSuccess(requestUrl, resultJson);
                JsonParser<FeedbackProgressData> parser = new JsonParser<>(FeedbackProgressData.class);
                // Records come from the response's "data" key; an empty list hides the whole
                // progress section instead of showing an empty list.
                List<FeedbackProgressData> list = parser.parseList(resultJson, "data");
                if (!list.isEmpty()) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                    // A new adapter replaces the old one on every load, so repeated resumes never
                    // append duplicate rows.
                    FeedbackProgressAdapter adapter = new FeedbackProgressAdapter(FeedbackDetailActivity.this, list);
                    detailList.setAdapter(adapter);
                } else {
                    feedbackLayout.setVisibility(View.GONE);
                }
                // The same response is parsed again for its "suggestionBean" object; the button
                // row shows only when that object exists and its suggestionState is 1, and a
                // missing object or any other state hides it.
                JsonParser<FeedbackQueryData> parser2 = new JsonParser<>(FeedbackQueryData.class);
                FeedbackQueryData data = parser2.parseObject(resultJson, "suggestionBean");
                if (data != null && data.getSuggestionState() == 1) {
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                }
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Any exception thrown while filling the views is printed, and the fields set before it keep
     * their values.
     */
    private void showFeedbackInfo() {
        try {
            if (TextUtils.isEmpty(feedback.getAddress())) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(feedback.getAddress());
            }
            userText.setText(feedback.getRelationName() + "  " + feedback.getRelationPhone());
            contentText.setText(feedback.getRequireDesc());
            // The add tile is hidden because this screen only views photos; the feedback's paths
            // are appended to the grid's list.
            photoAdapter.setShowAddButton(false);
            photoPaths.addAll(feedback.getPhotoPathList());
            photoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击图片
     */
    @Override
    public void onItemClick(int position) {
        // Opens the viewer on the full path list at the tapped position with editing off; request
        // code 10101 sends its result to the deletion branch of onActivityResult.
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imgPaths", photoPaths);
        intent.putExtra("position", position);
        intent.putExtra("canEdit", false);
        startActivityForResult(intent, 10101);
    }

    /**
     * Has no body, since showFeedbackInfo turns the add tile off.
     */
    @Override
    public void onAddClick() {

    }

    /**
     * 初始化View控件
     */
    protected void initView() {
        // Must run before showFeedbackInfo, which writes into these views and notifies
        // photoAdapter.
        addressText = (TextView) findViewById(R.id.txt_address);
        userText = (TextView) findViewById(R.id.txt_user);
        contentText = (TextView) findViewById(R.id.txt_content);
        feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);
        imageGrid = (RecyclerView) findViewById(R.id.image_grid);
        detailList = (RecyclerView) findViewById(R.id.feedback_detail_list);
        submitButton = (Button) findViewById(R.id.submit_btn);
        detailList.setLayoutManager(new LinearLayoutManager(this));
        photoAdapter = new ImageGridAdapter(this, photoPaths);
        photoAdapter.setListener(this);
        // Three columns; taps on the grid come back through this activity's onItemClick and
        // onAddClick.
        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
        imageGrid.setAdapter(photoAdapter);
        submitButton.setOnClickListener(this);
        photoCapture = new PhotoPicker(this);
    }

    /**
     * 用户操作拍照或者选择相册的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Reads the path of photoCapture's file, asks the media scanner to index it, then adds
            // it to the grid.
            case 10010:
                //用户从相机获取照片回来
                String photoPath = photoCapture.photoFile.getPath();
                //通知系统有新的图片
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoPath)));
                photoPaths.add(photoPath);
                photoAdapter.notifyDataSetChanged();
                break;
            // Paths from "outputList" that the grid already holds are skipped, so [a, b] merged
            // with [b, c] gives [a, b, c].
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
            // Same merge for the "PHOTOS" extra; a null or empty list leaves the grid unchanged.
            case 9999:
                List<String> photoList = (List<String>) data.getSerializableExtra("PHOTOS");
                if (null != photoList && photoList.size() > 0) {
                    for (int i = 0; i < photoList.size(); i++) {
                        if (!photoPaths.contains(photoList.get(i))) {
                            photoPaths.add(photoList.get(i));
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 10101:
                if (data != null) {
                    ArrayList<Integer> deleteList = data.getIntegerArrayListExtra("deleteList");
                    if (deleteList != null && deleteList.size() > 0) {
                        for (int i = 0; i < deleteList.size(); i++) {
                            // Unboxed to int, so List.remove treats it as an index and not as an
                            // element to search for.
                            int position = deleteList.get(i);
                            photoPaths.remove(position);
                        }
                        // The layout manager and adapter are attached again before notifying, so
                        // the grid is rebuilt from the shortened list.
                        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
                        imageGrid.setAdapter(photoAdapter);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // No result is awaited; when this screen resumes, onResume reloads progress and
                // the button row.
                Intent intent = new Intent(this, EvaluateActivity.class);
                intent.putExtra("id", feedback.getId());
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFeedbackProgress();
    }

    @Subscribe
    public void onEventMainThread(FeedbackResultEvent event) {

    }

}
