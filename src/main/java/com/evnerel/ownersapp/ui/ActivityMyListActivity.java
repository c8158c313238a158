/*
 * Shows the owner's activities as a paged list. loadList posts page pageNumber, with pageSize 10,
 * list type 1 and the stored owner id. Each successful reply appends one page and advances
 * pageNumber. Pull-to-refresh, and any return from the detail screen, reset pageNumber to 1, so
 * the next reply clears the adapter first. The load-more footer calls loadList again, and tapping
 * a row opens ActivityDetailActivity with that ActivityData for a result.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.ActivityData;
import com.evnerel.ownersapp.ui.adapter.ActivityListAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的活动: the activities the owner signed up for (list type 1), opened from the activity list
 * and from Mine.
 */
public class ActivityMyListActivity extends BaseActivity implements ActivityListAdapter.ActivityListListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    private ActivityListAdapter adapter;
    /**
     * pageNumber is the next page to fetch. It starts at 1 and rises only after a successful
     * reply, so a page that failed is requested again on the next load-more.
     */
    private int pageNumber = 1, pageSize = 10;

    private void loadList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pagerNumber", pageNumber);
        map.put("pagerSize", pageSize);
        map.put("type", 1);
        map.put("ownerId", UserPrefs.getString("id"));
        String params = JsonPostRequest.toJsonString(map, true, this);
        JsonPostRequest request = new JsonPostRequest("https://owner-service.example/cus-service/content/interface_activity_list.shtml", params, new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String result, String json) {
                super.onSuccess(result, json);
                // The adapter is cleared inside the reply rather than in onRefresh, so old rows
                // stay on screen until the new first page arrives. Example: after pages 1 and 2
                // have loaded, a refresh sets pageNumber to 1, and the reply clears the adapter,
                // adds page 1 and sets pageNumber to 2.
                if (pageNumber == 1) {
                    adapter.clear();
                }
                adapter.addAll(new JsonParser<>(ActivityData.class).parseList(json, "data"));
                pageNumber++;
            }
        });
        executeRequest(request);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadList();
    }

    @Override
    public void onActivityClick(ActivityData data) {
        Intent intent = new Intent(this, ActivityDetailActivity.class);
        intent.putExtra("ActivityData", data);
        startActivityForResult(intent, 100);
    }

    /**
     * A sign-up cancelled in the detail screen leaves this list: reload from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the requestCode or resultCode, since the shown code
        // starts only the detail screen for a result.
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);
        setupToolbar("我的活动");
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        ((Button) recyclerView.findViewById(R.id.btn_join)).setVisibility(View.GONE);
        // Draws 8 dp dividers in the window colour, including one under the last item.
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(getResources().getColor(R.color.colorWindow), DensityUtil.dpToPx(this, 8.0F));
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActivityListAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onActivityClick(adapter.getItem(position));
            }
        });
        adapter.setListener(this);
        recyclerView.setAdapterWithProgress(adapter);
        // The footer fetches the page that the last successful reply left in pageNumber.
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList();
            }
        });
        recyclerView.setRefreshListener(this);
        loadList();
    }
}
