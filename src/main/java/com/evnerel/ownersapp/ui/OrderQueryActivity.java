/*
 * Hosts two fixed-width tabs over one ViewPager, each an order list fragment created with a
 * different type number, 1 or 2. The adapter is set on the pager before setupWithViewPager, so the
 * tabs are built from the adapter's fragments and titles.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evnerel.ownersapp.ui.account.OrderListFragment;
import com.evnerel.ownersapp.ui.adapter.TabPagerAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

public class OrderQueryActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_viewpaget_layout);
        setupToolbar("订单查询");
        tabLayout=findViewById(R.id.tabs);
        viewPager=findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(OrderListFragment.newInstance(1), "商品订单");
        adapter.addFragment(OrderListFragment.newInstance(2), "外卖订单");
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

    }
}
