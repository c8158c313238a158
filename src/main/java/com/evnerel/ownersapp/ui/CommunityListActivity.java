/*
 * Shows the notices of one type for the owner's project and opens a tapped notice in
 * MessageActivity. loadNotices posts the notice type and project id and replaces the adapter
 * contents on success. When the callback reports an error through showToast, the list switches to
 * its error view. Loads start from onResume, pull-to-refresh and a tap on the error view; onCreate
 * does not load itself because onResume always follows it.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.ui.adapter.NoticeAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 社区通知: the notices of the owner's project (extra "type" is the notice type, "title" the
 * title). A notice opens in MessageActivity as type 1, which marks it read.
 */
public class CommunityListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    private NoticeAdapter noticeAdapter;
    /**
     * Notice type sent with every load; it comes from the "type" extra, or 2 when the caller
     * passes none.
     */
    private int noticeType;

    private void loadNotices() {
        Map<String, Object> datas = new HashMap<>();
        datas.put("noticeType", noticeType);
        datas.put("projectId", UserPrefs.getString("projectId"));
        OwnerRequest request = new OwnerRequest(this, true,
                "https://owners.example/cus-service/content/interface_notice.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    protected void showToast(String err_info) {
                        super.showToast(err_info);
                        recyclerView.showError();
                    }

                    @Override
                    protected void onSuccess(String resultCode, String jsonResults) {
                        super.onSuccess(resultCode, jsonResults);
                        JsonParser<NoticeData> parser = new JsonParser<>(NoticeData.class);
                        // Clearing first makes each reload, including the one on every resume,
                        // replace the rows instead of appending them.
                        noticeAdapter.clear();
                        noticeAdapter.addAll(parser.parseList(jsonResults, "data"));
                        noticeAdapter.stopMore();
                    }
                });
        request.setParams(datas);
        executeRequest(request);
    }

    @Override
    public void onRefresh() {
        loadNotices();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        noticeType = getIntent().getIntExtra("type", 2);
        setupToolbar(getIntent().getStringExtra("title"));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ColorDividerDecoration(ResourcesCompat.getColor(getResources(), R.color.line_color, null), DensityUtil.dpToPx(this, 1.0F)));
        noticeAdapter = new NoticeAdapter(this);
        recyclerView.setAdapterWithProgress(noticeAdapter);
        recyclerView.setRefreshListener(this);
        noticeAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NoticeData data = (NoticeData) noticeAdapter.getItem(position);
                Intent intent = new Intent(CommunityListActivity.this, MessageActivity.class);
                // MessageActivity receives the same title, Type 1 and the tapped notice; its key
                // is "Type" with a capital T, unlike the "type" extra this screen reads.
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("Type", 1);
                intent.putExtra("NoticeData", data);
                startActivity(intent);
            }
        });
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress view again before retrying, so the error view is replaced
                // while the request runs.
                recyclerView.showProgress();
                loadNotices();
            }
        });
    }

    /**
     * Reloads on every resume, so a notice read in MessageActivity shows as read on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadNotices();
    }
}
