/*
 * Shows two four-column grids of tool entries and lets the user phone or text the project's
 * property butler. onCreate registers with EventBus, fills the first grid from
 * ToolNavigator.getHomeTools and the second from getConvenienceTools, and starts
 * loadProjectEntity, which stores the butler record for the "roomNumberGuid" project in
 * projectEntity. The toolbar phone button opens ContactPropertyDialog, whose call and message
 * actions read the telephone from that shared field and show a toast while it is null or empty.
 * Tool taps go through ToolNavigator with flags for whether a user id and house id are saved, and
 * a go-home FeedbackResultEvent or RepairResultEvent closes the screen.
 */
package com.evnerel.ownersapp.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.bean.FeedbackResultEvent;
import com.evnerel.ownersapp.bean.RepairResultEvent;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.evnerel.ownersapp.data.ProjectEntity;
import com.evnerel.ownersapp.ui.adapter.MoreToolsAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToolNavigator;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.ContactPropertyDialog;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreAppActivity extends BaseActivity implements MoreToolsAdapter.OnToolClickListener, ContactPropertyDialog.ContactActionListener {
    /**
     * Null until loadProjectEntity succeeds; showButlerCallDialog, onCall and onMessage each check
     * it for null before use.
     */
    private ProjectEntity projectEntity;
    private RecyclerView firstToolGrid;
    private RecyclerView secondToolGrid;

    private void loadProjectEntity() {
        String projectId = UserPrefs.getString("roomNumberGuid");
        Map<String, Object> map = new HashMap<>();
        map.put("ptyGuid", projectId);
        OwnerRequest request = new OwnerRequest(this, true, "https://portal.example/cus-service/content/interface_getprojectbulter.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(String taskId, String result) {
                        super.onSuccess(taskId, result);
                        JsonParser<ProjectEntity> parser = new JsonParser<ProjectEntity>(ProjectEntity.class);
                        // Assigned only on success, so after a failed request the dialog keeps its
                        // default title and both contact actions show the toast.
                        projectEntity = parser.parseObject(result, "data");

                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    private void showButlerCallDialog() {
        ContactPropertyDialog contactPropertyDialog = new ContactPropertyDialog(this, this);
        // If the butler request has not returned yet, the dialog opens without the butler's name
        // as its title.
        if (projectEntity != null) {
            contactPropertyDialog.setTitle(projectEntity.getBulterName());
        }
        contactPropertyDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_more_app);
        setupToolbar("更多服务");
        setRightImageButton(R.mipmap.home_ic_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showButlerCallDialog();
            }
        });
        firstToolGrid = (RecyclerView) findViewById(R.id.recyclerView1);
        firstToolGrid.setLayoutManager(new MyGridLayoutManager(this, 4));
        ColorDividerDecoration itemDecoration = new ColorDividerDecoration(getResources().getColor(R.color.transparent), ScreenUtils.dip2px(this, 8.0F));
        // Only the first grid gets the 8 dp transparent divider, and none is drawn after its last
        // item.
        itemDecoration.setDrawLastItem(false);
        firstToolGrid.addItemDecoration(itemDecoration);
        final MoreToolsAdapter adapter = new MoreToolsAdapter(this);
        adapter.addAll(ToolNavigator.getHomeTools());
        firstToolGrid.setAdapter(adapter);
        adapter.setListener(this);

        secondToolGrid = (RecyclerView) findViewById(R.id.recyclerView2);
        secondToolGrid.setLayoutManager(new MyGridLayoutManager(this, 4));
        MoreToolsAdapter adapter2 = new MoreToolsAdapter(this);
        secondToolGrid.setAdapter(adapter2);
        adapter2.addAll(ToolNavigator.getConvenienceTools());
        adapter2.setListener(this);

        // Runs after both grids are built; until it returns, call and message show the no-phone
        // toast.
        loadProjectEntity();
    }

    @Override
    public void onToolClick(ToolActivityBean tool) {
        // Each flag is true when its preference is non-empty, for example a saved "id" with an
        // empty "houseId" gives true and false; ToolNavigator decides from them what the tap
        // opens.
        ToolNavigator.onToolClick(tool, this, !TextUtils.isEmpty(UserPrefs.getString("id")),
                !TextUtils.isEmpty(UserPrefs.getString("houseId")));
    }

    /**
     * 联系物业
     */
    @Override
    public void onCall() {

        if (projectEntity == null || TextUtils.isEmpty(projectEntity.getTelephone())) {
            showToast("暂无物业联系电话,请稍后再试!");
            return;
        }
        String phone = projectEntity.getTelephone();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL dials directly and needs CALL_PHONE. Without that grant it is requested, as
        // the home tab does, and the user taps call again after granting it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        }
    }

    /**
     * 联系物业
     */
    @Override
    public void onMessage() {
        if (projectEntity == null || TextUtils.isEmpty(projectEntity.getTelephone())) {
            showToast("暂无物业联系电话,请稍后再试!");
            return;
        }
        // Uses the same telephone as onCall, but through an smsto URI with ACTION_SENDTO, which
        // opens a text composer with an empty "sms_body" and needs no extra permission.
        Uri smsToUri = Uri.parse("smsto:" + projectEntity.getTelephone());
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FeedbackResultEvent event) {
        // Both event handlers finish this screen only when isGoHome is true; a null event is
        // ignored.
        if (event != null && event.isGoHome()) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(RepairResultEvent event) {
        if (event != null && event.isGoHome()) {
            finish();
        }
    }
}
