/*
 * Shows the card's payment history as two swipeable tabs, recharge records and usage records, and
 * gives both the ParkingPayData from the intent. That data is required: without it the page
 * finishes before any view or fragment is created. setupWithViewPager links the tabs to the pager,
 * so tab titles come from the labels passed to addFragment, in the order added.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.ui.account.ParkingPayRecordFragment;
import com.evnerel.ownersapp.ui.account.ParkingRecordFragment;
import com.evnerel.ownersapp.ui.adapter.TabPagerAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

// 缴费记录页面
public class StoredValueCardPayRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_viewpaget_layout);
        setupToolbar("缴费记录");
        parkingPayData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");
        if (parkingPayData == null) {
            finish();
            return;
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        rechargeRecordFragment = new ParkingRecordFragment();
        usageRecordFragment = new ParkingPayRecordFragment();
        // Each fragment receives the card data, through differently named setters, before the
        // adapter is attached to the pager.
        rechargeRecordFragment.setPayData(parkingPayData);
        usageRecordFragment.setParkingPayData(parkingPayData);
        adapter.addFragment(rechargeRecordFragment, "充值记录");
        adapter.addFragment(usageRecordFragment, "使用记录");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Called after setupWithViewPager, when the tabs already exist, with 35 passed for both
        // spacing arguments.
        ToastUtil.setTabSpacing(tabLayout, 35, 35);
    }

    private ParkingPayData parkingPayData;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ParkingRecordFragment rechargeRecordFragment;
    private ParkingPayRecordFragment usageRecordFragment;
}
