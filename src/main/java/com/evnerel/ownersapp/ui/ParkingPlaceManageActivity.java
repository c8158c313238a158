/*
 * Lists the logged-in owner's parking services and lets the user open one for car management.
 * loadParkingList checks for a stored user id, then queries the service list with no parameters
 * and replaces the adapter's contents with the parsed "data" array. Selecting an item through the
 * adapter's listener calls onPay, which passes that ParkingPayData to ParkingCarManageActivity.
 * The activity stays registered on EventBus from onCreate to onDestroy, so a CarDataEvent reloads
 * the list.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.bean.CarDataEvent;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.ui.adapter.ParkingListAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParkingPlaceManageActivity extends BaseActivity implements
        ParkingListAdapter.OnParkingSelectListener{
    private EasyRecyclerView recyclerView;
    private ParkingListAdapter adapter;

    private void loadParkingList(){
        // Without a stored user id there is no one to query for, so the login check runs instead
        // and no request is sent.
        if (TextUtils.isEmpty(UserPrefs.getString("id"))) {
            checkLoginOrRedirect();
            return;
        }

        // The progress dialog opened here is dismissed in the callback's onStart, not when the
        // response arrives.
        showProgress("正在查询...");
        HashMap<String, Object> params = new HashMap<>();
        String apiUrl = "https://property.example/cus-service/content/interface_ownerServiceQuery.shtml";
        OwnerRequest request = new OwnerRequest(this, true, apiUrl, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String jsonCode, String jsonData) {
                super.onSuccess(jsonCode, jsonData);

                JsonParser<ParkingPayData> parser = new JsonParser<>(ParkingPayData.class);
                List<ParkingPayData> payDataList = parser.parseList(jsonData, "data");
                // Clearing first makes a reload triggered by a CarDataEvent replace the list
                // instead of duplicating entries.
                adapter.clear();
                adapter.addAll(payDataList);
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    private void initView(){
        setupToolbar("车位管理");

        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        com.jude.easyrecyclerview.decoration.ColorDividerDecoration divider = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(
                getResources().getColor(R.color.colorWindow),
                DensityUtil.dpToPx(this,8));
        // Spacing divider in the window colour, 8 dp converted to pixels, and also drawn below the
        // last item.
        divider.setDrawLastItem(true);
        recyclerView.addItemDecoration(divider);

        adapter = new ParkingListAdapter(this);
        adapter.setMode(1);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_place_manage);

        // Paired with unregister in onDestroy; without that, EventBus would keep delivering
        // CarDataEvent to a destroyed activity.
        EventBus.getDefault().register(this);

        initView();
        loadParkingList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPay(ParkingPayData data) {
        Intent intent = new Intent(this, ParkingCarManageActivity.class);
        intent.putExtra("ParkingPayData", data);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(CarDataEvent event) {
        // Any non-null CarDataEvent triggers a full reload; the event's contents are not read.
        if (event != null) {
            loadParkingList();
        }
    }
}
