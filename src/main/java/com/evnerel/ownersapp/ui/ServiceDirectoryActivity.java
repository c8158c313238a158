/*
 * Shows the project's service menu in a three-column grid and opens a tapped entry's URL in
 * WebViewActivity. loadMenu posts the stored project id and replaces the adapter rows with the
 * parsed menu entries. It runs once, from onCreate. The toolbar's right button leads to
 * ServiceDirectoryRecordActivity, which lists what the owner has applied for.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.CommunityMenuData;
import com.evnerel.ownersapp.ui.adapter.ServiceMenuAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务指南 (online applications): the project's service menu; an entry opens its application page,
 * and "办事记录" lists what the owner applied for.
 */
public class ServiceDirectoryActivity extends BaseActivity {
    private EasyRecyclerView recyclerView;
    private ServiceMenuAdapter adapter;

    private void loadMenu() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", UserPrefs.getString("projectId"));
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_serviceDirectory_menu.shtml", new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String msg, String data) {
                super.onSuccess(msg, data);
                adapter.clear();
                adapter.addAll(new JsonParser<>(CommunityMenuData.class).parseList(data, "data"));
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String title = getIntent().getStringExtra("title");
        // Callers may pass a title; without one the default heading is used.
        setupToolbar(title == null ? "服务指南" : title);
        setRightTextButton("办事记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceDirectoryActivity.this, ServiceDirectoryRecordActivity.class));
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        // Three menu entries per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ServiceMenuAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CommunityMenuData menu = (CommunityMenuData) adapter.getItem(position);
                Intent intent = new Intent(ServiceDirectoryActivity.this, WebViewActivity.class);
                // WebViewActivity gets the entry's URL and uses the menu name as its title.
                intent.putExtra("url", menu.getUrl());
                intent.putExtra("title", menu.getMenuName());
                startActivity(intent);
            }
        });
        // With setAdapterWithProgress the list shows its progress view until the first items
        // arrive.
        recyclerView.setAdapterWithProgress(adapter);
        loadMenu();
    }
}
