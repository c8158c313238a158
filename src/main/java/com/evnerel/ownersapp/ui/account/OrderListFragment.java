/*
 * Shows one of two order lists, chosen by the type argument that newInstance stores: type 1 loads
 * orders and any other value loads takeout orders. The list is fetched when the hosting activity
 * is created, and again on pull-to-refresh, error-view tap, error footer or load-more. Every
 * success clears the adapter, adds the full result and stops load-more, so there is no paging. Row
 * taps and goods taps open OrderDetailActivity with the OrderData, and merchant taps open
 * BusinessActivity for that merchant.
 */
package com.evnerel.ownersapp.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.OrderData;
import com.evnerel.ownersapp.ui.BusinessActivity;
import com.evnerel.ownersapp.ui.OrderDetailActivity;
import com.evnerel.ownersapp.ui.adapter.OrderQueryAdapter;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.List;

public class OrderListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener,
        OrderQueryAdapter.OnOrderClickListener {
    private EasyRecyclerView recyclerView;
    private OrderQueryAdapter adapter;
    /**
     * Read from the arguments in onActivityCreated. Until then it stays 0, which loadOrders treats
     * like any other non-1 value.
     */
    private int type;

    /**
     * Build the fragment through this factory so getArguments is non-null when onActivityCreated
     * reads type. The type lives in the arguments Bundle, so it survives fragment recreation.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment f = new OrderListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_list, container, false);

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int colorLine = getContext().getResources().getColor(R.color.transparent);
        // A 10dp transparent gap separates orders, with none drawn after the last one.
        int dividerHeight = DensityUtil.dpToPx(getContext(), 10.0F);
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration decor1 = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(colorLine, dividerHeight);
        decor1.setDrawLastItem(false);
        recyclerView.addItemDecoration(decor1);
        adapter = new OrderQueryAdapter(getActivity());
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOrderClickListener(this);
        // Load-more simply refetches everything. Because onSuccess clears first and calls
        // stopMore, the footer does not keep paging.
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                loadOrders();
            }
        });
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(this);

        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                loadOrders();
            }
        });
        adapter.setError(R.layout.layout_loadmore_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadOrders();
            }

            @Override
            public void onErrorClick() {

            }
        });

        return view;
    }

    @Override
    public void onRefresh() {
        loadOrders();
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's data, so this is the OrderData shown in the tapped row,
        // passed whole under orderData.
        OrderData data = adapter.getItem(position);
        Intent it = new Intent(getActivity(), OrderDetailActivity.class);
        it.putExtra("orderData", data);
        startActivity(it);
    }

    @Override
    public void onMerchantClick(int position) {
        // Passes the merchant id, and uses the merchant name as the title extra for the business
        // screen.
        OrderData data = adapter.getItem(position);
        Intent it = new Intent(getActivity(), BusinessActivity.class);
        it.putExtra("merchantsId", data.getMerchantsId());
        it.putExtra("title", data.getMerchantsName());
        startActivity(it);
    }

    @Override
    public void onGoodsClick(int position) {
        // A goods tap leads to the same detail screen as a row tap, with the same extra key.
        OrderData data = adapter.getItem(position);
        Intent it = new Intent(getActivity(), OrderDetailActivity.class);
        it.putExtra("orderData", data);
        startActivity(it);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument is read here, after the view exists. The first load follows right away, so
        // it uses the URL matching the type.
        type = getArguments().getInt("type");
        loadOrders();
    }

    private void loadOrders() {
        String url;
        // Only 1 selects the order query; 0, 2 or any other value selects the takeout query.
        if (type == 1) {
            url = "https://owners.example/cus-service/content/interface_order_query.shtml";
        } else {
            url = "https://owners.example/cus-service/content/interface_takeoutorder_query.shtml";
        }
        OwnerRequest json = new OwnerRequest(getActivity(), true, url, new ResponseCallback<String>(getActivity()) {
            @Override
            protected void showToast(String info) {
                super.showToast(info);
                recyclerView.showError();
            }

            @Override
            protected void onSuccess(String info, String result) {
                super.onSuccess(info, result);
                JsonParser<OrderData> parser = new JsonParser<>(OrderData.class);
                // The rows come from the orderDetailBeanList entries found under data, parsed into
                // OrderData.
                List<OrderData> orderDataList = parser.parseNestedList(result, "data",
                        "orderDetailBeanList");
                adapter.clear();
                adapter.addAll(orderDataList);
                // stopMore ends load-more after each full load, since the whole list arrives in
                // one response.
                adapter.stopMore();
            }
        });

        json.setParams(null);
        executeRequest(json);
    }
}
