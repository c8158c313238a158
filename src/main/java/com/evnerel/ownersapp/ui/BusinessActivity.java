/*
 * Shows one merchant's goods in a two-column grid and opens a detail screen for a tapped item. The
 * merchant id and the title come from the launching intent. loadGoods posts the id and replaces
 * the adapter's contents with the parsed "data" list. The same load runs on first show, on
 * pull-to-refresh, on load-more, on a tap of the error view and when the load-more error footer
 * appears. Each load replaces the list rather than appending to it.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.ui.adapter.GoodsAdapter3;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class BusinessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView goodsList;
    private GoodsAdapter3 goodsAdapter;
    /**
     * This is the only request parameter. It is read once from the intent and never changed.
     */
    private String merchantsId;

    private void loadGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantsId", merchantsId);
        OwnerRequest request = new OwnerRequest(this, true, "https://api.example/cus-service/content/interface_goods_query.shtml", new ResponseCallback<String>(this) {
            @Override
            protected void showToast(String msg) {
                super.showToast(msg);
                goodsList.showError();
            }

            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                JsonParser parser = new JsonParser<GoodsData>(GoodsData.class);
                // Clearing first means refresh and load-more both show the full returned set once,
                // without duplicates.
                goodsAdapter.clear();  // 清空
                goodsAdapter.addAll(parser.parseList(response, "data"));
                // The query has no page parameter, so paging is stopped after each successful
                // load.
                goodsAdapter.stopMore();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    public void onRefresh() {
        loadGoods();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        merchantsId = getIntent().getStringExtra("merchantsId");
        setupToolbar(getIntent().getStringExtra("title"));

        goodsList = (EasyRecyclerView) findViewById(R.id.recycler_view);
        goodsList.setLayoutManager(new MyGridLayoutManager(this, 2));
        // Sets a 5 dp gap, converted to pixels, with the edge, top and outer-edge spacing turned
        // off, so the gap appears only between cells.
        com.jude.easyrecyclerview.decoration.SpacingDecoration itemDecoration = new com.jude.easyrecyclerview.decoration.SpacingDecoration(DensityUtil.dpToPx(this, 5.0F));
        itemDecoration.setIncludeEdge(false);
        itemDecoration.setIncludeTop(false);
        itemDecoration.setDrawOuterEdge(false);
        goodsList.addItemDecoration(itemDecoration);
        goodsAdapter = new GoodsAdapter3(this);
        goodsList.setAdapterWithProgress(goodsAdapter);
        goodsAdapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadGoods();
            }
        });
        goodsList.setRefreshListener(this);
        goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GoodsData d = goodsAdapter.getItem(position);
                Intent intent = new Intent(BusinessActivity.this, GoodsDetailActivity.class);
                intent.putExtra("data", d);
                startActivity(intent);
            }
        });
        goodsList.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress view is shown first so the error view does not stay up while the
                // retry runs.
                goodsList.showProgress();
                loadGoods();
            }
        });
        goodsAdapter.setError(R.layout.layout_loadmore_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // The reload starts as soon as the error footer is shown, without waiting for a
                // tap. A tap on the footer does nothing more.
                loadGoods();
            }

            @Override
            public void onErrorClick() {

            }
        });
        loadGoods();
    }
}
