/*
 * Intercom incoming-call screen. It shows the caller's room from the "VoiceTalkData" extra,
 * switches to an in-call state on answer and closes on hang-up. It also closes, with a toast, when
 * a VoiceTalkEvent is posted on the EventBus. Registration in onCreate is paired with
 * unregistration in onDestroy, so the screen receives events only while it exists.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.evnerel.ownersapp.bean.VoiceTalkEvent;
import com.evnerel.ownersapp.data.VoiceTalkData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 可视对讲: the intercom call PushService opens ("VoiceTalkData"), answered or hung up here; a
 * VoiceTalkEvent (the outdoor unit cancelled) closes it. The video itself is the Hikvision cloud's,
 * which is not reached here.
 */
public class VoiceTalkActivity extends BaseActivity implements View.OnClickListener {
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_talk);
        EventBus.getDefault().register(this);
        // A missing extra gives null; the location line is then left empty instead of failing.
        VoiceTalkData data = (VoiceTalkData) getIntent().getSerializableExtra("VoiceTalkData");
        ((TextView) findViewById(R.id.txt_location)).setText(data == null ? "" : data.getRoomInfo());
        stateText = findViewById(R.id.txt_state);
        stateText.setText("来电呼叫中…");
        findViewById(R.id.answer_btn).setOnClickListener(this);
        findViewById(R.id.hangup_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.answer_btn) {
            stateText.setText("通话中");
            // Hiding the answer button prevents a second answer, while the hang-up button stays
            // available to end the call.
            v.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(VoiceTalkEvent event) {
        showToast("对方已挂断");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
