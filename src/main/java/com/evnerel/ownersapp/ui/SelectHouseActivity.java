/*
 * Lists the owner's houses and returns the tapped one to the caller. loadHouses sends a request
 * with an empty parameter map and replaces the adapter rows with the parsed ProjectData. A tap
 * puts that item into the result intent under "ProjectData" with RESULT_OK and finishes. Leaving
 * without a tap sets no result here.
 */
package com.evnerel.ownersapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.ProjectData;
import com.evnerel.ownersapp.ui.adapter.HouseAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ziwei.ownersapp.R;

import java.util.HashMap;

/**
 * 选择房屋: lists the owner's houses; the chosen one goes back to the caller as the "ProjectData"
 * extra with RESULT_OK.
 */
public class SelectHouseActivity extends BaseActivity {
    private HouseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_house);
        setupToolbar("选择房屋");
        RecyclerView houseList = findViewById(R.id.house_list);
        houseList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HouseAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProjectData data = (ProjectData) adapter.getItem(position);
                // Callers read the chosen house from the "ProjectData" extra of the result intent.
                setResult(Activity.RESULT_OK, new Intent().putExtra("ProjectData", data));
                finish();
            }
        });
        houseList.setAdapter(adapter);
        // The only load; this screen has no refresh.
        loadHouses();
    }

    private void loadHouses() {
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_ownerproject_query.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        adapter.clear();
                        adapter.addAll(new JsonParser<>(ProjectData.class).parseList(result, "data"));
                    }
                });
        // The request carries no parameters of its own.
        request.setParams(new HashMap<String, Object>());
        executeRequest(request);
    }
}
