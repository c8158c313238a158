/*
 * Shows one repair task and drives a single action button whose label and target depend on the
 * task's state and on an optional repair-query record passed in the Intent. initView reads the
 * Intent extras and closes the screen when neither a task id nor a query record is present. Every
 * onResume calls loadTask; its success stores the task, fills the views through bindTask, then
 * loads the relation list and, when opened from a query, sends a change message. The button leads
 * either to EvaluateActivity or to a cancel-confirmation request, whose success dialog posts an
 * EventBus event and closes the screen.
 */
package com.evnerel.ownersapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.RTask;
import com.evnerel.ownersapp.data.RTaskDetailRelation;
import com.evnerel.ownersapp.data.RepairQueryData;
import com.evnerel.ownersapp.ui.adapter.ImageGridAdapter;
import com.evnerel.ownersapp.ui.adapter.RepairTaskDetailAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.FullyLinearLayoutManager;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the submit button and the user line, and for taps on photos in the
 * read-only image grid.
 */
public class RepairTaskDetailActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.Listener {

    private RecyclerView detailList;
    private Button submitBtn;
    /**
     * Task id from the "tskGuid" extra; loadTask and loadRelations both send it.
     */
    private String taskGuid;

    private TextView userText;
    private TextView addressText;
    private TextView commitUserText;
    private TextView remarkText;
    private RecyclerView imageGrid;
    private LinearLayout typeLayout;
    private LinearLayout caseLayout;
    private TextView typeText;
    private TextView caseText;
    private String[] repairTypes;
    private String[] repairCategories;
    private String[] evaluationTypes;
    private ImageGridAdapter photoAdapter;

    /**
     * True when the screen was opened with "isQuery"; it adds a change-message call after each
     * task load and makes Back return RESULT_OK.
     */
    private boolean fromQuery = false;
    /**
     * Optional record; when present it supplies the remark, the photos, the category and type
     * labels and the button logic instead of the task alone.
     */
    private RepairQueryData repairQuery;

