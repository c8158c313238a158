/*
 * Shows a room's location and whether APP call targets are set up, and opens AppCallSetActivity to
 * edit them. The project comes from the "ProjectData" extra; without it the screen shows a toast
 * and calls finish. loadCallObjects fetches the list for call type 1 and refills the shared
 * callObjects list. It then sets the status to green "configured" or amber "not configured". The
 * load runs in onCreate and in every onResume, so the status is fetched again when the user comes
 * back from the edit screen.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.bean.FeedbackResultEvent;
import com.evnerel.ownersapp.data.CallObjectData;
import com.evnerel.ownersapp.data.ProjectData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CallObjectSetInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView provinceCityText;
    private TextView addressText;
    private TextView statusText;
    private LinearLayout appCallLayout;
    private ProjectData project;
    /**
     * Filled in place by each load, so the same instance is passed to the edit screen. It starts
     * empty, so a tap before the first response passes an empty list.
     */
    private ArrayList<CallObjectData> callObjects = new ArrayList<>();

    private void loadCallObjects() {
        Map<String, Object> params = new HashMap<>();
        params.put("callType", "1");
        params.put("projectGuid", project.getProjectId());
        params.put("roomNumberGuid", project.getRoomNumberGuid());
        // The URL is signed over the same params, and those params are then attached again with
        // setParams.
        String url = OwnerRequest.buildSignedUrl("https://api.example/cus-service/content/interface_callObject_list.shtml", params, false);
        OwnerRequest request = new OwnerRequest(this, url, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                JsonParser parser = new JsonParser<CallObjectData>(CallObjectData.class);
                callObjects.clear();
                callObjects.addAll(parser.parseList(response, "data"));
                // Any returned entry at all counts as configured. Only an empty list shows the
                // not-configured state.
                if (callObjects.size() > 0) {
                    statusText.setText("已配置");
                    statusText.setTextColor(Color.parseColor("#09CC64"));
                } else {
                    statusText.setText("未配置");
                    statusText.setTextColor(Color.parseColor("#F8B359"));
                }
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    protected void initView() {
        project = (ProjectData) getIntent().getSerializableExtra("ProjectData");
        if (project == null) {
            showToast("参数错误");
            finish();
            return;
        }
        statusText = ((TextView) findViewById(R.id.txt_app_set));
        provinceCityText = ((TextView) findViewById(R.id.txt_area));
        addressText = ((TextView) findViewById(R.id.txt_location));
        appCallLayout = ((LinearLayout) findViewById(R.id.layout_app_call));
        appCallLayout.setOnClickListener(this);
        provinceCityText.setText(project.getProvince() + " " + project.getCity());
        // The parts are joined with no separators, giving project name, building, unit, floor and
        // room number as one string.
        String s = project.getProjectName() + project.getBuilding() + project.getUnit() + project.getFloor() + project.getRoomNumber();
        addressText.setText(s);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_app_call:
                Intent intent = new Intent(this, AppCallSetActivity.class);
                intent.putExtra("Type", 1);
                intent.putExtra("ProjectData", project);
                // The current list becomes the edit screen's starting list. Changes made there
                // show up here only through the reload in onResume.
                intent.putExtra("CallObjectDataList", callObjects);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. The @Subscribe method below meets
        // EventBus's rule that a registered class must have at least one subscriber method.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_call_object_set_info);
        setupToolbar("呼叫对象设置");
        initView();

        loadCallObjects();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up changes saved in AppCallSetActivity after it closes.
        loadCallObjects();
    }

    @Subscribe
    public void onEventMainThread(FeedbackResultEvent event ) {

    }
}
