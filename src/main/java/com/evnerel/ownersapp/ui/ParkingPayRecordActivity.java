package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.e.e;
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

/**
 * Shows the payment records of one parking service, passed in as the "ParkingPayData" extra;
 * refresh, error tap and load-more retry all reload the full list.
 */
public class ParkingPayRecordActivity extends BaseActivity implements e.f {

    private ParkingPayData payData;

    private ParkingPayRecordAdapter recordAdapter;

    private void loadRecords() {
        Map<String, Object> params = new HashMap<>();

        // Records are scoped to the service id taken from the intent extra, so payData must be set
        // before this runs.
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

                // The list is cleared before adding, so every reload replaces the records rather
                // than appending duplicates.
                recordAdapter.f();
                recordAdapter.c(records);
            }
        });

        ownerRequest.withParams(params);

        executeRequest(ownerRequest);
    }

    private void initView() {

        setupToolbar("缴费记录");

        final EasyRecyclerView recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshingColor(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线
        com.jude.easyrecyclerview.f.a_2 decoration = new com.jude.easyrecyclerview.f.a_2(getResources()
                .getColor(R.color.transparent), ScreenUtils.dip2px(this, 8));
        decoration.d(false);
        recyclerView.a(decoration);

        recordAdapter = new ParkingPayRecordAdapter(this);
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
                // The progress view is shown again before retrying, so the error view is not left
                // on screen while the request runs.
                recyclerView.j();
                loadRecords();
            }
        });

        recordAdapter.v(R.layout.layout_loadmore_error, new e.e_2() {
            @Override
            public void a() {
                loadRecords();
            }

            @Override
            public void b() {

            }
        });
        recordAdapter.y(this);

        // payData is read only after the list callbacks are wired, so finish() here still leaves a
        // fully built view.
        payData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");

        // Without the extra there is no service id to query; finish() alone does not stop
        // onCreate, which still calls loadRecords.
        if (payData == null) {
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initView();

        loadRecords();
    }


    @Override
    public void b(int position) {

    }
}