    /**
     * Null until the first successful loadTask; bindTask and the dial click both check for this.
     */
    private RTask task;
    /**
     * The same list instance is held by photoAdapter and handed to the image viewer, so it is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    private void initView() {

        taskGuid = getIntent().getStringExtra("tskGuid");
        fromQuery = getIntent().getBooleanExtra("isQuery", false);
        repairQuery = (RepairQueryData) getIntent().getSerializableExtra("RepairQueryData");
        // Either extra is enough to show something; with neither there is nothing to load.
        if (TextUtils.isEmpty(taskGuid) && repairQuery == null) {
            finish();
            return;
        }

        detailList = (RecyclerView) findViewById(R.id.repair_detail_list);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        userText = (TextView) findViewById(R.id.txt_user);
        addressText = (TextView) findViewById(R.id.repair_address);
        commitUserText = (TextView) findViewById(R.id.repair_detail_commit_user);
        typeLayout = (LinearLayout) findViewById(R.id.layout_type);
        caseLayout = (LinearLayout) findViewById(R.id.layout_case);
        typeText = (TextView) findViewById(R.id.txt_type);
        caseText = (TextView) findViewById(R.id.txt_case);
        remarkText = (TextView) findViewById(R.id.txt_remark);
        imageGrid = (RecyclerView) findViewById(R.id.image_grid);
        // Vertical scrolling is switched off so the relation list does not scroll on its own
        // inside the page.
        FullyLinearLayoutManager layout = new FullyLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        detailList.setLayoutManager(layout);
        // Both arrays are read with 1-based codes from repairQuery in bindTask, so code n maps to
        // element n - 1.
        repairTypes = getResources().getStringArray(R.array.repair_type);
        repairCategories = getResources().getStringArray(R.array.repair_category);
        photoAdapter = new ImageGridAdapter(this, photoPaths);
        photoAdapter.setListener(this);
        imageGrid.setLayoutManager(new MyGridLayoutManager(this, 3));
        imageGrid.setAdapter(photoAdapter);
        evaluationTypes = getResources().getStringArray(R.array.evaluation_type);
        getResources().getStringArray(R.array.repair_state);
    }

    /**
     * Posts the Intent's "id" extra, not the task id; the response goes only to the base callback.
     */
    private void sendChangeMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("id"));
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_pushsentlog_changeMsg.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Reached only from the dialog that onClick opens when repairQuery is in state 6, so
     * repairQuery is non-null here.
     */
    private void submitConfirm() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", repairQuery.getId());
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_repair_confirm.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                // Disabling the button after success prevents a second confirmation before the
                // success dialog closes the screen.
                submitBtn.setText("已取消");
                submitBtn.setEnabled(false);
                showSubmitSuccess();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by Back or an outside tap; only the two buttons close it,
        // and the negative one just dismisses it.
        builder.setCancelable(false);
        builder.setMessage("确认已取消?");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitConfirm();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Sends the task id as a JSON body and parses the "relations" array; a new adapter replaces
     * the old one, since this runs after every task load.
     */
    private void loadRelations() {
        Map<String, Object> params = new HashMap<>();
        params.put("tskGuid", taskGuid);
        String jsonString = JsonPostRequest.toJsonString(params, true, this);

        ResponseCallback callback = new ResponseCallback<String>(this){
            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                JsonParser<RTaskDetailRelation> parser = new JsonParser(RTaskDetailRelation.class);
                List<RTaskDetailRelation> relations = parser.parseList(data, "relations");
                RepairTaskDetailAdapter adapter = new RepairTaskDetailAdapter(RepairTaskDetailActivity.this, relations);
                detailList.setAdapter(adapter);
            }
        };
        JsonPostRequest request = new JsonPostRequest("http://203.0.113.10:4321/zwInfo/getRTaskDetailRelation.shtml", jsonString, callback);
        executeRequest(request);
    }

    /**
     * Runs on each resume, so returning from EvaluateActivity rebinds the button from fresh server
     * state.
     */
    private void loadTask() {
        Map<String, Object> params = new HashMap<>();
        params.put("tskGuid", taskGuid);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_RTask_query.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String message, String data) {
                super.onSuccess(message, data);
                JsonParser<RTask> parser = new JsonParser(RTask.class);
                // The task must be stored before bindTask reads it; loadRelations and
                // sendChangeMsg follow only after a successful task load.
                task = parser.parseObject(data, "data");
                bindTask();
                loadRelations();
                if (fromQuery) {
                    sendChangeMsg();
                }
            }
        });
        request.setParams(params);
        executeRequest(request);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_task_detail);
        setupToolbar("任务详情");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of in onCreate keeps the button and photos current after another
        // screen changes the task.
        loadTask();
    }

    private void goEvaluate() {
        Intent intent = new Intent(this, EvaluateActivity.class);
        // Passes the query record's id and type 0 to the evaluation screen.
        intent.putExtra("id", repairQuery.getId());
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    /**
     * Fills every view from task and repairQuery; returns early if the task could not be parsed.
     */
    private void bindTask() {
        if (task == null) {
            return;
        }
        userText.setText(task.getTskRepairUser() + "  " + task.getTskRepairPhone());
        addressText.setText(task.getTskAddr());
        commitUserText.setText(task.getTskEmpCnName());
        // A code of 0 or less hides the row; for example serviceCate 2 shows repairCategories[1].
        if (repairQuery != null && repairQuery.getServiceCate() > 0) {
            caseLayout.setVisibility(View.VISIBLE);
            caseText.setText(repairCategories[repairQuery.getServiceCate() - 1]);
        } else {
            caseLayout.setVisibility(View.GONE);
        }
        if (repairQuery != null && repairQuery.getRepairType() > 0) {
            typeLayout.setVisibility(View.VISIBLE);
            typeText.setText(repairTypes[repairQuery.getRepairType() - 1]);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        if (repairQuery == null) {
            remarkText.setText(task.getTskDesc());
        } else {
            remarkText.setText(repairQuery.getRequireDesc());
        }
        photoAdapter.setShowAddButton(false);
        // bound again on every resume, so start from an empty list
        photoPaths.clear();
        if (repairQuery != null) {
            photoPaths.addAll(repairQuery.getPhotoPathList());
        }
        photoAdapter.notifyDataSetChanged();
        userText.setOnClickListener(this);

        // With a query record: state 5 with the task state "已完成" offers evaluation, or shows the
        // chosen evaluation (evaluation 3 reads evaluationTypes[2]). State 6 with isConfirm 0 asks
        // for confirmation. Any other case shows the task state on a disabled button.
        if (repairQuery != null) {
            if (repairQuery.getRepairState() == 5 && task.getTskState().equals("已完成")) {
                if (repairQuery.getEvaluation() == 0) {
                    submitBtn.setEnabled(true);
                    submitBtn.setText("评价");
                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setText("已评价(" + evaluationTypes[repairQuery.getEvaluation() - 1] + ")");
                }
            } else if (repairQuery.getRepairState() == 6 && repairQuery.getIsConfirm() == 0) {
                submitBtn.setEnabled(true);
                submitBtn.setText("已取消，请确认");
            } else {
                submitBtn.setEnabled(false);
                submitBtn.setText(task.getTskState());
            }

        } else {
            // Without a query record, only the task state decides: "已完成" enables the button,
            // anything else shows that state disabled.
            if (task.getTskState().equals("已完成")) {
                submitBtn.setEnabled(true);
                submitBtn.setText("评价");
            } else {
                submitBtn.setEnabled(false);
                submitBtn.setText(task.getTskState());
            }
        }
    }

    private void showSubmitSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("提交成功!");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty RepairQueryData is posted as a signal to EventBus subscribers before
                // the screen closes.
                EventBus.getDefault().post(new RepairQueryData());
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onItemClick(int position) {
        // Opens the viewer on the tapped photo with the full path list, editing disabled.
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imgPaths", photoPaths);
        intent.putExtra("position", position);
        intent.putExtra("canEdit", false);
        startActivity(intent);
    }

    @Override
    public void onAddClick() {

    }

    @Override
    public void onBackPressed() {
        if (fromQuery) {
            // RESULT_OK tells a query-list caller to refresh; other callers get the default
            // result.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // With no query record there is no repair state to act on, so the button does
                // nothing.
                if (repairQuery == null) {
                    break;
                }
                // Matches the two enabled states that bindTask sets up for a query record: 5 opens
                // evaluation, 6 opens the cancel confirmation.
                if (repairQuery.getRepairState() == 5) {
                    goEvaluate();
                } else if (repairQuery.getRepairState() == 6) {
                    showCancelDialog();
                }

                break;
            case R.id.txt_user:
                if (task != null) {
                    // ACTION_DIAL opens the dialer with the repair phone prefilled but does not
                    // place the call.
                    Uri uri = Uri.parse("tel:" + task.getTskRepairPhone());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
                break;
        }
    }
}
