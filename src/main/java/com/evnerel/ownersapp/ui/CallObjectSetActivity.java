/*
 * Lists the owner's projects and opens the call-object settings screen for the tapped one. It
 * reuses the one-key-open-door layout with its prompt and type rows hidden. loadProjects posts an
 * empty parameter map and replaces the adapter's contents with the parsed "data" list. The load
 * runs on create and on pull-to-refresh, and the chosen ProjectData is passed on under the
 * "ProjectData" extra.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ProjectData;
import com.evnerel.ownersapp.ui.adapter.ProjectAdapter2;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;

/**
 * 呼叫对象设置
 */
public class CallObjectSetActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView projectList;
    private ProjectAdapter2 projectAdapter;

    private void loadProjects() {
        HashMap<String, Object> params = new HashMap<>();
        OwnerRequest request = new OwnerRequest(this, true, "https://api.example/cus-service/content/interface_ownerproject_query.shtml", new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The pull-to-refresh spinner is cleared when the request starts, not when it
                // ends.
                if (projectList != null) {
                    projectList.setRefreshing(false);
                }
            }

            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                JsonParser parser = new JsonParser<ProjectData>(ProjectData.class);
                // Clearing before adding makes a refresh replace the list instead of adding a
                // second copy.
                projectAdapter.clear();
                projectAdapter.addAll(parser.parseList(response, "data"));
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    public void onRefresh() {
        loadProjects();
    }

    @Override
    public void onItemClick(int position) {
        ProjectData data = projectAdapter.getItem(position);
        Intent intent = new Intent(this, CallObjectSetInfoActivity.class);
        // The key "ProjectData" must match the one CallObjectSetInfoActivity reads.
        intent.putExtra("ProjectData", data);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_open_door);
        setupToolbar("呼叫对象设置");
        TextView txtPrompt = (TextView) findViewById(R.id.txt_prompt);
        LinearLayout layoutType = (LinearLayout) findViewById(R.id.layout_type);
        // These rows belong to the borrowed layout and have no use on this screen.
        txtPrompt.setVisibility(View.GONE);
        layoutType.setVisibility(View.GONE);
        projectList = (EasyRecyclerView) findViewById(R.id.recycler_view);
        projectList.setLayoutManager(new LinearLayoutManager(this));
        projectList.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        projectList.setRefreshListener(this);
        projectAdapter = new ProjectAdapter2(this);
        projectAdapter.setOnItemClickListener(this);
        projectList.setAdapter(projectAdapter);
        // The progress view stays up until the first load gives the adapter data.
        projectList.showProgress();
        loadProjects();
    }
}
