/*
 * Parking management hub: three rows open the monthly-card payment screen, the parking place
 * management screen and the stored-value card screen. It stays subscribed to EventBus from
 * onCreate to onDestroy, so a ParkingPayResultEvent closes it.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evnerel.ownersapp.bean.ParkingPayResultEvent;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParkingManagementActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout payLayout;
    private RelativeLayout manageLayout;
    private RelativeLayout storedValueLayout;

    @Override
    public void onClick(View v) {
        // Each row id maps to one target activity, and this screen is not finished when the target
        // starts.
        switch (v.getId()) {
            case R.id.layout_cwjf:
                startActivity(new Intent(ParkingManagementActivity.this, ParkingPayActivity.class));
                break;
            case R.id.layout_cwgl:
                startActivity(new Intent(ParkingManagementActivity.this, ParkingPlaceManageActivity.class));
                break;
            case R.id.layout_czkcz:
                startActivity(new Intent(ParkingManagementActivity.this, StoredValueCardActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_management);
        // Registered before the views are bound; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setupToolbar("停车管理");

        payLayout = (RelativeLayout) findViewById(R.id.layout_cwjf);
        manageLayout = (RelativeLayout) findViewById(R.id.layout_cwgl);
        storedValueLayout = (RelativeLayout) findViewById(R.id.layout_czkcz);

        payLayout.setOnClickListener(this);
        manageLayout.setOnClickListener(this);
        storedValueLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event) {
        // Any non-null result event finishes this hub, unlike ParkingPayActivity, which checks
        // isGoHome first.
        if (event != null) {
            finish();
        }
    }

}
