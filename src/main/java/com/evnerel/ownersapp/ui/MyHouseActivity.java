/*
 * Shows the owner's current house and lists the other houses they can switch to. loadHouses
 * appends the server's project list to projects, and refreshHouseSelection rebuilds the adapter
 * from it, leaving out the entry whose id equals houseId. Choosing a different house asks for
 * confirmation; switchProject then saves it as the current project, updates the label and list,
 * sets houseChanged and reloads the owner record into UserPrefs. Back returns RESULT_OK only after
 * a successful switch; otherwise no result is set. Other entries open house binding and guest
 * management screens.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.data.ProjectData;
import com.evnerel.ownersapp.ui.adapter.HouseAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHouseActivity extends BaseActivity implements HouseAdapter.OnHouseChangeListener {
    private TextView houseNameText;
    private LinearLayout bindLayout;
    private TextView manageText;
    private HouseAdapter adapter;
    private RecyclerView houseList;
    /**
     * Full project list from the server, current house included; the adapter shows a filtered copy
     * of it.
     */
    private List<ProjectData> projects;
    private String houseId;
    /**
     * Set true only after a successful switch and read only by onBackPressed.
     */
    private boolean houseChanged;

    public MyHouseActivity() {
        projects = new ArrayList<>();
        houseChanged = false;
    }

    /**
     * Example: projects [A, B, C] with houseId B gives adapter rows [A, C]. Removing by index i is
     * valid because the adapter was just filled in the same order as projects, and only the first
     * match is removed.
     */
    private void refreshHouseSelection() {
        adapter.clear();
        adapter.addAll(projects);
        for (int i = 0; i < projects.size(); i++) {
            if (TextUtils.equals(houseId, projects.get(i).getId())) {
                adapter.remove(i);
                break;
            }
        }
    }

    private void loadHouses() {
        HashMap<String, Object> map = new HashMap<>();
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_ownerproject_query.shtml",
                new ResponseCallback<String>(this) {

                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        JsonParser<ProjectData> jsonParser = new JsonParser<>(ProjectData.class);
                        // Appends without clearing; loadHouses is called once, from onCreate.
                        projects.addAll(jsonParser.parseList(result, "data"));
                        refreshHouseSelection();
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    private void loadOwnerInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserPrefs.getString("id"));
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_owner.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        JsonParser<LoginData> jsonParser = new JsonParser<>(LoginData.class);
                        // The response's data is parsed as a LoginData and saved through
                        // UserPrefs.saveLoginData.
                        LoginData loginData = jsonParser.parseData(result);
                        UserPrefs.saveLoginData(loginData);
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    private void switchProject(final ProjectData data) {
        // Not cancelable, so the user cannot dismiss it while the switch request runs; it is
        // closed in onStart.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.submiting));
        pd.show();

        Map<String, Object> map = new HashMap<>();
        map.put("ownerProjectId", data.getId());

        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_owner_update_project.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                pd.dismiss();
            }

            @Override
            protected void onSuccess(String taskId, String result) {
                super.onSuccess(taskId, result);
                // The label is read back from UserPrefs after saveProject rather than taken from
                // data.
                UserPrefs.saveProject(data);
                // houseId changes before refreshHouseSelection, so the new house leaves the list
                // and the previous one reappears.
                houseId = data.getId();
                houseNameText.setText(UserPrefs.getString("houseName"));
                refreshHouseSelection();
                houseChanged = true;
                // Reloads the owner record into UserPrefs once the server has accepted the new
                // project.
                loadOwnerInfo();
            }
        });
        request.setParams(map);
        executeRequest(request);
    }

    @Override
    public void onChangeClicked(final ProjectData data) {
        if (!TextUtils.equals(houseId, data.getId())) { // 选择房屋和当前房屋不一致才触发切换房屋逻辑
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.check_house_tip));
            builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switchProject(data);
                }
            });
            // Cancel only closes the dialog, keeping the current house.
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (houseChanged) {
            // Without this call finish returns RESULT_CANCELED, the same as when no switch
            // happened.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house);
        setupToolbar(getString(R.string.my_house));
        houseNameText = (TextView) findViewById(R.id.tv_current_house);
        bindLayout = (LinearLayout) findViewById(R.id.layout_bind);
        manageText = (TextView) findViewById(R.id.txt_manage);

        houseList = (RecyclerView) findViewById(R.id.house_list);
        houseList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HouseAdapter(this);
        adapter.setListener(this);
        ColorDividerDecoration deco = new ColorDividerDecoration(getResources().getColor(R.color.line_color), ScreenUtils.dip2px(this, 0.5f));
        houseList.addItemDecoration(deco);
        houseList.setAdapter(adapter);
        loadHouses();

        houseNameText.setText(UserPrefs.getString("houseName"));
        // Read from the "houseId" preference; onChangeClicked and refreshHouseSelection compare
        // project ids against it.
        houseId = UserPrefs.getString("houseId");

        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyHouseActivity.this, HouseBindActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyHouseActivity.this, HouseGuestManageActivity.class);
                startActivity(intent);
            }
        });

    }
}
