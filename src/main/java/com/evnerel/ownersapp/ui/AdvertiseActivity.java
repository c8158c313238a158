/*
 * Shows the start-up advert image loaded from the URL stored under flash_advertise, with a
 * 3-second countdown. openNext runs when the countdown ends or when the skip text is tapped. It
 * opens MainActivity when a user id is stored and LoginActivity otherwise, then finishes this
 * screen so Back does not return to it.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

/**
 * Start-up advert: shows the image stored under "flash_advertise" for three seconds, or until
 * skipped, then goes on as the splash would: main screen with a stored user, login without.
 */
public class AdvertiseActivity extends BaseActivity {
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        setContentView(R.layout.activity_advertise);
        ImageView advertiseImage = findViewById(R.id.img_advertise);
        final TextView skipText = findViewById(R.id.txt_time);
        Glide.with(this).load(UserPrefs.getString("flash_advertise")).into(advertiseImage);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNext();
            }
        });
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 1 so the label counts down whole seconds without reaching 0. For example,
                // 2999 ms left shows 3 and 999 ms left shows 1.
                skipText.setText(getString(R.string.advertise_skip, millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                openNext();
            }
        }.start();
    }

    private void openNext() {
        // Cancelling first stops onFinish from calling openNext a second time after a skip.
        timer.cancel();
        if (!TextUtils.isEmpty(UserPrefs.getString("id"))) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the screen is destroyed without openNext, so onFinish cannot
        // start another screen later.
        timer.cancel();
        super.onDestroy();
    }
}
