/*
 * Builds a two-page tab screen. The activity puts a repair list and a complaint-and-suggestion
 * list into a pager, binds the tabs to it and opens the page whose index arrives in the "Position"
 * extra. The nested fragment owns the second page. It sets up its list once in onCreateView and
 * fetches the owner's entries from the server again in every onResume. A tapped row becomes a
 * FeedbackDetailActivity launch that carries that row's data.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.FeedbackQueryData;
import com.evnerel.ownersapp.ui.account.RepairListFragment;
import com.evnerel.ownersapp.ui.adapter.FeedbackQueryAdapter;
import com.evnerel.ownersapp.ui.adapter.TabPagerAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务跟踪: the owner's repairs (tab 0) and complaints and suggestions (tab 1); extra "Position"
 * picks the tab shown first.
 */
public class ServiceTrackingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_viewpaget_layout);
        setupToolbar("服务跟踪");
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Pages are indexed in the order they are added, so index 0 is the repair list and index 1
        // the feedback list; callers passing "Position" rely on this order.
        adapter.addFragment(new RepairListFragment(), "报修");
        adapter.addFragment(new FeedbackListFragment(), "投诉建议");
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // A missing extra falls back to 0, so the repair page opens unless the caller asks for 1.
        viewPager.setCurrentItem(getIntent().getIntExtra("Position", 0));
    }

    /**
     * The owner's complaints and suggestions; a row opens its progress in FeedbackDetailActivity.
     */
    public static class FeedbackListFragment extends BaseFragment {
        private EasyRecyclerView recyclerView;
        private FeedbackQueryAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.community_list, container, false);
            recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new FeedbackQueryAdapter(getActivity());
            // setAdapterWithProgress shows the list's progress view until the adapter receives
            // data.
            recyclerView.setAdapterWithProgress(adapter);
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), FeedbackDetailActivity.class);
                    // The position is the clicked row's index in the adapter, so the element that
                    // was drawn for that row is the one passed on under "feedbackData".
                    intent.putExtra("feedbackData", (FeedbackQueryData) adapter.getItem(position));
                    startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            // Fetching here rather than in onCreateView reloads the list each time the page comes
            // back into view, for example after returning from the detail screen.
            super.onResume();
            Map<String, Object> params = new HashMap<>();
            params.put("ownerId", UserPrefs.getString("id"));
            OwnerRequest request = new OwnerRequest(getActivity(), true, "https://api.example/cus-service/content/interface_suggestion_query.shtml", new ResponseCallback<String>(getActivity()) {
                @Override
                protected void onSuccess(String msg, String data) {
                    super.onSuccess(msg, data);
                    // Clearing first replaces the previous load; without it, each resume would
                    // append a second copy of every entry.
                    adapter.clear();
                    adapter.addAll(new JsonParser<>(FeedbackQueryData.class).parseList(data, "data"));
                    // stopMore ends the load-more footer, because the whole list arrives in one
                    // response and there is no next page to ask for.
                    adapter.stopMore();
                }
            });
            request.setParams(params);
            executeRequest(request);
        }
    }
}
