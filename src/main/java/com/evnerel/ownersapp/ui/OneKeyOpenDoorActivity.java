/*
 * Lists the signed-in owner's devices in an EasyRecyclerView and reloads them on pull-down.
 * onCreate configures the list, attaches a DoorAdapter, shows the progress view and calls
 * loadDevices. A swipe calls loadDevices again through an anonymous refresh listener. loadDevices
 * sends a signed request with the stored owner id, and on success replaces the adapter's contents
 * with the parsed data array.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.DeviceData;
import com.evnerel.ownersapp.ui.adapter.DoorAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKeyOpenDoorActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView typeText;
    private EasyRecyclerView recyclerView;
    private DoorAdapter adapter;
    private List<DeviceData> devices = new ArrayList<>();

    private void loadDevices() {
        Map<String, Object> map = new HashMap<>();
        map.put("ownerId", UserPrefs.getString("id"));
        String url = "https://owners-api.example/cus-service/content/interface_openTheDoor_list.shtml";
        url = OwnerRequest.buildSignedUrl(url, map, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                // The swipe spinner is turned off here, when the request starts, and onSuccess
                // does not touch it again.
                super.onStart();
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            protected void showToast(String msg) {
                super.showToast(msg);
            }

            @Override
            protected void onSuccess(String statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                JsonParser<DeviceData> parser = new JsonParser<>(DeviceData.class);
                // Clearing before adding replaces the list, so repeated refreshes never duplicate
                // rows. An empty data array leaves the adapter empty.
                adapter.clear();
                adapter.addAll(parser.parseList(responseString, "data"));
            }

        });

        executeRequest(request);
    }

    @Override
    public void onRefresh() {
        loadDevices();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_open_door);
        setupToolbar("一键开门");

        View lineView = findViewById(R.id.line);
        View overlayView = findViewById(R.id.overlay_bg);
        typeText = (TextView) findViewById(R.id.txt_type);

        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each pull-down re-sends the whole device request; nothing is paged or merged.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDevices();
            }
        });

        // The adapter must exist before loadDevices runs, because onSuccess writes into it.
        adapter = new DoorAdapter(this);
        recyclerView.setAdapter(adapter);
        // Shows the progress view while the first load runs.
        recyclerView.showProgress();

        typeText.setOnClickListener(this);

        loadDevices();
    }

    @Override
    public void onClick(View v) {

    }
}
