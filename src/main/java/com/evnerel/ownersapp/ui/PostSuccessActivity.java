/*
 * Confirms a successful submission and tells the screen that started this flow what to do next, by
 * posting an event on the default EventBus. The type extra picks the flow: 1 is a repair and posts
 * a RepairResultEvent, and 2 is feedback and posts a FeedbackResultEvent. Any other value keeps
 * the layout's default text and posts nothing. Every exit path finishes the activity. goHome is
 * true only for the back button, and false for the system back key and the continue button.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnerel.ownersapp.bean.FeedbackResultEvent;
import com.evnerel.ownersapp.bean.RepairResultEvent;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;

public class PostSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView successInfoView;
    private TextView infoView;
    private Button continueButton;
    private Button backButton;

    /**
     * One event object per flow is reused, and its goHome flag is set just before each post.
     */
    private RepairResultEvent repairResult = new RepairResultEvent();
    private FeedbackResultEvent feedbackResult = new FeedbackResultEvent();

    /**
     * Stays 0 until initView reads the extra; 0, or any value other than 1 and 2, matches no
     * branch below.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_success);
        initView();
    }

    private void initView() {
        setupToolbar("提交成功");
        type = getIntent().getIntExtra("type", 0);
        successInfoView = findViewById(R.id.txt_success_info);
        infoView = findViewById(R.id.txt_info);
        backButton = findViewById(R.id.btn_back);
        continueButton = findViewById(R.id.btn_continue);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        if (type == 1) {
            successInfoView.setText("提交成功");
            continueButton.setText("继续报修");
            // The extra info line is made visible only for the two known types.
            infoView.setVisibility(View.VISIBLE);
            infoView.setText("请耐心等候维修人员上门服务，谢谢！");
        } else if (type == 2) {
            successInfoView.setText("提交成功");
            continueButton.setText("继续反馈");
            infoView.setVisibility(View.VISIBLE);
            infoView.setText("请耐心等候客服人员回复，谢谢！");
        }
    }

    @Override
    public void onBackPressed() {
        if (type == 1) {
            // System back counts as continuing, so listeners receive goHome false, the same as
            // with the continue button.
            repairResult.setGoHome(false);
            EventBus.getDefault().post(repairResult);
        } else if (type == 2) {
            feedbackResult.setGoHome(false);
            EventBus.getDefault().post(feedbackResult);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (type == 1) {
                    repairResult.setGoHome(true);
                    EventBus.getDefault().post(repairResult);
                } else if (type == 2) {
                    feedbackResult.setGoHome(true);
                    EventBus.getDefault().post(feedbackResult);
                }
                finish();
                break;
            case R.id.btn_continue:
                if (type == 1) {
                    repairResult.setGoHome(false);
                    EventBus.getDefault().post(repairResult);
                } else if (type == 2) {
                    feedbackResult.setGoHome(false);
                    EventBus.getDefault().post(feedbackResult);
                }
                finish();
                break;
        }
    }
}
