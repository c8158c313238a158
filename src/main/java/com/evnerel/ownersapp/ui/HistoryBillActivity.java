/*
 * Shows a paged list of paid bills for the current house, filterable by charge type through
 * ChargeTypeDialog. loadBills posts the type filter with curPage and pageSize; refresh, type
 * selection and a RESULT_OK for request 100 reset curPage to 1 first. On success page 1 replaces
 * the list, later pages append, curPage advances, and a second request checks pay authentication
 * to toggle the invoice button. A failed first page shows the empty or error view, while a failed
 * later page stops load-more. Tapping a row opens its detail.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.IsPayData;
import com.evnerel.ownersapp.data.LifePaymentDataList;
import com.evnerel.ownersapp.ui.adapter.LifePaymentQueryAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.ChargeTypeDialog;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryBillActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, View.OnClickListener, ChargeTypeDialog.ChargeTypeListener {

    private EasyRecyclerView recyclerView;
    private LifePaymentQueryAdapter adapter;
    private TextView typeSelectText;

    /**
     * Next page to request, starting at 1; it only grows after a successful load, so a retry asks
     * for the same page again.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Sent as "type"; 0 is paired with the initial label in typeName.
     */
    private int payType = 0;
    /**
     * Values 0 and 2 pick a toolbar title; any other value leaves setupToolbar uncalled.
     */
    private int fromType = 0;
    /**
     * Kept so the dialog can highlight the current choice when reopened.
     */
    private String typeName = "全部交易类型";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_record);
        fromType = getIntent().getIntExtra("from", 0);
        if (fromType == 0) {
            setupToolbar("缴费记录");
        } else if (fromType == 2) {
            setupToolbar("我的账单");
        }
        typeSelectText = (TextView) findViewById(R.id.txt_type_select);
        typeSelectText.setOnClickListener(this);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        // Divider of 8 dp in the line colour, drawn after the last row as well.
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration dividerDecoration = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(getResources().getColor(R.color.line_color), DensityUtil.dpToPx(this, 8.0F));
        dividerDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LifePaymentQueryAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler clear the list before adding.
                curPage = 1;
                loadBills();
            }
        });
        // Tapping the error view retries the load at the current page.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                loadBills();
            }
        });
        adapter.setError(R.layout.layout_loadmore_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Shown when the load-more footer switches to the error layout, and reloads the
                // same page at once.
                loadBills();
            }

            @Override
            public void onErrorClick() {

            }
        });
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a success curPage already points at the next page, so this appends it.
                loadBills();
            }
        });
        adapter.setOnItemClickListener(this);
        loadBills();
    }

    private void loadBills() {
        Map<String, Object> params = new HashMap<>();
        params.put("ownerProjectId", UserPrefs.getString("houseId"));
        // Fixed at 1 so that only paid bills are listed.
        params.put("isPay", 1);
        params.put("type", payType);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        Log.i("JsonPostRequest", "type = " + payType);
        String url = "https://owners.example/cus-service/content/interface_livePayment_wxquery_payed_update.shtml";
        OwnerRequest request = new OwnerRequest(this, true, url,
                new ResponseCallback<String>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgress();
                    }

                    @Override
                    protected void onFailure(String message, String errorCode) {
                        super.onFailure(message, errorCode);
                        // On page 1, error code "019999" is shown as an empty list and any other
                        // code as an error view; on later pages stopMore ends load-more and keeps
                        // the rows already shown.
                        if (curPage == 1) {
                            if (TextUtils.equals(errorCode, "019999")) {
                                recyclerView.showEmpty();
                            } else recyclerView.showError();
                        } else adapter.stopMore();
                    }

                    @Override
                    protected void onSuccess(String message, String data) {
                        super.onSuccess(message, data);
                        JsonParser<LifePaymentDataList> parser = new JsonParser<>(LifePaymentDataList.class);
                        List<LifePaymentDataList> dataLists = parser.parseList(data, "data");
                        // For example, after a refresh page 1 clears the list, adds up to 10 rows
                        // and moves curPage to 2; the next load-more then appends page 2.
                        if (curPage == 1) adapter.clear();
                        adapter.addAll(dataLists);
                        curPage++;
                        // Runs after every successful page, so the invoice flag is refreshed with
                        // each load.
                        checkPayAuthentication();
                    }
                });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Posts owner and house ids; an isPay value of "1" turns the invoice button on, and any other
     * value, including null, turns it off.
     */
    private void checkPayAuthentication() {
        Map<String, Object> params = new HashMap<>();
        params.put("ownerId", UserPrefs.getString("ownerId"));
        params.put("ownerProjectId", UserPrefs.getString("houseId"));
        Log.i("JsonPostRequest", "ownerProjectId" + UserPrefs.getString("houseId"));
        String url = "https://owners.example/cus-service/content/interface_pay_authentication.shtml";
        OwnerRequest request = new OwnerRequest(this, true, url,
                new ResponseCallback<String>(this) {

                    @Override
                    protected void onSuccess(String message, String data) {
                        super.onSuccess(message, data);
                        IsPayData payData = new JsonParser<>(IsPayData.class).parseData(data);
                        String isPay = payData.getIsPay();
                        if (adapter != null) adapter.setShowInvoiceButton(TextUtils.equals("1", isPay));
                    }
                });

        request.setParams(params);
        executeRequest(request);
    }

    @Override
    public void onTypeSelected(int type, String name) {
        typeName = name;
        payType = type;
        typeSelectText.setText(name);
        curPage = 1;
        showProgress("正在加载...");
        loadBills();
    }

    @Override
    public void onItemClick(int position) {
        LifePaymentDataList data = adapter.getItem(position);
        Intent intent = new Intent(this, LifePaymentDetailActivity.class);
        // The detail screen receives the tapped row and the same paid flag used in the list query.
        intent.putExtra("data", data);
        intent.putExtra("isPay", 1);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Request 100 with RESULT_OK reloads the list from page 1 behind a progress dialog.
        switch (requestCode) {
            case 100:
                curPage = 1;
                showProgress("正在加载...");
                loadBills();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_type_select:
                // This activity is passed as the listener, so the choice comes back through
                // onTypeSelected.
                ChargeTypeDialog dialog = new ChargeTypeDialog(this, this);
                dialog.highlightType(typeName);
                dialog.show();
                break;
        }
    }
}
