/*
 * Searches the map place service for places matching the screen title around the stored location,
 * and lists them. onCreate picks the row adapter from the tool bean's tag. loadPlaces then builds
 * a signed search URL and fills the adapter from the "results" array. The empty-text view shows
 * only when nothing came back.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.App;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.evnerel.ownersapp.data.PlaceData;
import com.evnerel.ownersapp.ui.adapter.PlaceAdapter;
import com.evnerel.ownersapp.ui.adapter.RatedPlaceAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Places of one kind (neighbourhood committee, police station, bank) around the location fixed at
 * start-up, from the map place search. Banks are listed with their rating.
 */
public class ConvenienceInfoActivity extends BaseActivity {

    /**
     * Raw adapter type so that either adapter fits; the rows are PlaceData.
     */
    private RecyclerArrayAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenience_info);
        String title = getIntent().getStringExtra("title");
        setupToolbar(title);
        ToolActivityBean bean = (ToolActivityBean) getIntent().getSerializableExtra("activityBean");
        emptyText = findViewById(R.id.txt_null);
        RecyclerView placeList = findViewById(R.id.info_list);
        placeList.setLayoutManager(new LinearLayoutManager(this));
        // Only the bank tool gets the rated adapter; a missing bean falls back to the plain one.
        if (bean != null && ToolNavigator.bankTag.equals(bean.getTag())) {
            adapter = new RatedPlaceAdapter(this);
        } else {
            adapter = new PlaceAdapter(this);
        }
        placeList.setAdapter(adapter);
        // The title doubles as the search keyword, so the heading shown and the kind of place
        // searched always match.
        loadPlaces(title);
    }

    private void loadPlaces(String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        // The location is App's latitude and longitude joined by a comma, e.g. 31.2 and 121.4
        // become "31.2,121.4".
        params.put("location", App.latitude + "," + App.longitude);
        params.put("radius", 3000);
        params.put("scope", 2);
        params.put("output", "json");
        // The parameters are built into the URL itself, which is why no setParams call follows for
        // this request.
        String url = OwnerRequest.buildSignedUrl("http://api.map.baidu.com/place/v2/search", params, true);
        showProgress(getString(R.string.loading));
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String content) {
                super.onSuccess(tag, content);
                List<PlaceData> places = new JsonParser<PlaceData>(PlaceData.class).parseList(content, "results");
                adapter.clear();
                adapter.addAll(places);
                // The empty text is set on every load, so a later non-empty result hides it again.
                emptyText.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        executeRequest(request);
    }
}
