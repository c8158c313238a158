/*
 * Confirms a stored-value card top-up. It shows the masked owner details and the amount from the
 * intent, lets the user pick one of three payment channels, and then runs a two-step server
 * exchange before handing off to a payment SDK. Pressing next calls createOrder, whose response
 * supplies an order number that fetchPayInfo sends back to get channel-specific payment data. The
 * payChannel field set in onClick decides which SDK receives that data. Results come back through
 * the Alipay helper callback, a WechatPayEvent handler and onActivityResult, and a
 * ParkingPayResultEvent closes the page, so the activity stays registered on the EventBus from
 * onCreate to onDestroy.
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
import com.evnerel.ownersapp.data.PayData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AlipayHelper;
import com.evnerel.ownersapp.util.MaskUtil;
import com.evnerel.ownersapp.util.UserPrefs;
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

// 确认充值页面
public class StoredValueCardConfirmRechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in onCreate and used only by launchWechatPay to send the payment request to the
     * WeChat app.
     */
    private IWXAPI wxApi;

    /**
     * Defaults to Alipay, so pressing next without tapping a channel pays through Alipay.
     * createOrder and fetchPayInfo each read the value at the moment they run.
     */
    private int payChannel = 1;// 1支付宝 2微信 3云闪付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set so both @Subscribe handlers can receive events for
        // the whole lifetime of the page.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_svc_confirm_recharge);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, the EventBus would keep a
        // reference to this destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Owner and project details from the previous screen. createOrder copies several of its fields
     * into the order request.
     */
    private ParkingPayData parkingPayData;

    private TextView projectNameText;
    private TextView projectCodeText;
    private TextView nameText;
    private TextView phoneText;
    private TextView totalText;
    private Button nextButton;

    private TextView alipayText;
    private TextView wechatText;
    private TextView yunText;

    /**
     * Right-hand markers for the channel labels. After any channel tap, only the tapped label
     * shows selectedDrawable.
     */
    private Drawable normalDrawable, selectedDrawable;
    /**
     * The raw trimmed amount text from the previous screen, sent unchanged as needPay. It is not
     * parsed or range-checked here.
     */
    private String totalAmount;

    private void initView() {
        setupToolbar("确认充值");
        parkingPayData = (ParkingPayData) getIntent().getSerializableExtra("ParkingPayData");
        totalAmount = getIntent().getStringExtra("total");
        // Both extras are required. Without the card data or a non-empty amount the page finishes
        // before any listener is attached, so no order method can be reached.
        if (parkingPayData == null || TextUtils.isEmpty(totalAmount)) {
            finish();
            return;
        }
        projectNameText = (TextView) findViewById(R.id.txt_project_name);
        projectCodeText = (TextView) findViewById(R.id.txt_project_code);
        nameText = (TextView) findViewById(R.id.txt_name);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        totalText = (TextView) findViewById(R.id.txt_total);

        // Name and phone go through MaskUtil, while the project name and code are shown as
        // received.
        nameText.setText(MaskUtil.maskName(parkingPayData.getPersonName()));
        projectNameText.setText(parkingPayData.getSubsystemName());
        projectCodeText.setText(parkingPayData.getSubsystemCode());
        phoneText.setText(MaskUtil.maskPhone(parkingPayData.getTelephone()));
        // For example, a total of "50" is displayed as "50元".
        totalText.setText(totalAmount + "元");

        nextButton = (Button) findViewById(R.id.btn_next);
        alipayText = (TextView) findViewById(R.id.txt_alipay);
        wechatText = (TextView) findViewById(R.id.txt_wechat);
        yunText = (TextView) findViewById(R.id.txt_yun);

        nextButton.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        yunText.setOnClickListener(this);

        normalDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_n, null);
        selectedDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_s, null);
    }

    /**
     * First payment step: sends the card fields, the saved owner name and the chosen channel to
     * the server. On success it passes data.orderNo to fetchPayInfo. An empty orderNo shows a
     * toast. A missing data object or orderNo key throws into the catch below, where it is only
     * logged.
     */
    private void createOrder() {
        showProgress("正在创建订单...");
        Map<String, Object> map = new HashMap<>();
        map.put("subsystemCode", parkingPayData.getSubsystemCode());// 项目编码
        map.put("subsystemName", parkingPayData.getSubsystemName());// 项目名称
        map.put("personId", parkingPayData.getPersonId());// 用户ID
        map.put("carNo", parkingPayData.getCarNo());// 车牌号
        map.put("balance", parkingPayData.getBalance());// 当前余额
        // Taken from saved preferences, not from parkingPayData.
        map.put("operatorName", UserPrefs.getString("ownerName"));// 操作人姓名
        map.put("needPay", totalAmount);// 支付金额
        map.put("payChannel", payChannel);// 支付渠道 1支付宝 2微信 3云闪付

        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_storeCardCreateOrder.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog opened by showProgress is closed here, in the callback's
                        // start hook, rather than when the response arrives.
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String message, String data) {
                        super.onSuccess(message, data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The response is expected in the shape {"data":{"orderNo":"..."}}.
                            JSONObject j = jsonObject.getJSONObject("data");
                            String orderNo = j.getString("orderNo");
                            if (!TextUtils.isEmpty(orderNo)) {
                                fetchPayInfo(orderNo);
                            } else {
                                showToast("创建订单失败!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    /**
     * Second payment step: sends the order number and routes the response to the SDK for the
     * current payChannel. Alipay and UnionPay use the parsed PayData's payInfo string. WeChat
     * re-parses the raw response because its payInfo is a nested JSON object.
     */
    private void fetchPayInfo(String orderNo) {
        showProgress("正在获取支付信息...");
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_storeCardPay.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String message, String data) {
                        super.onSuccess(message, data);
                        PayData payData = new JsonParser<>(PayData.class).parseObject(data, "data");

                        // On Alipay success the success page opens, and on failure or cancel the
                        // retry dialog appears. In both cases this activity stays open beneath.
                        if (payChannel == 1) {
                            new AlipayHelper(StoredValueCardConfirmRechargeActivity.this, new AlipayHelper.PayCallback() {
                                @Override
                                public void onFailure() {
                                    showPayFailedDialog();
                                }

                                @Override
                                public void onSuccess() {
                                    Intent intent = new Intent(StoredValueCardConfirmRechargeActivity.this, ParkingPaySuccessActivity.class);
                                    startActivity(intent);
                                }
                            }).pay(payData.getPayInfo());
                        } else if (payChannel == 2) {
                            // The raw response string is passed instead of payData because
                            // launchWechatPay reads payInfo's individual fields.
                            launchWechatPay(data);
                        } else if (payChannel == 3) {
                            try {
                                // 云闪付：payInfo 为交易流水号
                                String tn = payData.getPayInfo();
                                pendingOrderNo = payData.getOrderNo();
                                if (!TextUtils.isEmpty(tn)) {
                                    // The SDK's outcome arrives in onActivityResult. When tn is
                                    // empty nothing is started and no message is shown.
                                    UPPayAssistEx.startPay(StoredValueCardConfirmRechargeActivity.this, null, null, tn, "00"); // "00" 为正式环境
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    /**
     * Shared by the Alipay failure callback and WeChat code -2. The dialog only dismisses itself
     * and leaves the user on this page to choose a channel and press next again. Any exception
     * from building or showing it is logged.
     */
    private void showPayFailedDialog() {
        try {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("支付失败或取消, 请重新支付!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
     * Copies the server's payInfo object field by field into a WeChat PayReq and sends it. The
     * keys read here, including packageStr for packageValue, must match what the server returns.
     * Any missing key throws, is logged, and means no request is sent. This page reacts to the
     * outcome only through the WechatPayEvent handler below.
     */
    private void launchWechatPay(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject j = jsonObject.getJSONObject("data");
            JSONObject payInfo = j.getJSONObject("payInfo");
            PayReq payReq = new PayReq();
            payReq.appId = payInfo.getString("appid");
            payReq.partnerId = payInfo.getString("partnerid");
            payReq.prepayId = payInfo.getString("prepayid");
            payReq.nonceStr = payInfo.getString("noncestr");
            payReq.timeStamp = payInfo.getString("timestamp");
            payReq.packageValue = payInfo.getString("packageStr");
            payReq.sign = payInfo.getString("sign");
            wxApi.sendReq(payReq);

            String outTradeNo = payInfo.getString("outTradeNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the marker on all three labels so that the one set right after is the only selected
     * one.
     */
    private void resetPayChannelIcons() {
        alipayText.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
        wechatText.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
        yunText.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
    }

    private String pendingOrderNo;

    /**
     * Treats any returned intent as a payment result and reads its pay_result extra without regard
     * to case. "success" opens the success page. "fail" and "cancel" show a dialog with the
     * matching message. Any other value leaves msg empty, so the dialog shows only its title.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no intent are ignored, so no dialog appears.
        if (data == null) {
            return;
        }
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功!";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败!";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付!";
        }

        if (str.equalsIgnoreCase("success")) {
            startActivity(new Intent(this, ParkingPaySuccessActivity.class));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // does nothing
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Channel taps only update payChannel and the markers, and nothing is sent to the server until
     * next is pressed. Each press of next starts a fresh order.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                createOrder();
                break;
            case R.id.txt_alipay:
                payChannel = 1;
                resetPayChannelIcons();
                alipayText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
                break;
            case R.id.txt_wechat:
                payChannel = 2;
                resetPayChannelIcons();
                wechatText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
                break;
            case R.id.txt_yun:
                payChannel = 3;
                resetPayChannelIcons();
                yunText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(WechatPayEvent event) {
        if (event != null) {
            switch (event.getErrcode()) {
                case 0:
                    startActivity(new Intent(this, ParkingPaySuccessActivity.class));
                    break;
                case -2:
                    // 取消支付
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

    /**
     * StoredValueCardRechargeActivity subscribes to the same event, so a single post closes both
     * screens of the top-up flow if both are still open.
     */
    @Subscribe
    public void onEventMainThread(ParkingPayResultEvent event) {
        if (event != null) {
            finish();
        }
    }
}
