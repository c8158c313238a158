/*
 * Picks the first screen after launch from stored preferences and finishes itself on every path,
 * so Back never returns to it. Users who have not finished the guide go to GuideActivity. Everyone
 * else waits 600 ms and then goes to the advertisement screen if one is stored, otherwise to the
 * main screen when a user id is stored, or to login.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        setStatusBarStyle(this, true);
        setContentView(R.layout.acticity_splash);
        checkGuideAndStart();

    }

    private void checkGuideAndStart() {
        // 启动页面
        String isDoneOk = UserPrefs.getString("userGuide");
        // The guide counts as done only when "userGuide" equals exactly "done4"; any other value,
        // or none, shows the guide.
        if (TextUtils.equals("done4", isDoneOk)) {
            // 表示引导页之前已经开启过，则直接显示界面
            initView();
        } else {
            // 准备进入引导页
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }

    }

    private void initView() {
        // The advertisement value is read once, before the delay, and that captured value decides
        // the route.
        final String advertise = UserPrefs.getString("flash_advertise");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 若无广告，则直接显示APP
                if (TextUtils.isEmpty(advertise)) {
                    // A non-empty stored "id" is taken as being logged in.
                    if (!TextUtils.isEmpty(UserPrefs.getString("id"))) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, AdvertiseActivity.class));
                }
                finish();
            }
        }, 600);
    }
}
