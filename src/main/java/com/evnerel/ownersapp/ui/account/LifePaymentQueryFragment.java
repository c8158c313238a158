/*
 * Shows one category of unpaid life-payment bills for the current house in a non-scrolling list,
 * and reports each load's outcome to the host screen and to an optional callback. The category
 * comes from the fragment arguments and is read in onActivityCreated; until then loadData does
 * nothing, because searchClass is still null. Loads start on activity creation, when the fragment
 * is shown again, on setCallback and from the error views, and each successful load replaces the
 * adapter contents. The host activity must be a LifePaymentQueryActivity, since results and
 * refresh state are pushed to it through a cast.
 */
package com.evnerel.ownersapp.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.LifePaymentDataList;
import com.evnerel.ownersapp.ui.LifePaymentDetailActivity;
import com.evnerel.ownersapp.ui.LifePaymentQueryActivity;
import com.evnerel.ownersapp.ui.adapter.LifePaymentQueryAdapter;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.FullyLinearLayoutManager;
import com.ziwei.ownersapp.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifePaymentQueryFragment extends BaseFragment implements com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener {
    private EasyRecyclerView recyclerView;
    private LifePaymentQueryAdapter adapter;
    /**
     * Optional listener for load outcomes; it may stay null, and each use checks for null before
     * calling it.
     */
    private QueryCallback callback;
    private String searchClass;

    /**
     * Factory that stores the category under the "searchClass" argument key, which
     * onActivityCreated reads back; the read there needs these arguments to be present.
     */
    public static LifePaymentQueryFragment newInstance(String searchClass) {
        LifePaymentQueryFragment fragment = new LifePaymentQueryFragment();
        Bundle args = new Bundle();
        args.putString("searchClass", searchClass);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts the query for the stored house id, unpaid bills only (isPay 0) and the stored
     * category, then routes the parsed list to the adapter, the host activity and the given
     * callback. The whole method is skipped while searchClass is null, so a call made before
     * onActivityCreated sends nothing and reports nothing.
     */
    private void loadData(final QueryCallback callback) {
        if (searchClass != null) {
            String url = "https://owners.example/cus-service/content/interface_livePayment_query_update.shtml";
            Map<String, Object> params = new HashMap<>();
            params.put("ownerProjectId", UserPrefs.getString("houseId"));
            params.put("isPay", 0);
            params.put("searchClass", searchClass);

            Log.d("LIFE_PAYMENT_QUERY_URL", params.toString());

            OwnerRequest request = new OwnerRequest(getActivity(), true, url, new ResponseCallback<String>(getActivity()) {

                @Override
                protected void onSuccess(String url, String response) {
                    super.onSuccess(url, response);
                    JsonParser<LifePaymentDataList> parser = new JsonParser<LifePaymentDataList>(LifePaymentDataList.class);
                    List<LifePaymentDataList> data = parser.parseList(response, "data");

                    // Clearing first makes every load a full replacement, so repeated loads from
                    // resume, visibility changes or setCallback never duplicate rows.
                    adapter.clear();
                    adapter.addAll(data);

                    ((LifePaymentQueryActivity) LifePaymentQueryFragment.this.getActivity()).updateTotalAmount(data);

                    // The empty case covers a null parse result as well as an empty list, while
                    // any non-empty list counts as success.
                    if (callback != null) {
                        if (data == null || data.size() == 0) {
                            callback.onEmpty();
                        } else {
                            callback.onSuccess();
                        }
                    }
                }

                @Override
                protected void showToast(String msg) {
                    super.showToast(msg);
                    // A message-only failure shows the empty state, while handleError below shows
                    // the error view whose tap retries; both pass the message on to the callback.
                    recyclerView.showEmpty();
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }

                @Override
                protected void handleError(int code, String msg) {
                    super.handleError(code, msg);
                    recyclerView.showError();
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }

                // The host's refresh indicator is stopped as soon as the request starts, not when
                // the response arrives.
                @Override
                public void onStart() {
                    super.onStart();
                    ((LifePaymentQueryActivity) LifePaymentQueryFragment.this.getActivity()).stopRefreshing();
                }

            });

            request.setParams(params);
            executeRequest(request);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life_payment_query, parent, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The divider is 0.5dp thick, inset 16dp on the left and 0 on the right, converted to
        // pixels for the screen density; setDrawLastItem adds a line under the final row too.
        int lineHeight = DensityUtil.dpToPx(getActivity(), 0.5f);
        int leftSpace = DensityUtil.dpToPx(getActivity(), 16f);
        com.jude.easyrecyclerview.decoration.ColorDividerDecoration decoration = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(getResources().getColor(R.color.line_color), lineHeight, leftSpace, 0);
        decoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(decoration);

        // Vertical scrolling is disabled on the list itself, so it does not take vertical scroll
        // gestures.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            
        };
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LifePaymentQueryAdapter(getActivity());
        recyclerView.setAdapterWithProgress(adapter);
        // Tapping the full-screen error view that handleError shows puts the list back into
        // progress and retries with the current callback.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.showProgress();
                loadData(callback);
            }

        });
        // Here the retry runs as soon as the error footer is shown, not when it is tapped;
        // onErrorClick does nothing.
        adapter.setError(R.layout.layout_loadmore_error,  new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadData(callback);
            }

            @Override
            public void onErrorClick() {

            }
        });
        adapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(int i) {
        // The detail screen gets the tapped row and the same isPay value of 0 that the query used.
        LifePaymentDataList data = adapter.getItem(i);
        Intent intent = new Intent(getActivity(), LifePaymentDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isPay", 0);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // searchClass is set only here, so this is the first loadData call that can send a
        // request.
        searchClass = getArguments().getString("searchClass");
        loadData(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, so data that changed while it was hidden
        // is fetched again.
        if (!hidden) {
            loadData(callback);
        }
    }
    
    /**
     * Returns the adapter's current rows, or null if onCreateView has not run yet and no adapter
     * exists.
     */
    public List<LifePaymentDataList> getItems() {
        if (adapter != null) { 
            return adapter.getAllData();
        }
        return null;
    }

    /**
     * Setting the callback also starts a load so the new listener gets a result; before
     * onActivityCreated this load is skipped, and the listener is served by the load started
     * there, which reads the field.
     */
    public void setCallback(QueryCallback callback) {
        this.callback = callback;
        loadData(callback);
    }

    /**
     * Outcome of each load: onSuccess for a non-empty list, onEmpty for null or empty data, and
     * onError with the message for either failure path.
     */
    public interface QueryCallback {
        void onSuccess();

        void onEmpty();

        void onError(String message);

    }

}
