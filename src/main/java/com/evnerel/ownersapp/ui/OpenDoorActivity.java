/*
 * Phone door-opening screen tied to a shared OpenDoorUtil. It registers the helper's sensor in
 * onStart and onResume, unregisters it in onPause, and lets a tap on the scan view start an open
 * attempt. Progress arrives as Integer events on EventBus, registered from onCreate to onDestroy,
 * and updates the status text, the scan animation or a dialog offering to turn Bluetooth on.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.ownersapp.App;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.OpenDoorUtil;
import com.evnerel.ownersapp.widget.ScanView;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenDoorActivity extends BaseActivity {
    private OpenDoorUtil openDoorUtil;
    private ScanView scanView;
    private TextView statusText;
    @Override
    protected void showToast(final String msg) {
        // Posts to the UI thread so callers on other threads can use it, and dismisses any
        // progress indicator before the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(OpenDoorActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_open_door);
        setupToolbar("手机开门");
        statusText = (TextView) findViewById(R.id.txt_text);
        scanView = (ScanView) findViewById(R.id.scanView);
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openDoorUtil is null until onStart or onResume creates it, so a tap before then
                // is ignored.
                if(openDoorUtil != null){
                    openDoorUtil.startOpen();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(Integer msg) {
        // msg is unboxed for each comparison; Integer values other than the three states are
        // ignored.
        if(msg == OpenDoorUtil.STATE_OPENING){
            statusText.setText("正在开门...");
            scanView.startScan();
        }else if(msg == OpenDoorUtil.STATE_MESSAGE){
            statusText.setText("重试摇一摇\n或者点击开门");
            scanView.stopScan();
        }else if(msg == OpenDoorUtil.STATE_BLUETOOTH_OFF){
            new AlertDialog.Builder(this).setTitle("蓝牙功能尚未打开，是否打开蓝牙")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The return value of the enable call picks which toast shows.
                    boolean isOn = OpenDoorUtil.enableBluetooth();
                    if(isOn){
                        showToast("打开蓝牙成功");
                    }else{
                        showToast("打开蓝牙失败");
                    }
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (openDoorUtil != null) openDoorUtil.unregisterSensor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 12300 is forwarded to the inherited permissionCallback when one is set; the
        // switch below still runs for every code.
        if(requestCode == 12300){
            if (permissionCallback != null) {
                permissionCallback.handlePermissionResult(requestCode, permissions, grantResults);
            }
        }
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
            case 100: {
                // Case 100 only logs whether the first three grants all succeeded.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TAG", "权限请求成功");
                } else {
                    Log.i("TAG", "权限请求失败");
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onStart and onResume create the instance if needed, from the application object
        // rather than this activity, and register the sensor each time.
        if (openDoorUtil == null) openDoorUtil = OpenDoorUtil.getInstance(App.getInstance());
        openDoorUtil.registerSensor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (openDoorUtil == null) openDoorUtil = OpenDoorUtil.getInstance(App.getInstance());
        openDoorUtil.registerSensor();
    }
}
