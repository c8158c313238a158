/*
 * Lists the owner's service applications and acts on them. Every request goes through post, which
 * sends a single key and value to HOST plus the endpoint name. loadRecords fills the list on
 * create and on pull-to-refresh, and closing an application reloads it afterwards. Tapping a row
 * fetches that application's progress steps and shows them in a dialog. "Repeat" opens the service
 * menu so the owner can apply again.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ServiceDirectoryData;
import com.evnerel.ownersapp.data.ServiceDirectoryProgressData;
import com.evnerel.ownersapp.ui.adapter.ServiceDirectoryProgressAdapter;
import com.evnerel.ownersapp.ui.adapter.ServiceDirectoryRecordAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 办事记录: the owner's online applications with their state; one can be closed or applied for
 * again, and a row shows its progress.
 */
public class ServiceDirectoryRecordActivity extends BaseActivity implements ServiceDirectoryRecordAdapter.RecordActionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Base URL shared by all four endpoints of this screen.
     */
    private static final String HOST = "https://owners.example/cus-service/content/";
    private EasyRecyclerView recyclerView;
    private ServiceDirectoryRecordAdapter adapter;

    /**
     * Builds a fresh one-entry map on each call, e.g. ("id", data.getId()); unlike the forum
     * screen's helper, it adds no owner id.
     */
    private void post(String endpoint, String key, String value, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        OwnerRequest request = new OwnerRequest(this, true, HOST + endpoint, callback);
        request.setParams(params);
        executeRequest(request);
    }

    private void loadRecords() {
        post("interface_serviceDirectory_record.shtml", "ownerId", UserPrefs.getString("id"), new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String msg, String data) {
                super.onSuccess(msg, data);
                adapter.clear();
                adapter.addAll(new JsonParser<>(ServiceDirectoryData.class).parseList(data, "data"));
                // The whole list arrives at once, so the load-more footer is stopped.
                adapter.stopMore();
            }
        });
    }

    /**
     * Progress is fetched on each tap rather than cached, so the dialog shows the state the server
     * currently reports.
     */
    private void showProgressOf(ServiceDirectoryData data) {
        post("interface_serviceDirectory_progress.shtml", "id", data.getId(), new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                // The dialog's content is a list built in code from the parsed progress steps, and
                // the dialog appears only after the request succeeds.
                RecyclerView list = new RecyclerView(ServiceDirectoryRecordActivity.this);
                list.setLayoutManager(new LinearLayoutManager(ServiceDirectoryRecordActivity.this));
                list.setAdapter(new ServiceDirectoryProgressAdapter(ServiceDirectoryRecordActivity.this,
                        new JsonParser<>(ServiceDirectoryProgressData.class).parseList(json, "data")));
                new AlertDialog.Builder(ServiceDirectoryRecordActivity.this).setTitle("办理进度").setView(list)
                        .setPositiveButton(R.string.sure, null).show();
            }
        });
    }

    @Override
    public void onClose(ServiceDirectoryData data) {
        post("interface_serviceDirectory_close.shtml", "id", data.getId(), new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String msg, String json) {
                super.onSuccess(msg, json);
                // Reloads so the closed application's new state comes from the server.
                loadRecords();
            }
        });
    }

    @Override
    public void onRepeat(ServiceDirectoryData data) {
        // Applying again starts from the service menu rather than from this record.
        startActivity(new Intent(this, ServiceDirectoryActivity.class));
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar("办事记录");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceDirectoryRecordAdapter(this);
        adapter.setActionListener(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showProgressOf(adapter.getItem(position));
            }
        });
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);
        loadRecords();
    }
}
