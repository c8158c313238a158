/*
 * Shows the user's houses as two swipeable tabs: the current house and the other houses. One pager
 * adapter holds both fragments. Activity results go only to the fragment on the visible page.
 * Leaving with the back key always returns RESULT_OK to the caller.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evnerel.ownersapp.ui.account.CurrentHouseFragment;
import com.evnerel.ownersapp.ui.account.HouseListFragment;
import com.evnerel.ownersapp.ui.adapter.TabPagerAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

public class HouseManageActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Both fragments are kept in fields so onActivityResult can forward results to them directly.
     * They are the same instances handed to the adapter in onCreate.
     */
    private CurrentHouseFragment currentHouseFragment;
    private HouseListFragment otherHouseFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pager's current index picks the receiver. Index 0 is the current-house fragment and
        // index 1 the other-houses list, matching the order of addFragment in onCreate. The
        // fragment not on screen does not get the result.
        switch (viewPager.getCurrentItem()){
            case 0:
                currentHouseFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                otherHouseFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never reports a canceled result. The caller always gets RESULT_OK, whether or not
        // anything changed on this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_manage);
        setupToolbar("我的房屋");

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        currentHouseFragment = new CurrentHouseFragment();
        otherHouseFragment = new HouseListFragment();
        // The order of these two calls fixes the page indices 0 and 1 that onActivityResult and
        // the empty-houseId check below depend on.
        adapter.addFragment(currentHouseFragment, "当前房屋");
        adapter.addFragment(otherHouseFragment, "其他房屋");

        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        // No current house: open the other houses tab
        if (TextUtils.isEmpty(UserPrefs.getString("houseId"))){
            // This runs after the adapter is attached, so page 1 exists. With a stored houseId the
            // pager stays on page 0.
            viewPager.setCurrentItem(1);
        }
    }
}
