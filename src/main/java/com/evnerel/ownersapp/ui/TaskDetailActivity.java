/*
 * Shows one task's details and the entries related to it. onCreate builds the views and posts the
 * "tskGuid" extra from the launching intent. On success, the parsed task fills the header text
 * views and starts a second request, keyed by the task id the response returned. That request's
 * list is appended to the relations list the adapter renders, so the two requests always run one
 * after the other.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.QTaskDetailRelation;
import com.evnerel.ownersapp.data.TaskSearchData;
import com.evnerel.ownersapp.ui.adapter.TaskDetailAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.FullyLinearLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailActivity extends BaseActivity {
    /**
     * The same instance is handed to TaskDetailAdapter in initView, and loadRelations appends into
     * it so notifyDataSetChanged sees the new rows; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<QTaskDetailRelation> relations = new ArrayList<QTaskDetailRelation>();
    private RecyclerView relationListView;
    private TaskDetailAdapter relationAdapter;
    private TextView peNameView;
    private TextView peCodeView;
    private TextView stateView;
    private TextView timeView;
    private TextView placeView;
    private TaskSearchData taskData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glimpse_of_butler_detail);
        setupToolbar(getString(R.string.title_glimpse_of_butler_detail));
        initView();
        // initView must run first because the response callbacks write into the views and adapter
        // it creates.
        loadTaskDetail(getIntent().getStringExtra("tskGuid"));
    }

    private void initView() {
        placeView = findViewById(R.id.task_place);
        peNameView = findViewById(R.id.tv_pename);
        peCodeView = findViewById(R.id.tv_pecode);
        stateView = findViewById(R.id.tv_state);
        timeView = findViewById(R.id.tv_time);
        relationListView = findViewById(R.id.list_glimpse_of_butler_detail);
        relationAdapter = new TaskDetailAdapter(this, relations);
        // Returning false from canScrollVertically stops this RecyclerView from scrolling
        // vertically by itself, so it does not consume vertical drags.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        relationListView.setLayoutManager(linearLayoutManager);
        relationListView.setAdapter(relationAdapter);
    }

    private void loadTaskDetail(String tskGuid) {
        showProgress(getString(R.string.loading));
        Map<String, Object> params = new HashMap<>();
        params.put("tskGuid", tskGuid);
        String json = JsonPostRequest.toJsonString(params, true, this);
        // dismissProgress runs in onStart, after the base class's start handling, so the dialog
        // shown above closes once the request starts rather than when the reply arrives.
        ResponseCallback<String> callback = new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String t) {
                super.onSuccess(tag, t);
                JsonParser<TaskSearchData> parser = new JsonParser<>(TaskSearchData.class);
                // The object under the "qTask" key becomes taskData, which both bindTaskData and
                // loadRelations read, so it is assigned before either is called.
                taskData = parser.parseObject(t, "qTask");
                bindTaskData();
                // The relation list is requested only here, after parsing, because its request
                // body uses taskData.getTskGuid().
                loadRelations();
            }
        };

        executeRequest(new JsonPostRequest("http://203.0.113.10:4321/zwInfo/getQTaskCus.shtml", json, callback));
    }

    private void loadRelations() {
        showProgress(getString(R.string.loading));

        Map<String, Object> params = new HashMap<>();
        params.put("tskGuid", taskData.getTskGuid());
        String json = JsonPostRequest.toJsonString(params, true, this);
        ResponseCallback<String> callback = new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String t) {
                super.onSuccess(tag, t);
                JsonParser<QTaskDetailRelation> parser = new JsonParser<>(QTaskDetailRelation.class);
                List<QTaskDetailRelation> relationList = parser.parseList(t, "relations");
                // Rows are appended, not replaced; in this activity loadRelations runs once per
                // successful task load.
                relations.addAll(relationList);
                relationAdapter.notifyDataSetChanged();
            }
        };

        executeRequest(new JsonPostRequest("http://203.0.113.10:4321/zwInfo/getTdRelationList.shtml", json, callback));
    }

    /**
     * Joins the non-empty location parts with "/": peType "A", project "P", empty building and
     * unit "3" give "A/P/3"; with an empty peType and project "P" the text starts with "/P".
     */
    private void bindTaskData() {
        StringBuffer place = new StringBuffer();
        if (!TextUtils.isEmpty(taskData.getPeType())) {
            place.append(taskData.getPeType());
        }
        if (!TextUtils.isEmpty(taskData.getTskProjectName())) {
            place.append("/" + taskData.getTskProjectName());
        }
        if (!TextUtils.isEmpty(taskData.getTskBuildingName())) {
            place.append("/" + taskData.getTskBuildingName());
        }
        if (!TextUtils.isEmpty(taskData.getTskUnit())) {
            place.append("/" + taskData.getTskUnit());
        }
        placeView.setText(place);
        peNameView.setText(taskData.getPeName());
        // An empty or null code hides the view with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(taskData.getTskPeCode())) {
            peCodeView.setVisibility(View.GONE);
        } else {
            peCodeView.setVisibility(View.VISIBLE);
            peCodeView.setText(taskData.getTskPeCode());
        }
        stateView.setText(taskData.getTskdState());
        timeView.setText(taskData.getTskAddTime());
    }
}
