/*
 * Presents community posts as scrollable tabs, with one PostsListFragment for each post type from
 * 1 to 4, labelled from the posts_type string array. A right toolbar button opens
 * WritePostsActivity to write a new post.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evnerel.ownersapp.ui.account.PostsListFragment;
import com.evnerel.ownersapp.ui.adapter.TabPagerAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

public class PostsListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_viewpaget_layout);
        setupToolbar("社区互动");
        setRightTextButton("发帖", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PostsListActivity.this, WritePostsActivity.class));
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The array must hold at least four labels; label i titles the tab for type i + 1, so
        // postTypes[0] titles the type 1 tab.
        String[] postTypes = getResources().getStringArray(R.array.posts_type);
        adapter.addFragment(PostsListFragment.newInstance(1), postTypes[0]);
        adapter.addFragment(PostsListFragment.newInstance(2), postTypes[1]);
        adapter.addFragment(PostsListFragment.newInstance(3), postTypes[2]);
        adapter.addFragment(PostsListFragment.newInstance(4), postTypes[3]);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
    }
}
