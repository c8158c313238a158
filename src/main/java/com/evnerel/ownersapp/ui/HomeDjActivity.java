/*
 * Lists advertisements of a single type taken from the "advertiseType" extra, defaulting to 5, and
 * picks the toolbar title from it. loadAdvertises posts that type and, on success, replaces the
 * whole adapter contents; there is no paging. A swipe on the refresh layout reruns the same load,
 * and the callback's onStart stops the refresh spinner.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.AdvertiseData;
import com.evnerel.ownersapp.ui.adapter.AdvertiseAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDjActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AdvertiseAdapter adapter;

    /**
     * Read once in onCreate and sent with every load.
     */
    private int advertiseType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_main_housekeeper);

        advertiseType = getIntent().getIntExtra("advertiseType", 5);

        // Type 4 gets its own title; every other value, including the default 5, gets the second
        // one.
        if (advertiseType == 4) {
            setupToolbar("薇观");
        } else {
            setupToolbar("党建活动");
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 广告
        adapter = new AdvertiseAdapter(this);
        // Plain setAdapter is used, so showProgress is called by hand until the first data
        // arrives.
        recyclerView.setAdapter(adapter);
        recyclerView.showProgress();

        loadAdvertises();
    }

    private void loadAdvertises() {
        Map<String, Object> params = new HashMap<>();
        params.put("advertiseType", advertiseType);

        String url = "https://owners.example/cus-service/content/interface_advertise.shtml";
        OwnerRequest request = new OwnerRequest(HomeDjActivity.this, true, url,
                new ResponseCallback<String>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Stops the pull-to-refresh spinner for both the first load and later
                        // refreshes.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onSuccess(String message, String data) {
                        super.onSuccess(message, data);
                        JsonParser<AdvertiseData> parser = new JsonParser<>(AdvertiseData.class);
                        List<AdvertiseData> dataList = parser.parseList(data, "data");
                        // Clearing first makes each load a full replacement, so a refresh never
                        // duplicates rows.
                        adapter.clear();
                        adapter.addAll(dataList);
                    }
                });

        request.setParams(params);
        executeRequest(request);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply reruns the same single-request load.
        loadAdvertises();
    }
}
