/*
 * Shows a menu of four door-related screens and opens the matching activity when a row is tapped.
 * The activity is on the default EventBus from onCreate until onDestroy, so it only gets events
 * while it exists, and any posted ParkingPayResultEvent closes the screen.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evnerel.ownersapp.bean.ParkingPayResultEvent;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenDoorManagementActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout oneKeyLayout,passwordLayout,faceLayout,callSettingLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door_management);
        // Registration stays in onCreate and is paired with the unregister in onDestroy, because
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        setupToolbar("手机开门");
        oneKeyLayout =  findViewById(R.id.layout_yjkm);
        passwordLayout =  findViewById(R.id.layout_mmkm);
        faceLayout =  findViewById(R.id.layout_rlcj);
        callSettingLayout =  findViewById(R.id.layout_hjdxsz);
        oneKeyLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        callSettingLayout.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the clicked view's id, so each of the four rows needs its listener set in
        // onCreate. A view with any other id does nothing.
        switch (v.getId()){
            case R.id.layout_yjkm:
                startActivity(new Intent(this, OneKeyOpenDoorActivity.class));
                break;
            case R.id.layout_mmkm:
                startActivity(new Intent(this, PasswordOpenDoorActivity.class));
                break;

            case R.id.layout_rlcj:
                startActivity(new Intent(this, FaceCollectActivity.class));
                break;
            case R.id.layout_hjdxsz:
                startActivity(new Intent(this, CallObjectSetActivity.class));
                 break;
        }
    }

    /**
     * Any non-null ParkingPayResultEvent finishes this screen. The annotation sets no threadMode,
     * so delivery uses EventBus's default posting-thread mode.
     */
    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event) {
        if (event != null) {
           finish();
        }
    }

}
