/*
 * Shows a paged list of stored-value card usage records for the person held in parkingPayData.
 * Every load goes through loadRecords, which sends personId, pageSize and the current pageIndex;
 * on success it parses the "data" array, clears the adapter when the page is 1, appends the rows
 * and advances pageIndex. The first load runs in onActivityCreated, pull-to-refresh restarts from
 * page 1, and the load-more footer and the error views request the page pageIndex currently points
 * at. setParkingPayData must be called before the fragment's activity is created.
 */
package com.evnerel.ownersapp.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.data.ParkingPayRecordData;
import com.evnerel.ownersapp.ui.adapter.ParkingPayRecordAdapter2;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * * 类描述：储值卡使用记录
 */
public class ParkingPayRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ParkingPayRecordAdapter2 adapter;
    private EasyRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1. It is advanced only after a successful parse, so a
     * failed request is retried with the same number. For example, after two successful loads it
     * holds 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Supplies personId to every request; loadRecords dereferences it with no null check.
     */
    private ParkingPayData parkingPayData;

    /**
     * 分页加载停车缴费记录
     */
    private void loadRecords() {
        Map<String, Object> map = new HashMap<>();
        map.put("personId", parkingPayData.getPersonId());
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        ResponseCallback<String> callback = new ResponseCallback<String>(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                // Stops the pull-to-refresh spinner as the request starts, so it never stays
                // spinning while the reply is pending.
                recyclerView.setRefreshing(false);
            }

            @Override
            protected void showToast(String info) {
                super.showToast(info);
                // A failed first page switches the list to its error view, where a tap retries.
                if (pageIndex == 1) {
                    recyclerView.showError();
                }
            }

            @Override
            protected void onSuccess(String What, String json) {
                super.onSuccess(What, json);
                JsonParser<ParkingPayRecordData> jsonParser = new JsonParser<>(ParkingPayRecordData.class);
                List<ParkingPayRecordData> parkingPayRecordDatas = jsonParser.parseList(json, "data");
                // Page 1 means a first load or a refresh, so the old rows are dropped before
                // appending; otherwise a refresh would duplicate them.
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.addAll(parkingPayRecordDatas);
                // Moves to the next page only after the rows are added; a later load-more then
                // asks for pageIndex 2, 3 and so on.
                pageIndex++;
            }
        };
        OwnerRequest request = new OwnerRequest(getActivity(), true, "https://api.portal.example/cus-service/content/interface_queryStoreCardUsedInfo.shtml", callback);
        request.setParams(map);
        executeRequest(request);
    }


    @Override
    public void onRefresh() {
        // Resetting before the load makes onSuccess clear the adapter instead of appending to
        // stale rows.
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is placed here because onCreateView has already created recyclerView and
        // adapter, which the callback uses.
        loadRecords();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A transparent divider 0.8 dp high, converted to pixels, acts only as a gap between rows.
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration colorDividerDecoration = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(getContext().getResources().getColor(R.color.transparent), ScreenUtils.dip2px(getContext(), 0.8F));
        colorDividerDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(colorDividerDecoration);
        adapter = new ParkingPayRecordAdapter2(getActivity());
        recyclerView.setAdapterWithProgress(adapter);
        // Reaching the load-more footer fetches the page pageIndex points at, which is the one
        // after the last successful page.
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords();
            }
        });
        recyclerView.setRefreshListener(ParkingPayRecordFragment.this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is swapped for the progress view before retrying, so the user
                // sees the reload.
                recyclerView.showProgress();
                loadRecords();
            }
        });
        // When the load-more error footer is shown, loadRecords runs again with the unchanged
        // pageIndex.
        adapter.setError(R.layout.layout_loadmore_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadRecords();
            }

            @Override
            public void onErrorClick() {

            }
        });
        return view;
    }

    public void setParkingPayData(ParkingPayData parkingPayData) {
        this.parkingPayData = parkingPayData;
    }
}
