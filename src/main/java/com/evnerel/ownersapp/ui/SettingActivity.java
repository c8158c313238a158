/*
 * Settings screen that shows the installed version name and, when the check-update row is tapped,
 * runs a version check with a visible checking dialog.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AppVersionUtil;
import com.evnerel.ownersapp.util.StartupHelper;
import com.ziwei.ownersapp.R;

/**
 * Settings: shows the installed version and checks for a newer one on request.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar(getString(R.string.setting));
        TextView versionText = findViewById(R.id.version_name);
        // The version name gets a "V" prefix, so a versionName of 1.2.0 shows as V1.2.0.
        versionText.setText("V" + AppVersionUtil.getVersionName(this));
        findViewById(R.id.check_update_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh helper, so no check state carries over from one tap to
                // the next.
                StartupHelper helper = new StartupHelper(SettingActivity.this);
                helper.setShowCheckingDialog(true);
                helper.checkVersion();
            }
        });
    }
}
