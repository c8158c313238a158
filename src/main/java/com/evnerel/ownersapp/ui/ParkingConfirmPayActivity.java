/*
 * Confirms a monthly parking card renewal and takes payment for it. The screen is built from two
 * Serializable intent extras, shows the masked owner, the park, the period and the amounts, and
 * lets the user pick Alipay, WeChat or UnionPay, stored as payChannel. The next button runs
 * createOrder, and the orderNo it returns feeds requestPayInfo, which hands the server's pay data
 * to the chosen SDK. Results come back three ways: the Alipay callback, a WechatPayEvent on
 * EventBus, and onActivityResult for UnionPay; each success opens ParkingPaySuccessActivity. Any
 * ParkingPayResultEvent closes the screen.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.ownersapp.bean.ParkingPayResultEvent;
import com.evnerel.ownersapp.bean.WechatPayEvent;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.data.ParkingPayDialogData;
import com.evnerel.ownersapp.data.PayData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AlipayHelper;
import com.evnerel.ownersapp.util.MaskUtil;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.unionpay.UPPayAssistEx;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ParkingConfirmPayActivity extends BaseActivity implements View.OnClickListener {

    // 停车信息
    private TextView nameText;
    private TextView phoneText;
    private TextView parkNameText;
    private TextView dateText;
    private TextView durationText;
    // 支付信息
    private TextView qfMoneyText;
    private TextView xfMoneyText;
    private TextView totalText;
    // 支付通道
    private TextView alipayText;
    private TextView wechatText;
    private TextView yunText;

    private Button nextButton;
    /**
     * Right-hand drawables for the three channel rows. They are loaded in initView and swapped by
     * resetPayIcons and onClick, so only the chosen row shows selectedIcon.
     */
    private Drawable normalIcon, selectedIcon;

    /**
     * Both records arrive as intent extras and are only read here. parkingPayData supplies the
     * owner, park, car and place fields, and payDialogData supplies the period and money fields
     * sent with the order.
     */
    private ParkingPayData parkingPayData;
    private ParkingPayDialogData payDialogData;

    // 1-支付宝 2-微信 3-云闪付
    private int payChannel = 1;

    // 微信支付
    private IWXAPI wxApi;
    // 云闪付支付
    private String pendingOrderNo;

    /**
     * Reads the extras before touching any view. If either is missing, the activity toasts and
     * finishes without binding any listener, so no click can reach createOrder with null data.
     */
    private void initView() {
        setupToolbar("确认缴费");
        payDialogData = (ParkingPayDialogData) getIntent().getSerializableExtra("ParkingPayDialogData");
        parkingPayData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");
        if (parkingPayData == null || payDialogData == null) {
            showToast("参数传递错误!");
            finish();
            return;
        }

        nextButton = (Button) findViewById(R.id.btn_next);
        alipayText = (TextView) findViewById(R.id.txt_alipay);
        wechatText = (TextView) findViewById(R.id.txt_wechat);
        yunText = (TextView) findViewById(R.id.txt_yun);

        nextButton.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        yunText.setOnClickListener(this);
        // 停车信息
        nameText = (TextView) findViewById(R.id.txt_name);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        parkNameText = (TextView) findViewById(R.id.txt_park_name);
        dateText = (TextView) findViewById(R.id.txt_date);
        durationText = (TextView) findViewById(R.id.txt_duration);

        xfMoneyText = (TextView) findViewById(R.id.txt_xfMoney);
        qfMoneyText = (TextView) findViewById(R.id.txt_qfMoney);
        totalText = (TextView) findViewById(R.id.txt_total);
        // initialize
        nameText.setText(MaskUtil.maskName(parkingPayData.getUserName()));
        phoneText.setText(MaskUtil.maskPhone(parkingPayData.getMobile()));
        parkNameText.setText(parkingPayData.getParkName());
        // Shows the period as two formatted dates joined by "~", and the duration with a month
        // suffix.
        dateText.setText(ToastUtil.formatSlashDate(payDialogData.getBeginTime()) + "~" + ToastUtil.formatSlashDate(payDialogData.getEndTime()));
        durationText.setText(payDialogData.getDuration() + "个月");
        // The concatenation binds inside the ternary's else branch: an empty qfMoney shows "0"
        // with no unit, while "12.5" shows "12.5元".
        qfMoneyText.setText(TextUtils.isEmpty(payDialogData.getQfMoney()) ? "0" : payDialogData.getQfMoney() + "元");
        xfMoneyText.setText(payDialogData.getMoney() + "元");
        totalText.setText(payDialogData.getTotalMoney() + "元");

        normalIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_n, null);
        selectedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_s, null);
    }

    /**
     * Posts the order fields, with needPay taken from the dialog's total and payChannel as the
     * current 1, 2 or 3. The response is routed by requestPayInfo, which reads payChannel again
     * when its own response arrives.
     */
    private void createOrder() {
        showProgress("正在创建订单...");

        Map<String, Object> param = new HashMap<>();
        param.put("parkServiceId", parkingPayData.getParkServiceId());
        param.put("parkName", parkingPayData.getParkName());
        param.put("beginTime", payDialogData.getBeginTime());
        param.put("endTime", payDialogData.getEndTime());
        param.put("purchaseMonth", payDialogData.getDuration());
        param.put("needPay", payDialogData.getTotalMoney());
        param.put("payChannel", payChannel);
        param.put("carNo", parkingPayData.getCarNo());
        param.put("parkNum", parkingPayData.getPlaceCode());

        OwnerRequest request = new OwnerRequest(ParkingConfirmPayActivity.this, true, "https://owners-api.example/cus-service/content/interface_monthCardCreateOrder.shtml", new ResponseCallback<String>(ParkingConfirmPayActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String json) {
                super.onSuccess(tag, json);
                try {
                    // The order number is read from data.orderNo. A missing field throws and is
                    // only logged, with no toast, while an empty string gives the failure toast. A
                    // non-empty number chains straight into requestPayInfo.
                    JSONObject temp = new JSONObject(json);
                    JSONObject obj = temp.getJSONObject("data");
                    String orderNo = obj.getString("orderNo");
                    if (!TextUtils.isEmpty(orderNo)) {
                        requestPayInfo(orderNo);
                    } else {
                        showToast("创建订单失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.setParams(param);
        executeRequest(request);
    }

    /**
     * Fetches the payment payload for one order number and dispatches it on payChannel as it
     * stands when the response arrives. Alipay and UnionPay take payInfo as a string from the
     * parsed PayData, while WeChat needs the raw JSON because its payInfo is an object.
     */
    private void requestPayInfo(String orderNo) {
        showProgress("正在获取支付信息...");

        Map<String, Object> param = new HashMap<>();
        param.put("orderNo", orderNo);

        OwnerRequest request = new OwnerRequest(ParkingConfirmPayActivity.this, true, "https://owners-api.example/cus-service/content/interface_monthCardPay.shtml", new ResponseCallback<String>(ParkingConfirmPayActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String json) {
                super.onSuccess(tag, json);
                JsonParser<PayData> parser = new JsonParser<>(PayData.class);
                PayData payData = parser.parseObject(json, "data");
                if (payChannel == 1) {
                    // 支付宝
                    new AlipayHelper(ParkingConfirmPayActivity.this, new AlipayHelper.PayCallback() {
                        @Override
                        public void onFailure() {
                            showPayFailedDialog();
                        }

                        @Override
                        public void onSuccess() {
                            startActivity(new Intent(ParkingConfirmPayActivity.this, ParkingPaySuccessActivity.class));
                        }
                    }).pay(payData.getPayInfo());
                } else if (payChannel == 2) {
                    // 微信
                    launchWechatPay(json);
                } else if (payChannel == 3) {
                    // 云闪付
                    try {
                        String payInfo = payData.getPayInfo();
                        // The order number is stored before the SDK launch. An empty payInfo
                        // launches nothing and shows no message.
                        pendingOrderNo = payData.getOrderNo();
                        if (!TextUtils.isEmpty(payInfo)) {
                            UPPayAssistEx.startPay(ParkingConfirmPayActivity.this, null, null, payInfo, "00");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        request.setParams(param);
        executeRequest(request);
    }

    /**
     * Used by the Alipay failure path and by WeChat code -2. The dialog only dismisses, leaving
     * the user on this screen to pay again, and any exception from building or showing it is
     * caught and logged.
     */
    private void showPayFailedDialog() {
        try {
            new AlertDialog.Builder(ParkingConfirmPayActivity.this).setTitle("提示").setMessage("支付失败或取消, 请重新支付!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a WeChat PayReq from the fields of data.payInfo and sends it through the wxApi
     * created in onCreate. A missing field throws before sendReq, so nothing is sent and the error
     * is only logged. The outcome arrives later as a WechatPayEvent.
     */
    private void launchWechatPay(String json) {
        try {
            JSONObject temp = new JSONObject(json);
            JSONObject obj = temp.getJSONObject("data");
            JSONObject payInfoObj = obj.getJSONObject("payInfo");

            PayReq req = new PayReq();
            req.appId = payInfoObj.getString("appid");
            req.partnerId = payInfoObj.getString("partnerid");
            req.prepayId = payInfoObj.getString("prepayid");
            req.nonceStr = payInfoObj.getString("noncestr");
            req.timeStamp = payInfoObj.getString("timestamp");
            req.packageValue = payInfoObj.getString("packageStr");
            req.sign = payInfoObj.getString("sign");
            wxApi.sendReq(req);

            payInfoObj.getString("outTradeNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets all three rows to normalIcon. onClick calls this before marking the tapped row, so
     * after any channel tap exactly one row shows selectedIcon.
     */
    private void resetPayIcons() {
        alipayText.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
        wechatText.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
        yunText.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
    }

    // 云闪付支付结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the UnionPay result from the "pay_result" extra, compared ignoring case. A null
        // intent returns silently. "success" opens the success screen and shows no dialog; "fail"
        // and "cancel" show their message in a dialog, and any other value shows a dialog with an
        // empty message.
        String str;
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        String result = extras.getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
            startActivity(new Intent(ParkingConfirmPayActivity.this, ParkingPaySuccessActivity.class));
            str = "支付成功!";
        } else if (result.equalsIgnoreCase("fail")) {
            str = "支付失败!";
        } else if (result.equalsIgnoreCase("cancel")) {
            str = "用户取消了支付!";
        } else {
            str = "";
        }
        if (result.equalsIgnoreCase("success")) {
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    ParkingConfirmPayActivity.this);
            alertDialog.setTitle("支付结果通知");
            alertDialog.setMessage(str);
            alertDialog.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.create().show();
        }
    }

    @Override
    public void onClick(View v) {
        // Channel taps only change payChannel and the icons. Nothing is sent until btn_next runs
        // createOrder, which uses whichever channel is current.
        switch (v.getId()) {
            case R.id.btn_next:
                createOrder();
                break;
            case R.id.txt_alipay:
                payChannel = 1;
                resetPayIcons();
                alipayText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
            case R.id.txt_wechat:
                payChannel = 2;
                resetPayIcons();
                wechatText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
            case R.id.txt_yun:
                payChannel = 3;
                resetPayIcons();
                yunText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initView means an early finish there still reaches onDestroy, where
        // the matching unregister runs.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_parking_confirm_pay);
        // wxApi has to exist before any WeChat payment, because launchWechatPay uses it without a
        // null check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WechatPayEvent event) {
        if (event != null) {
            // Maps the WeChat result code: 0 opens the success screen, -2 shows the retry dialog,
            // -4 toasts that the call was refused, and any other code toasts an unknown error.
            switch (event.getErrcode()) {
                case 0:
                    startActivity(new Intent(ParkingConfirmPayActivity.this, ParkingPaySuccessActivity.class));
                    break;
                case -2:
                    showPayFailedDialog();
                    break;
                case -4:
                    showToast("调用支付被拒绝");
                    break;
                default:
                    showToast("未知错误");
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event) {
        // Any non-null ParkingPayResultEvent closes this screen, whatever it carries.
        if (event != null) {
            finish();
        }
    }

}
