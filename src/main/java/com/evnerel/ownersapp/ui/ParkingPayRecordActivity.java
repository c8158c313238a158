/*
 * Shows the payment history of one parking service as a pull-to-refresh list. The ParkingPayData
 * passed under the "ParkingPayData" extra supplies the parkServiceId. initView builds the list and
 * reads that extra, and onCreate then calls loadRecords only when the extra was present. Each load
 * sends the id, parses the "data" array of the reply into ParkingPayRecordData items and replaces
 * the adapter's contents. Swipe refresh, the error view and the adapter's error footer all reuse
 * that same request.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.data.ParkingPayRecordData;
import com.evnerel.ownersapp.ui.adapter.ParkingPayRecordAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingPayRecordActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Read from the launching intent in initView; loadRecords dereferences it, so it must be set
     * before any load runs.
     */
    private ParkingPayData payData;

    private ParkingPayRecordAdapter recordAdapter;

    /**
     * Requires payData to be non-null; the only parameter sent is its parkServiceId.
     */
    private void loadRecords() {
        Map<String, Object> params = new HashMap<>();

        params.put("parkServiceId", payData.getParkServiceId());

        String apiUrl = "https://property.example/cus-service/content/interface_queryMonthCardCarddelayinfo.shtml";
        OwnerRequest ownerRequest = new OwnerRequest(this, true, apiUrl, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String jsonCode, String jsonData) {
                super.onSuccess(jsonCode, jsonData);

                JsonParser<ParkingPayRecordData> parser = new JsonParser<>(ParkingPayRecordData.class);
                List<ParkingPayRecordData> records = parser.parseList(jsonData, "data");

                // Clearing before adding makes each refresh or retry replace the list instead of
                // appending a second copy of the same records.
                recordAdapter.clear();
                recordAdapter.addAll(records);
            }
        });

        ownerRequest.setParams(params);

        executeRequest(ownerRequest);
    }

    private void initView() {

        setupToolbar("缴费记录");

        final EasyRecyclerView recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration decoration = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(getResources()
                .getColor(R.color.transparent), ScreenUtils.dip2px(this, 8));
        // The divider is transparent and 8 dp tall, converted to pixels, so it only spaces rows
        // apart; it is not drawn after the last row.
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);

        recordAdapter = new ParkingPayRecordAdapter(this);
        // The adapter is attached with the progress view, so the first load started from onCreate
        // runs behind it.
        recyclerView.setAdapterWithProgress(recordAdapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });

        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to the progress view before retrying so the error view is not left
                // on screen while the request runs.
                recyclerView.showProgress();
                loadRecords();
            }
        });

        // onErrorShow calls loadRecords as soon as the error footer is displayed, so a failed load
        // retries without a tap; the tap handler does nothing.
        recordAdapter.setError(R.layout.layout_loadmore_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadRecords();
            }

            @Override
            public void onErrorClick() {

            }
        });
        recordAdapter.setOnItemClickListener(this);

        // Read only after the views and listeners are set up, so those exist even when the
        // activity then finishes.
        payData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");

        // Without the extra there is no service id to query; finish() alone does not stop
        // onCreate, so onCreate checks payData before calling loadRecords.
        if (payData == null) {
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Must run before loadRecords because it creates recordAdapter and reads payData, which
        // the request's callback and parameters use.
        initView();

        if (payData == null) {
            return;
        }
        loadRecords();
    }


    @Override
    public void onItemClick(int position) {

    }
}
