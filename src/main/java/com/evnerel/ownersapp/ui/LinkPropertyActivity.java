/*
 * Shows the property manager's name and phone for the user's room and lets the user call or text
 * that number. The ProjectEntity comes from the intent extra "data" when present; otherwise it is
 * fetched by the room guid stored in UserPrefs. Clicks read the shared project field and do
 * nothing while it is still null.
 */
package com.evnerel.ownersapp.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.data.ProjectEntity;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关联物业
 */
public class LinkPropertyActivity extends BaseActivity implements View.OnClickListener {

    private TextView projectNameText;
    private TextView projectAreaText;
    private TextView telephoneText;

    private LinearLayout telephoneLayout;
    private TextView sendMessageText;

    /**
     * Read from the "roomNumberGuid" preference and sent as the "ptyGuid" parameter.
     */
    private String roomNumberGuid;
    private ProjectEntity project;


    private void loadProject() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ptyGuid", roomNumberGuid);
        // The progress shown here is dismissed in the callback's onStart, not when the response
        // arrives.
        showProgress(getString(R.string.loading));
        OwnerRequest request = new OwnerRequest(this, true,
                "https://owner-service.example/cus-service/content/interface_getprojectbulter.shtml", new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String code, String content) {
                super.onSuccess(code, content);
                JsonParser<ProjectEntity> parser = new JsonParser<ProjectEntity>(ProjectEntity.class);
                // Reads the entity from the "data" key of the response before the views are
                // filled.
                project = parser.parseObject(content, "data");
                bindProjectInfo();
            }

        });
        request.setParams(params);
        executeRequest(request);
    }

    private void bindProjectInfo() {
        // The name view gets getBulterName; the area view is not filled because onCreate hides it.
        projectNameText.setText(project.getBulterName());
        telephoneText.setText(project.getTelephone());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.telephone_1:
                // The project may still be null if loading has not finished, and then the click
                // is ignored.
                if (project == null) break;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + project.getTelephone()));

                //仅在已授予拨号权限时拨打
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
                break;
            case R.id.send_message:
                if (project == null) break;
                Uri uri = Uri.parse("smsto:" + project.getTelephone());
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                // The SMS screen opens with an empty message body.
                it.putExtra("sms_body", "");
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_property);
        initToolbar(getString(R.string.link_property), true);

        projectNameText = (TextView) findViewById(R.id.project_name);
        projectAreaText = (TextView) findViewById(R.id.project_area);
        telephoneText = (TextView) findViewById(R.id.telephone);
        telephoneLayout = (LinearLayout) findViewById(R.id.telephone_1);
        sendMessageText = (TextView) findViewById(R.id.send_message);

        projectAreaText.setVisibility(View.GONE);

        telephoneLayout.setOnClickListener(this);
        sendMessageText.setOnClickListener(this);

        // Checks the intent extra first, so a passed entity skips the network request.
        roomNumberGuid = UserPrefs.getString("roomNumberGuid");
        //有传入的数据时直接显示，否则从服务器获取
        if ((project = (ProjectEntity) getIntent().getSerializableExtra("data")) != null) {
            bindProjectInfo();
        } else {
            loadProject();
        }
    }

}
