/*
 * Shows a paged list of activities. loadList posts the page number, page size, type 0 and owner
 * id, plus a project id from the intent when no house is bound, and adds the parsed items to the
 * adapter. Refresh, load-more and error retries all share pageNumber, which moves on only after a
 * successful page. Item taps and the adapter's onActivityClick both require a login and a bound
 * house before opening ActivityDetailActivity; otherwise they show a register or house-bind
 * dialog. The toolbar's right button opens ActivityMyListActivity.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.ActivityData;
import com.evnerel.ownersapp.data.ProjectEntity;
import com.evnerel.ownersapp.ui.adapter.ActivityListAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动列表
 */
public class ActivityListActivity extends BaseActivity implements ActivityListAdapter.ActivityListListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private Button joinButton;
    /**
     * 列表的Adapter
     */
    private ActivityListAdapter adapter;

    /**
     * pageNumber is the next page to request, starting at 1. pageSize is the number of items
     * requested per page.
     */
    private int pageNumber = 1, pageSize = 10;

    /**
     * 加载数据
     */
    private void loadList() {

        Map<String, Object> map = new HashMap<>();
        map.put("pagerNumber", pageNumber);
        map.put("pagerSize", pageSize);
        // type is always 0 here.
        map.put("type", 0);
        map.put("ownerId", UserPrefs.getString("id"));
        // With no house bound, the project id comes from the ProjectEntity extra; without that
        // extra no request is sent.
        if (TextUtils.isEmpty(UserPrefs.getString("houseId"))) {

            ProjectEntity entity = (ProjectEntity) getIntent().getSerializableExtra("ProjectEntity");
            if (entity == null) {
                return;
            }

            map.put("projectId", entity.getPtyGuid());
        }

        String params = JsonPostRequest.toJsonString(map, true, this);

        ResponseCallback<String> callback = new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String result, String json) {
                super.onSuccess(result, json);

                JsonParser<ActivityData> parser = new JsonParser<>(ActivityData.class);
                // Items are parsed from the "data" field of the second callback argument.
                List<ActivityData> list = parser.parseList(json, "data");

                // Page 1 clears the list first, so a refresh replaces items instead of appending
                // them. The first load shows items 1 to 10 and sets pageNumber to 2. Load-more
                // then appends page 2 and sets it to 3, and a refresh resets it to 1 and starts
                // over.
                if (pageNumber == 1) {
                    adapter.clear();
                }

                adapter.addAll(list);

                // The page advances after every successful response, including an empty one. A
                // failed request leaves it unchanged, so a retry asks for the same page again.
                pageNumber++;

            }
        };

        JsonPostRequest request = new JsonPostRequest("https://owner-service.example/cus-service/content/interface_activity_list.shtml", params, callback);
        executeRequest(request);
    }

    private void initView() {

        setRightTextButton("我的活动", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityListActivity.this, ActivityMyListActivity.class));
            }
        });

        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        // The join button is looked up inside the recycler view only to hide it.
        joinButton = (Button) recyclerView.findViewById(R.id.btn_join);
        joinButton.setVisibility(View.GONE);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        // Items are separated by 8dp dividers in the window color, with one after the last item as
        // well.
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(getResources().getColor(R.color.colorWindow), DensityUtil.dpToPx(this, 8.0F));
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ActivityListAdapter(this);

        // Item taps and onActivityClick use the same checks: not logged in shows register, no
        // house bound shows bind, else the detail opens.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ActivityData data = adapter.getItem(position);

                boolean isLogin = !TextUtils.isEmpty(UserPrefs.getString("id"));
                boolean isBind = !TextUtils.isEmpty(UserPrefs.getString("houseId"));
                if (isLogin) {
                    if (isBind) {

                        Intent intent = new Intent(ActivityListActivity.this, ActivityDetailActivity.class);
                        intent.putExtra("ActivityData", data);

                        startActivityForResult(intent, 100);
                    } else {
                        ToolNavigator.showHouseBindDialog(ActivityListActivity.this);
                    }
                } else {
                    ToolNavigator.showRegisterDialog(ActivityListActivity.this);
                }

            }
        });

        // The adapter's own click callback goes to onActivityClick below.
        adapter.setListener(this);

        recyclerView.setAdapterWithProgress(adapter);

        // The load-more footer fetches the page held in pageNumber, which the last success already
        // advanced.
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList();//加载更多
            }
        });

        recyclerView.setRefreshListener(this);

        // Tapping the error view shows the progress view and retries the current page.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.showProgress();
                loadList();
            }
        });

        // The error footer retries as soon as it is shown; tapping it does nothing.
        adapter.setError(R.layout.layout_loadmore_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadList();
            }

            @Override
            public void onErrorClick() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next successful load clear the adapter before adding items.
        pageNumber = 1;
        loadList();
    }

    @Override
    public void onActivityClick(ActivityData data) {
        // Login means a non-empty UserPrefs "id", and binding means a non-empty "houseId". The
        // detail opens only when both hold.
        boolean isLogin = !TextUtils.isEmpty(UserPrefs.getString("id"));
        boolean isBind = !TextUtils.isEmpty(UserPrefs.getString("houseId"));
        if (isLogin) {
            if (isBind) {

                Intent intent = new Intent(this, ActivityDetailActivity.class);
                intent.putExtra("ActivityData", data);

                startActivityForResult(intent, 100);
            } else {
                ToolNavigator.showHouseBindDialog(this);
            }
        } else {
            ToolNavigator.showRegisterDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_list);
        setupToolbar("薇活动");

        // The views and adapter must exist before the first load, because its callback writes into
        // the adapter.
        initView();
        loadList();
    }
}
