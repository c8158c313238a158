/*
 * Lists the owner's repair requests ten at a time and opens RepairTaskDetailActivity with the
 * tapped RepairQueryData and its task guid. pageNumber and pageSize travel as pagerNumber and
 * pagerSize. A success on page 1 replaces the rows, a later page appends, and either one advances
 * pageNumber. Pull-to-refresh, and any non-null RepairQueryData posted on the default EventBus,
 * reset to page 1 and reload. The fragment is registered on the bus from onCreate until onDestroy,
 * so events reach it for its whole lifetime, not only while it is shown.
 */
package com.evnerel.ownersapp.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.RepairQueryData;
import com.evnerel.ownersapp.ui.RepairTaskDetailActivity;
import com.evnerel.ownersapp.ui.adapter.RepairQueryAdapter;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

public class RepairListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    private RepairQueryAdapter adapter;
    /**
     * Next page to fetch. It starts at 1, advances only on success, and goes back to 1 on refresh
     * or a bus event.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_list, container, false);

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int colorLine = getContext().getResources().getColor(R.color.transparent);
        int dividerHeight = ScreenUtils.dip2px(getContext(), 1);
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration decor1 = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(colorLine, dividerHeight);
        decor1.setDrawLastItem(true);
        recyclerView.addItemDecoration(decor1);
        adapter = new RepairQueryAdapter(getActivity());
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                loadRepairs();
            }
        });
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RepairQueryData data = adapter.getItem(position);
                Intent it = new Intent(getActivity(), RepairTaskDetailActivity.class);
                // The guid goes as its own tskGuid extra, alongside the whole RepairQueryData.
                it.putExtra("tskGuid", data.getTskGuid());
                it.putExtra("RepairQueryData", data);
                startActivity(it);
            }
        });

        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                loadRepairs();
            }
        });
        adapter.setError(R.layout.layout_loadmore_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadRepairs();
            }

            @Override
            public void onErrorClick() {

            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadRepairs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRepairs();
    }

    private void loadRepairs() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagerNumber", pageNumber);
        map.put("pagerSize", pageSize);

        OwnerRequest json = new OwnerRequest(getActivity(),
                true, "https://owners.example/cus-service/content/interface_repair_query.shtml",
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    protected void showToast(String info) {
                        super.showToast(info);
                        // A failed first page replaces the list with the error view. A failed
                        // later page only pauses the load-more footer and keeps the rows already
                        // shown. pageNumber stays put, so a retry asks for the same page.
                        if (pageNumber == 1) {
                            recyclerView.showError();
                        } else {
                            adapter.pauseMore();
                        }

                    }

                    @Override
                    protected void onSuccess(String info, String result) {
                        super.onSuccess(info, result);
                        JsonParser<RepairQueryData> parser = new JsonParser<>(RepairQueryData.class);
                        // Example: a refresh sets pageNumber to 1, so the rows are cleared, up to
                        // ten new ones are added and pageNumber becomes 2. A load-more then sends
                        // pagerNumber 2, calls stopMore, appends its rows and leaves pageNumber at
                        // 3.
                        if (pageNumber == 1) {
                            adapter.clear();
                        } else {
                            adapter.stopMore();
                        }
                        adapter.addAll(parser.parseList(result, "data"));
                        pageNumber++;
                    }
                });
        json.setParams(map);
        executeRequest(json);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference when the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null RepairQueryData posted on the default bus, whatever it holds, triggers a reload
     * from page 1. A null argument is ignored.
     */
    @Subscribe
    public void onEventMainThread(RepairQueryData data) {
        if (data != null) {
            pageNumber = 1;
            loadRepairs();
        }
    }
}
