/*
 * Renews a parking month card. initView reads the ParkingPayData extra, shows the previous
 * validity period and wires four month tiles that set purchaseMonths and highlight the chosen
 * tile. The next button calls requestPayInfo. It asks the server to price a renewal starting at
 * the current end time, fills in the returned ParkingPayDialogData and shows it in a
 * ParkingPayDialog. Confirming the dialog opens ParkingConfirmPayActivity with both data objects,
 * and a ParkingPayResultEvent posted after payment finishes this activity.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.bean.ParkingPayResultEvent;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.data.ParkingPayDialogData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.evnerel.ownersapp.widget.ParkingPayDialog;
import com.ziwei.ownersapp.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 缴费
 */
public class ParkingToPayActivity extends BaseActivity
        implements ParkingPayDialog.ParkingPayListener, View.OnClickListener {
    /**
     * Comes from the "ParkingPayData" extra and is passed on unchanged to the record and confirm
     * screens under the same key.
     */
    private ParkingPayData payData;

    private Button btnNext;
    private TextView infoText;

    /**
     * Set by the latest requestPayInfo response and read by onConfirm, so confirming sends the
     * most recently priced order.
     */
    private ParkingPayDialogData dialogData;

    private LinearLayout layoutMonth3;
    private LinearLayout layoutMonth6;
    private LinearLayout layoutMonth9;
    private LinearLayout layoutMonth12;

    /**
     * Starts at 3, so pressing next without tapping a tile prices a 3-month renewal; only the tile
     * cases in onClick change it.
     */
    private int purchaseMonths = 3;

    private void requestPayInfo() {
        showProgress(getString(R.string.loading));
        Map<String, Object> params = new HashMap<>();

        // The new period begins where the current one ends, so beginTime is filled from getEndTime
        // rather than getBeginTime.
        params.put("parkServiceId", payData.getParkServiceId());
        params.put("beginTime", payData.getEndTime());
        params.put("purchaseMonth", purchaseMonths);

        String apiUrl = "https://property.example/cus-service/content/interface_monthCardOrderBefore.shtml";
        OwnerRequest ownerRequest = new OwnerRequest(this, true, apiUrl, new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog shown above is closed in the callback's onStart, before the
                // response is handled.
                dismissProgress();
            }

            @Override
            protected void onSuccess(String jsonCode, String jsonData) {
                super.onSuccess(jsonCode, jsonData);

                JsonParser<ParkingPayDialogData> parser = new JsonParser<>(ParkingPayDialogData.class);
                dialogData = parser.parseObject(jsonData, "data");

                // A null parse result is reported with a toast instead of opening the dialog.
                if (dialogData != null) {
                    // Before display these fields are overwritten with fixed values and the
                    // selected month count, and qfMoney is copied over from payData.
                    dialogData.setCyMoney("0");
                    dialogData.setStandard("150");
                    dialogData.setDuration(String.valueOf(purchaseMonths));
                    dialogData.setQfMoney(payData.getQfMoney());

                    //总金额 = qfMoney + money
                    String totalMoney;
                    // With no qfMoney, the server's money string becomes the total unchanged.
                    // Otherwise both are added as doubles and formatted to two decimals, e.g.
                    // qfMoney "20.5" and money "100" give 120.5, shown as "120.50".
                    if (TextUtils.isEmpty(payData.getQfMoney())) {
                        totalMoney = dialogData.getMoney();
                    } else {
                        Double total = Double.parseDouble(payData.getQfMoney()) +
                                Double.parseDouble(dialogData.getMoney());

                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        totalMoney = decimalFormat.format(total);
                    }
                    dialogData.setTotalMoney(totalMoney);
                    // The activity is both the dialog's context and its ParkingPayListener, so the
                    // dialog's buttons land in onConfirm and onCancel.
                    ParkingPayDialog dialog = new ParkingPayDialog(ParkingToPayActivity.this,
                            ParkingToPayActivity.this);
                    dialog.setData(dialogData);
                    dialog.showDialog();
                } else {
                    showToast("参数有误!");
                }

            }
        });

        ownerRequest.setParams(params);

        executeRequest(ownerRequest);
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(this, ParkingConfirmPayActivity.class);
        intent.putExtra("ParkingPayDialogData", dialogData);
        intent.putExtra("ParkingPayData", payData);
        startActivity(intent);
    }

    @Override
    public void onCancel() {

    }

    private void initView() {
        // initView runs first in onCreate, so a missing extra finishes the activity before any
        // view is wired or any request can use payData.
        payData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");

        if (payData == null) {
            finish();
            return;
        }

        setupToolbar("月卡续费");
        setRightTextButton("缴费记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParkingToPayActivity.this, ParkingPayRecordActivity.class);
                intent.putExtra("ParkingPayData", payData);
                startActivity(intent);
            }
        });

        btnNext = (Button) findViewById(R.id.btn_next);
        infoText = (TextView) findViewById(R.id.txt_info);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPayInfo();
            }
        });

        layoutMonth3 = (LinearLayout) findViewById(R.id.layout_3);
        layoutMonth6 = (LinearLayout) findViewById(R.id.layout_6);
        layoutMonth9 = (LinearLayout) findViewById(R.id.layout_9);
        layoutMonth12 = (LinearLayout) findViewById(R.id.layout_12);

        layoutMonth3.setOnClickListener(this);
        layoutMonth6.setOnClickListener(this);
        layoutMonth9.setOnClickListener(this);
        layoutMonth12.setOnClickListener(this);

        String time = "上次续费起止时间：" + ToastUtil.formatSlashDate(payData.getBeginTime()) +
                " ~ " + ToastUtil.formatSlashDate(payData.getEndTime());
        infoText.setText(time);
    }

    /**
     * Every tile is reset to the unselected image before the chosen one is set, so a single tile
     * stays highlighted after each tap.
     */
    private void resetMonthBackgrounds() {
        layoutMonth3.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_n);
        layoutMonth6.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_n);
        layoutMonth9.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_n);
        layoutMonth12.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_n);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_3:
                purchaseMonths = 3;
                resetMonthBackgrounds();
                layoutMonth3.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_s);
                break;
            case R.id.layout_6:
                purchaseMonths = 6;
                resetMonthBackgrounds();
                layoutMonth6.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_s);
                break;
            case R.id.layout_9:
                purchaseMonths = 9;
                resetMonthBackgrounds();
                layoutMonth9.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_s);
                break;
            case R.id.layout_12:
                purchaseMonths = 12;
                resetMonthBackgrounds();
                layoutMonth12.setBackgroundResource(R.mipmap.ic_parking_to_pay_month_s);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_to_pay);

        // Paired with unregister in onDestroy; the subscription lets the payment result close this
        // screen.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event){
        // Any non-null ParkingPayResultEvent closes the screen, whatever its goHome flag.
        if (event != null) {
            finish();
        }
    }

}
