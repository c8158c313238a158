/*
 * Lets the user build a list of at most five call targets for one room and submit their ids to the
 * server. onCreate reads the call type, the starting list and the project from the launching
 * intent, then wires the adapter and two click targets. Picks come back through onActivityResult
 * and deletions through onItemDeleted, and each of these builds a fresh adapter over the updated
 * list and attaches it. After that the adapter's list is the working list, and submit reads the
 * ids from it.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.CallObjectData;
import com.evnerel.ownersapp.data.ProjectData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.JsonPostRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.AddMethodDialog;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCallSetActivity extends BaseActivity implements View.OnClickListener, CallObjectAdapter.OnItemDeleteListener {
    private TextView countText;
    private Button submitButton;
    private RecyclerView recyclerView;
    private CallObjectAdapter callObjectAdapter;
    /**
     * Starting list from the "CallObjectDataList" extra. Only onCreate reads it, through
     * refreshCountText; later changes live in the adapter's list.
     */
    private ArrayList<CallObjectData> callObjects;
    private int type;       // 1：APP呼叫，其他：电话呼叫
    private ProjectData project;

    /**
     * Gives the starting list to the adapter and shows its size against the limit of five, so two
     * entries show "2/5".
     */
    private void refreshCountText() {
        callObjectAdapter.setCallObjects(callObjects);
        countText.setText("添加被呼叫对象" + callObjects.size() + "/5");
    }

    private void submitCallObjects() {
        // 提交
        List ids = new ArrayList<>();
        // The ids come from the adapter, not the callObjects field, because additions and
        // deletions only update the adapter's list.
        for (CallObjectData d : callObjectAdapter.getCallObjects()) {
            ids.add(d.getId());
        }

        showProgress("正在提交...");
        Map<String, Object> params = new HashMap<>();
        params.put("projectGuid", project.getProjectId());
        params.put("roomNumberGuid", project.getRoomNumberGuid());
        params.put("ids", ids);
        String body = JsonPostRequest.toJsonString(params, true, this);

        JsonPostRequest jsonPostRequest = new JsonPostRequest("https://api.example/cus-service/content/interface_callObject_submit.shtml", body, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The progress shown before the request is dismissed as soon as the request
                // starts, not when the response arrives.
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                AppCallSetActivity.this.showToast("设置成功");
                // Finishing returns to the screen that opened this one without setting a result.
                finish();
            }
        });
        executeRequest(jsonPostRequest);
    }

    private void openAddCallObject() {
        // Five is the cap on call objects. The same number appears in the count text and in the
        // SelectSize extra.
        if (callObjectAdapter.getCallObjects().size() >= 5) {
            showToast("已超过呼叫对象数量限制");
        }
        else {
            Intent intent = new Intent(this, AppCallObjectAddActivity.class);
            // SelectSize tells the picker how many slots remain, so with 3 entries listed it
            // receives 2. Request code 100 sends the reply to onActivityResult.
            intent.putExtra("SelectSize", 5 - callObjectAdapter.getCallObjects().size());
            intent.putExtra("Type", type);
            intent.putExtra("ProjectData", project);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // txt_add is also the count label, so the label doubles as the add button.
            case R.id.txt_add:
                if (type == 1) {
                    openAddCallObject();
                } else {
                    AddMethodDialog addMethodDialog = new AddMethodDialog(this);
                    addMethodDialog.setListener(new AddMethodDialog.AddMethodListener() {
                        @Override
                        public void onAddMethodSelected(int method) {
                            // Method 1 opens the same picker used for APP calls. Method 2 starts
                            // the phone-number screen with plain startActivity, so nothing chosen
                            // there returns to this list.
                            if (method == 1) {
                                openAddCallObject();
                            } else if (method == 2) {
                                startActivity(new Intent(AppCallSetActivity.this, PhoneCallObjectAddActivity.class));
                            }
                        }
                    });
                    addMethodDialog.showDialog();
                }
                break;
            case R.id.submit_btn:
                submitCallObjects();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_call_set);

        // Type defaults to 1 when the extra is absent. It picks the toolbar title and whether
        // tapping add goes straight to the picker.
        type = getIntent().getIntExtra("Type", 1);
        callObjects = (ArrayList<CallObjectData>) getIntent().getSerializableExtra("CallObjectDataList");
        project = (ProjectData) getIntent().getSerializableExtra("ProjectData");

        setupToolbar(type == 1 ? "APP呼叫" : "电话呼叫");

        submitButton = ((Button)findViewById(R.id.submit_btn));
        countText = ((TextView)findViewById(R.id.txt_add));
        recyclerView = ((RecyclerView)findViewById(R.id.recycler_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        callObjectAdapter = new CallObjectAdapter();
        callObjectAdapter.setOnItemDeleteListener(this);
        recyclerView.setAdapter(callObjectAdapter);
        countText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // This must run after the adapter is created, because refreshCountText calls it.
        refreshCountText();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The adapter keeps its own saved state. The null checks skip the save and restore calls
        // when no adapter exists.
        if (callObjectAdapter != null) {
            callObjectAdapter.restoreStates(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callObjectAdapter != null) {
            callObjectAdapter.saveStates(outState);
        }
    }

    @Override
    public void onItemDeleted(int index) {
        // The index is not used. The count and the rebuilt list come from whatever the adapter's
        // list holds when it calls back.
        List<CallObjectData> dataList = new ArrayList<>();
        dataList.addAll(callObjectAdapter.getCallObjects());
        countText.setText("添加被呼叫对象" + dataList.size() + "/5");

        // 更新
        callObjectAdapter = new CallObjectAdapter();
        callObjectAdapter.setOnItemDeleteListener(this);
        callObjectAdapter.setCallObjects(dataList);
        recyclerView.setAdapter(callObjectAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the list and the count unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                // The picker returns its choices under "HouseUserList". A missing or empty list
                // changes nothing.
                ArrayList<CallObjectData> dl = (ArrayList<CallObjectData>)data.getSerializableExtra("HouseUserList");
                if (dl != null && !dl.isEmpty()) {
                    // The current list is taken from the old adapter before it is replaced, and
                    // the new picks are appended to it. For example, 2 existing entries plus 3
                    // picked gives "5/5".
                    List<CallObjectData> dataList = callObjectAdapter.getCallObjects();
                    callObjectAdapter = new CallObjectAdapter();
                    callObjectAdapter.setOnItemDeleteListener(this);
                    dataList.addAll(dl);
                    callObjectAdapter.setCallObjects(dataList);
                    recyclerView.setAdapter(callObjectAdapter);
                    countText.setText("添加被呼叫对象" + callObjectAdapter.getCallObjects().size() + "/5");
                }
                break;
        }
    }
}
