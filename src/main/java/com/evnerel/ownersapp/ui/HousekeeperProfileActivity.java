/*
 * Lists notices of type 5 for one project and opens a task detail screen when one is tapped. The
 * first load, pull-to-refresh, the load-more footer and a tap on the error view all call
 * loadNotices. On success, loadNotices replaces the adapter's contents with the parsed "data" list
 * and stops load-more. When a houseId is stored, the query uses the stored projectId; otherwise it
 * uses the ProjectEntity passed in the intent.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.NoticeData;
import com.evnerel.ownersapp.data.ProjectEntity;
import com.evnerel.ownersapp.ui.adapter.NoticeAdapter2;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class HousekeeperProfileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    private NoticeAdapter2 noticeAdapter;
    /**
     * Comes from the intent's "ProjectEntity" extra and may be null. It is read only when no
     * houseId is stored.
     */
    private ProjectEntity project;

    private void loadNotices() {
        Map<String, Object> datas = new HashMap<>();
        datas.put("noticeType", 5);
        // A stored houseId takes priority. If there is none and no project was passed in, the
        // method returns without sending anything, and the list stays in whatever state it was in.
        if (!TextUtils.isEmpty(UserPrefs.getString("houseId"))){
            datas.put("projectId", UserPrefs.getString("projectId"));
        }else if (project == null){
            return;
        }else{
            datas.put("projectId", project.getPtyGuid());
        }

        // This logs the stored projectId even when the request actually sends the intent project's
        // getPtyGuid.
        Log.i("JsonPostRequest", "getData projectId = " + UserPrefs.getString("projectId"));

        OwnerRequest request = new OwnerRequest(this, true,
                "https://owners.example/cus-service/content/interface_notice.shtml",
                new ResponseCallback<String>(this) {
                    // On an error, the base callback shows its toast and the list switches to its
                    // error view. Tapping that view reloads.
                    @Override
                    protected void showToast(String err_info) {
                        super.showToast(err_info);
                        recyclerView.showError();
                    }

                    @Override
                    protected void onSuccess(String resultCode, String jsonResults) {
                        super.onSuccess(resultCode, jsonResults);
                        JsonParser<NoticeData> parser = new JsonParser<>(NoticeData.class);
                        // Clearing first makes every successful response replace the list rather
                        // than append to it. So a refresh or a load-more shows the same single
                        // result set without duplicates. stopMore then ends the load-more footer.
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
        // This must be read before the loadNotices call at the end of onCreate, which needs it
        // when no house is stored.
        project = (ProjectEntity) getIntent().getSerializableExtra("ProjectEntity");
        setupToolbar("管家掠影");

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // A transparent 8dp divider only adds spacing between notices; no line is drawn.
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration colorDividerDecoration = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(ResourcesCompat.getColor(this.getResources(), R.color.transparent ,null), DensityUtil.dpToPx(this, 8.0F));
        recyclerView.addItemDecoration(colorDividerDecoration);

        noticeAdapter = new NoticeAdapter2(this);
        // The progress view shows until the adapter receives data or showError is called.
        recyclerView.setAdapterWithProgress(noticeAdapter);
        noticeAdapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotices();
            }
        });

        recyclerView.setRefreshListener(this);
        noticeAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped notice's title and task id go to the detail screen as the "title" and
                // "tskGuid" extras.
                NoticeData data = noticeAdapter.getItem(position);
                Intent intent = new Intent(HousekeeperProfileActivity.this, TaskDetailActivity.class);
                intent.putExtra("title", data.getNoticeTitle());
                intent.putExtra("tskGuid", data.getTskid());
                HousekeeperProfileActivity.this.startActivity(intent);
            }
        });
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling showProgress() on the recycler view before reloading moves it off its error view.
                recyclerView.showProgress();
                loadNotices();
            }
        });

        // The initial load comes last so that noticeAdapter, the load-more listener and the error
        // view handler all exist before any response can arrive.
        loadNotices();
    }
}
