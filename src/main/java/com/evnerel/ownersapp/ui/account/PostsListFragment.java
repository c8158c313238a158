/*
 * Shows the posts of one postType, given to newInstance, and opens PostsDetailActivity with the
 * tapped PostsListData. loadPosts sends postType and, on success, clears the adapter, adds the
 * whole result and stops load-more, so each load replaces the list rather than paging. The first
 * load runs in onActivityCreated after postType is read. Pull-to-refresh, load-more, the error
 * view and the error footer all call loadPosts again.
 */
package com.evnerel.ownersapp.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.PostsListData;
import com.evnerel.ownersapp.ui.PostsDetailActivity;
import com.evnerel.ownersapp.ui.adapter.PostsAdapter;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;

public class PostsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    private PostsAdapter adapter;
    /**
     * Stays 0 until onActivityCreated copies it from the arguments.
     */
    private int postType;

    /**
     * Build the fragment through this factory so the arguments Bundle carries postType.
     * onActivityCreated reads it and needs non-null arguments.
     */
    public static PostsListFragment newInstance(int type) {
        PostsListFragment f = new PostsListFragment();
        Bundle b = new Bundle();
        b.putInt("postType", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_list, container, false);

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new PostsAdapter(getActivity());
        recyclerView.setAdapterWithProgress(adapter);
        // Load-more re-requests the same unpaged list, and onSuccess replaces the rows and calls
        // stopMore.
        adapter.setMore(R.layout.layout_load_more, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                loadPosts();
            }
        });
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped row's data object is passed whole under postsData.
                PostsListData data = adapter.getItem(position);
                Intent it = new Intent(getActivity(), PostsDetailActivity.class);
                it.putExtra("postsData", data);
                startActivity(it);
            }
        });

        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                loadPosts();
            }
        });
        adapter.setError(R.layout.layout_loadmore_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadPosts();
            }

            @Override
            public void onErrorClick() {

            }
        });

        return view;
    }

    @Override
    public void onRefresh() {
        loadPosts();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        postType = getArguments().getInt("postType");
        loadPosts();
    }

    private void loadPosts() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postType", postType);

        OwnerRequest json = new OwnerRequest(getActivity(),
                true, "https://owners.example/cus-service/content/interface_post_query.shtml",
                new ResponseCallback<String>(getActivity()) {
                    @Override
                    protected void showToast(String info) {
                        super.showToast(info);
                        recyclerView.showError();
                    }

                    @Override
                    protected void onSuccess(String info, String result) {
                        super.onSuccess(info, result);
                        JsonParser<PostsListData> parser = new JsonParser<>(PostsListData.class);
                        List<PostsListData> orderQueryDataList = parser.parseList(result, "data");
                        // Clearing first makes a refresh or load-more replace the rows instead of
                        // duplicating them.
                        adapter.clear();
                        adapter.addAll(orderQueryDataList);
                        adapter.stopMore();
                    }
                });
        json.setParams(map);
        executeRequest(json);
    }
}
