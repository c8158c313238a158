/*
 * Confirms a completed payment and reports how the user leaves through an EventBus event. The
 * integer "type" extra picks the path. Type 2 uses OnlinePayResultEvent and shows the bill-drawing
 * section, and every other value uses ParkingPayResultEvent and hides it. The back button posts
 * its event with goHome true, while the continue button and the system back key post goHome false;
 * all three then finish. ParkingToPayActivity finishes itself when a ParkingPayResultEvent
 * arrives.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evnerel.ownersapp.bean.OnlinePayResultEvent;
import com.evnerel.ownersapp.bean.ParkingPayResultEvent;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.EventBus;

public class ParkingPaySuccessActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * One event object of each kind is created per activity and reused for every post, with goHome
     * set just before posting.
     */
    private ParkingPayResultEvent successEvent = new ParkingPayResultEvent();
    private OnlinePayResultEvent onlineEvent = new OnlinePayResultEvent();
    /**
     * Defaults to 0 when the launching intent carries no "type" extra; only the value 2 is handled
     * differently.
     */
    private int payType = 0;

    private Button btnBack;
    private Button btnContinue;
    private LinearLayout layoutDrawBill;
    private Button btnDrawBill;

    private void initView() {
        setupToolbar("缴费成功");
        payType = getIntent().getIntExtra("type", 0);

        btnBack = (Button) findViewById(R.id.btn_back);
        btnContinue = (Button) findViewById(R.id.btn_continue);
        btnDrawBill = (Button) findViewById(R.id.btn_draw_bill);
        layoutDrawBill = (LinearLayout) findViewById(R.id.layout_draw_bill);

        btnBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnDrawBill.setOnClickListener(this);

        if (payType == 2) {
            layoutDrawBill.setVisibility(View.VISIBLE);
        } else {
            layoutDrawBill.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (payType == 2) {
            onlineEvent.setGoHome(false);
            EventBus.getDefault().post(onlineEvent);
        } else {
            successEvent.setGoHome(false);
            EventBus.getDefault().post(successEvent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (payType == 2) {
                    onlineEvent.setGoHome(true);
                    EventBus.getDefault().post(onlineEvent);
                } else {
                    successEvent.setGoHome(true);
                    EventBus.getDefault().post(successEvent);

                }
                finish();

                break;
            case R.id.btn_continue:
                if (payType == 2) {
                    onlineEvent.setGoHome(false);
                    EventBus.getDefault().post(onlineEvent);
                } else {
                    successEvent.setGoHome(false);
                    EventBus.getDefault().post(successEvent);
                }
                finish();

                break;
            case R.id.btn_draw_bill:

                // The bill button acts only for type 2 and does not finish this activity, so the
                // user can come back here from the bill history.
                if (payType == 2) {
                    Intent intent = new Intent(this, HistoryBillActivity.class);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_success);
        initView();
    }

}
