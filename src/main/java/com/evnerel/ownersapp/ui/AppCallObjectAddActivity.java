/*
 * Lets the user pick callees for a room from the candidates the server returns. onCreate reads the
 * ProjectData, the SelectSize limit and the call Type from the Intent. It passes callType,
 * projectGuid and roomNumberGuid to OwnerRequest.buildSignedUrl and fills the adapter from the
 * reply's data list. The submit button returns the adapter's selection as HouseUserList with
 * RESULT_OK.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.CallObjectData;
import com.evnerel.ownersapp.data.ProjectData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks app users of the room as callees, at most "SelectSize" of them; the picks go back as
 * "HouseUserList".
 */
public class AppCallObjectAddActivity extends BaseActivity implements View.OnClickListener {
    private com.evnerel.ownersapp.ui.adapter.CallObjectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_call_object_add);
        setupToolbar("添加被呼叫对象");
        // The ProjectData extra is required: without it, project.getProjectId() below throws a
        // NullPointerException.
        ProjectData project = (ProjectData) getIntent().getSerializableExtra("ProjectData");
        EasyRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new com.evnerel.ownersapp.ui.adapter.CallObjectAdapter(this);
        // When the caller sets no SelectSize the limit is 0; the adapter decides what 0 means.
        adapter.setMaxCount(getIntent().getIntExtra("SelectSize", 0));
        recyclerView.setAdapterWithProgress(adapter);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        Map<String, Object> params = new HashMap<>();
        // Type defaults to 1 when the caller sets none, and is sent as a string.
        params.put("callType", String.valueOf(getIntent().getIntExtra("Type", 1)));
        params.put("projectGuid", project.getProjectId());
        params.put("roomNumberGuid", project.getRoomNumberGuid());
        String url = OwnerRequest.buildSignedUrl("https://api.example/cus-service/content/interface_callObject_candidates.shtml", params, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                adapter.clear();
                adapter.addAll(new JsonParser<>(CallObjectData.class).parseList(response, "data"));
            }
        });
        // The params used to build the URL are also set on the request itself.
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Sent even when nothing is selected; the result is RESULT_OK either way.
        intent.putExtra("HouseUserList", adapter.getSelected());
        setResult(RESULT_OK, intent);
        finish();
    }
}
