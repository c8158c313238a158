/*
 * Lists the recharge records of a parking store card, page by page, for the person in the
 * ParkingPayData given through setPayData. pageNumber and pageSize go out as pageIndex and
 * pageSize. Each success appends its page and advances pageNumber, and pull-to-refresh sets it
 * back to 1 so the first page replaces the list. The first load runs in onActivityCreated, and
 * load-more, the error view and the error footer call the same loadRecords.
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

public class ParkingRecordFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    private ParkingPayRecordAdapter2 adapter;
    /**
     * Next page to request, starting at 1. It advances only after a successful response, so a
     * failed page is requested again on retry.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Must be set through setPayData before onActivityCreated runs, because loadRecords reads its
     * person id on every call.
     */
    private ParkingPayData payData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_list, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        int colorLine = getContext().getResources().getColor(R.color.transparent);
        // 0.8dp converted to pixels gives a thin transparent gap between records, with none after
        // the last one.
        int dividerHeight = ScreenUtils.dip2px(getContext(), 0.8f);
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration decor1 = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(colorLine, dividerHeight);
        decor1.setDrawLastItem(false);
        recyclerView.addItemDecoration(decor1);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ParkingPayRecordAdapter2(getActivity());
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                loadRecords();
            }
        });
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress view while retrying from the error view. pageNumber is
                // unchanged, so the same page is requested again.
                recyclerView.showProgress();

                loadRecords();
            }
        });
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

    @Override
    public void onRefresh() {
        // Going back to page 1 makes onSuccess clear the old rows instead of appending to them.
        pageNumber = 1;
        loadRecords();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadRecords();
    }

    public void setPayData(ParkingPayData payData) {
        this.payData = payData;
    }

    private void loadRecords() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("personId", payData.getPersonId());
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageNumber);

        OwnerRequest json = new OwnerRequest(getActivity(),
                true, "https://owners.example/cus-service/content/interface_queryStoreCardRechargeInfo.shtml",
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The pull-to-refresh spinner is stopped as soon as the request starts,
                        // not when the response arrives.
                        recyclerView.setRefreshing(false);
                    }


                    @Override
                    protected void showToast(String info) {
                        super.showToast(info);
                        // A failed first page switches the list to its error view, where a tap retries.
                        if (pageNumber == 1) {
                            recyclerView.showError();
                        }
                    }

                    @Override
                    protected void onSuccess(String info, String result) {
                        super.onSuccess(info, result);
                        JsonParser<ParkingPayRecordData> parser = new JsonParser<>(ParkingPayRecordData.class);
                        List<ParkingPayRecordData> orderQueryDataList = parser.parseList(result, "data");
                        // Example: after a refresh pageNumber is 1, so the old rows are cleared,
                        // up to ten new rows are added and pageNumber becomes 2. The next
                        // load-more then sends pageIndex 2 and appends its rows.
                        if (pageNumber == 1) {
                            adapter.clear();
                        }
                        adapter.addAll(orderQueryDataList);
                        pageNumber++;
                    }
                });
        json.setParams(map);
        executeRequest(json);
    }
}
