/*
 * Lets an owner top up a prepaid balance for one property, named by the houseId and houseName
 * extras of the launching Intent, through one of three payment channels. onClick stores the chosen
 * channel in payType and marks its row, and the pay button checks the amount before posting a
 * request. The server's reply either forces an upgrade dialog or is handed to the Alipay helper,
 * the WeChat SDK or the UnionPay plugin. WeChat results come back through EventBus and UnionPay
 * results through onActivityResult; both use the shared outTradeNo and payType to query the
 * server. A confirmed success finishes the activity with RESULT_OK.
 */
package com.evnerel.ownersapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.ownersapp.bean.WechatPayEvent;
import com.evnerel.ownersapp.data.PayData;
import com.evnerel.ownersapp.data.VersionData;
import com.evnerel.ownersapp.service.UpdateService;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AlipayHelper;
import com.evnerel.ownersapp.util.AppVersionUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the pay button and the three channel rows, and stays registered
 * with EventBus from onCreate until onDestroy.
 */
public class PrePaymentActivity extends BaseActivity implements View.OnClickListener{

    private Button payButton;

    //项目名称
    private TextView projectNameText;

    //预收款充值金额
    private TextView advancePaymentText;

    //充值金额
    private EditText payAmountInput;

    /**
     * Channel rows; each shows either unselectedIcon or selectedIcon as its right-hand drawable,
     * which marks the current choice.
     */
    private TextView alipayText;
    private TextView wechatText;
    private TextView yunText;
    /**
     * Clear control for the amount field; the TextWatcher keeps it visible only while the field
     * holds text.
     */
    private TextView closeButton;

    /**
     * Created in onCreate and used only by startWechatPay to send the signed PayReq to WeChat.
     */
    private IWXAPI wxApi;
    /**
     * Loaded once in initView and shared by all three rows, so every row is reset before one is
     * marked.
     */
    private Drawable unselectedIcon;

    private Drawable selectedIcon;


    /*跳转到微信支付*/
    private void startWechatPay(String s) {
        // Expects a "data" array whose first element holds a "payInfo" object with the signed
        // WeChat fields. Each field is copied into PayReq under the SDK's field names. A missing
        // key or a parse error jumps to the catch, where it is only logged, so no WeChat screen
        // opens.
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject object = (JSONObject) jsonArray.get(0);
            JSONObject payInfo = object.getJSONObject("payInfo");

            PayReq payReq = new PayReq();
            payReq.appId = payInfo.getString("appid");
            payReq.partnerId = payInfo.getString("partnerid");
            payReq.prepayId = payInfo.getString("prepayid");
            payReq.nonceStr = payInfo.getString("noncestr");
            payReq.timeStamp = payInfo.getString("timestamp");
            payReq.packageValue = payInfo.getString("package");
            payReq.sign = payInfo.getString("sign");
            wxApi.sendReq(payReq);

            // Kept so that queryPayResult can look up this order once the WeChat result event
            // arrives.
            outTradeNo = object.getString("outTradeNo");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(final WechatPayEvent event) {
        // Receives the WeChat SDK error code. ERR_OK starts a server query and shows the success
        // dialog at once, without waiting for the query's reply. A user cancel shows the failure
        // dialog, and any other code shows a toast.
        if (event != null) {
            switch (event.getErrcode()) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    showToast("调用支付被拒绝");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    queryPayResult(payType);
                    showPaySuccessDialog();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showPayFailedDialog();
                    break;
                default:
                    showToast("未知错误");
                    break;
            }
        }
    }

    /**
     * Channel code: 1 Alipay, 2 WeChat, 3 UnionPay. It starts at 1, so Alipay is used if no row is
     * tapped.
     */
    private int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set up; onDestroy unregisters it so that a finished
        // activity stops getting WechatPayEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pre_payment);
        setupToolbar(getString(R.string.pre_pay));
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        //初始化控件
        initView();

        // Must come after initView, because the row fields are null until initView looks them up.
        alipayText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        yunText.setOnClickListener(this);

        payAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear control; any text shows it.
                if (!TextUtils.isEmpty(s.toString())){
                    closeButton.setVisibility(View.VISIBLE);
                }else {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setVisibility(View.INVISIBLE);
                payAmountInput.setText("");

            }
        });

        try {
            // Asks the UnionPay plugin for secure-element pay info. Both callbacks only write to
            // the log, and the try keeps a plugin exception from aborting onCreate.
            UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {

                @Override
                public void onError(String seName, String seType, String resultCode,
                                    String resultDesc) {
                    Log.i("JsonPostRequest", "onError SEName = " + seName + " seType = " + seType +
                            " errorCode = " + resultCode + " errorDesc = " + resultDesc);
                }

                @Override
                public void onResult(String s, String s1, int i, Bundle bundle) {
                    Log.i("JsonPostRequest", "onResult s = " + s + " s1 = " + s1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 提交预收款充值的支付请求
     */
    private void requestPayment() {
        // Not cancelable, so the amount can't be changed while the request is being sent. It is
        // dismissed in the callback's onStart, which means it closes when the request begins, not
        // when the response arrives.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("提交中...");
        progressDialog.show();

        /*支付宝的标题*/
        String alipayTitle = "(预收款充值)" + UserPrefs.getString("ownerName") + "_" + houseName;


        // 公共参数
        Map<String, Object> params = new HashMap<>();
        // alipayTitle and alipayDesc are sent for every channel. The amount is the trimmed text
        // that checkAndPay has already accepted.
        params.put("appname", getString(com.xiaomi.R.string.app_name));
        params.put("apppackage", "com.ziwei.ownersapp");
        // Tells the server which channel's payment data to prepare, and so which branch in
        // onSuccess uses the reply.
        params.put("payType", payType);
        params.put("alipayTitle", alipayTitle);
        params.put("alipayDesc", alipayTitle);//交易说明与title保持一致
        params.put("ownerProjectId", houseId);
        // The installed version code is sent so that the reply can carry a versionEntity asking
        // for an upgrade.
        params.put("vsCode", AppVersionUtil.getVersionCode(getApplicationContext()));
        params.put("alipayAmount", payAmountInput.getText().toString().trim());


        OwnerRequest ownerRequest = new OwnerRequest(PrePaymentActivity.this, true, "https://api.example/cus-service/content/interface_livePayment_pay_balance.shtml", new ResponseCallback<String>(this) {


            @Override
            public void onStart() {
                super.onStart();
                progressDialog.dismiss();
            }

            @Override
            protected void onSuccess(String errorCode, String response) {
                super.onSuccess(errorCode, response);
                // Parsed from the same reply before any payment data, so an upgrade demand takes
                // priority over paying.
                VersionData versionData = (new JsonParser<>(VersionData.class)).parseObject(response, "versionEntity");

                // For example, with the installed code at 12, a server code of 13 and vsIsForbid
                // 1, the dialog shows and no payment starts. A server code of 12, or a vsIsForbid
                // other than 1, goes on to payment.
                if (versionData != null && versionData.getVsIsForbid() == 1 && versionData.getVsCode() > AppVersionUtil.getVersionCode(PrePaymentActivity.this)) {//如果返回报文中要求升级并且forbidApp已经开启，更新。
                    //更新app
                    showUpgradeDialog(versionData);
                } else {
                    // Parsed for every channel, but the WeChat branch reads the raw response again
                    // in startWechatPay and does not use this list.
                    List<PayData> payDataList = new JsonParser<>(PayData.class).parseList(response, "data");
                    if (payDataList != null && payType == 1) {
                        // The first entry's payInfo is the order string handed to AlipayHelper,
                        // whose callbacks show the success or failure dialog.
                        AlipayHelper alipayHelper = new AlipayHelper(PrePaymentActivity.this, new AlipayHelper.PayCallback() {
                            @Override
                            public void onSuccess() {
                                showPaySuccessDialog();
                            }

                            @Override
                            public void onFailure() {
                                showPayFailedDialog();
                            }
                        });
                        /*支付宝支付调起*/
                        alipayHelper.pay(payDataList.get(0).getPayInfo());

                    } else if (payType == 2) {//跳转到微信支付界面
                        startWechatPay(response);
                    } else if (payDataList != null && payType == 3) {//银联支付

                        try {
                            // For UnionPay the first entry's payInfo is the transaction number.
                            // outTradeNo is saved for the later query, and the plugin's result
                            // comes back through onActivityResult.
                            String mode = "00";
                            String tn = payDataList.get(0).getPayInfo();
                            outTradeNo = payDataList.get(0).getOutTradeNo();
                            // The plugin is started only when a transaction number came back;
                            // otherwise nothing happens after the progress dialog closes.
                            if (!TextUtils.isEmpty(tn)) {
                                UPPayAssistEx.startPay(PrePaymentActivity.this, null, null, tn, mode);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
        ownerRequest.setShouldCache(false);
        ownerRequest.setParams(params);
        executeRequest(ownerRequest);

    }


    /*查询支付结果*/
    private void queryPayResult(int flag) {
        // The endpoint is chosen by channel: 2 for the WeChat query and 3 for the UnionPay query.
        String url = "";

        /*1.支付宝,2.微信,3.银联（云闪付）*/
        if (flag == 2) {
            url = "https://api.example/cus-service/content/interface_wxpay_query.shtml";
        } else if (flag == 3) {
            url = "https://api.example/cus-service/content/interface_unionpay_queryTrans.shtml";
        }

        Map<String, Object> params = new HashMap<>();
        // outTradeNo holds the value set by startWechatPay or by the UnionPay branch; it starts as
        // an empty string.
        params.put("outTradeNo", outTradeNo);
        Log.i("JsonPostRequest", "outTradeNo = " + outTradeNo);

        OwnerRequest ownerRequest = new OwnerRequest(PrePaymentActivity.this, true, url, new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String errorCode, String response) {
                // The reply goes only to the base callback; the dialogs shown to the user do not
                // depend on it.
                super.onSuccess(errorCode, response);;
            }
        });
        ownerRequest.setParams(params);
        executeRequest(ownerRequest);

    }


    /*自定义支付失败Dialog*/
    private void showPayFailedDialog() {
        // If showing the dialog throws, the exception is only logged, so the activity keeps
        // running.
        try {
            /*支付失败*/
            new AlertDialog.Builder(this).setTitle("提示").setMessage("支付失败或取消, 请重新支付!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*自定义支付成功Dialog*/
    private void showPaySuccessDialog() {
        // Only the positive button finishes the activity. The dialog is cancelable, so dismissing
        // it with back leaves the activity open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("缴费成功");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithSuccess();

            }
        });
        builder.show();
    }

    private void finishWithSuccess() {
        // RESULT_OK lets the launching activity tell a completed top-up apart from a back press,
        // which finishes with RESULT_CANCELED.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /*重新设置支付方式的状态*/
    private void resetPayTypeIcons() {
        // Clears all three rows so that, after onClick marks one, exactly one row shows
        // selectedIcon.
        alipayText.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon, null);
        wechatText.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon, null);
        yunText.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon, null);
    }

    private void initView() {
        // Views are looked up and the Intent extras read here. houseId and houseName feed the
        // request parameters and the Alipay title.
        projectNameText = (TextView) findViewById(R.id.tv_project_name);
        advancePaymentText = (TextView) findViewById(R.id.tv_advance_payment_amount);
        payAmountInput = (EditText) findViewById(R.id.et_pre_pay);
        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);

        /*填入传递过来的参数*/
        houseId = getIntent().getStringExtra("houseId");
        houseName = getIntent().getStringExtra("houseName");
        String advancePaymentAmount = getIntent().getStringExtra("advancePaymentAmount");


        //项目名称
        projectNameText.setText(houseName);
        //预收款充值金额
        advancePaymentText.setText(advancePaymentAmount);

        closeButton = (TextView) findViewById(R.id.txt_close);
        alipayText = (TextView) findViewById(R.id.txt_alipay);
        wechatText = (TextView) findViewById(R.id.txt_wechat);
        yunText = (TextView) findViewById(R.id.txt_yun);

        /*两种不同状态的Drawable对象*/
        unselectedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_n, null);
        selectedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_s, null);
    }


    private String houseName, houseId;

    @Override
    public void onClick(View v) {
        // The pay button runs validation; each row sets payType and moves the selected icon to
        // itself.
        switch (v.getId()) {
            case R.id.pay_btn:
                checkAndPay();
                break;
            case R.id.txt_alipay:
                payType = 1;
                resetPayTypeIcons();
                alipayText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
            case R.id.txt_wechat:
                payType = 2;
                resetPayTypeIcons();
                wechatText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
            case R.id.txt_yun:
                payType = 3;
                resetPayTypeIcons();
                yunText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
        }
    }

    //提交账单
    private void checkAndPay() {
        // For example, "" and ".5" are rejected by the first two checks, "0" by the value check,
        // and "0.01" goes on to requestPayment.
        String amount = payAmountInput.getText().toString().trim();
        //校验充值金额
        if (TextUtils.isEmpty(amount) || amount.startsWith(".") || Double.parseDouble(amount) <= 0 ) {
            showToast(getString(R.string.hit_pre_pay));
        } else {
            requestPayment();
        }
    }

    /*支付的orderNo*/
    private String outTradeNo = "";

    /**
     * Called only when vsIsForbid is 1, so the cancel button is not added there. With
     * setCancelable(false), confirming is the only way to close the dialog, and it starts the
     * download.
     */
    private void showUpgradeDialog(final VersionData versionData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需要升级最新APP才能支付");
        builder.setMessage(versionData.getVsContent());
        if (versionData.getVsIsForbid() != 1) {
            builder.setNegativeButton(getString(R.string.cancel), null);
        }
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadUpdate(versionData);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void downloadUpdate(VersionData versionData) {
        String downloadUrl = versionData.getVsUrl();
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("down_url", downloadUrl);
        // The APK name is the last path segment of the URL; for example
        // ".../files/app-release.apk" gives "app-release.apk".
        String apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        intent.putExtra("app_name", apkName);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent returns without a dialog or a server query.
        if (data == null) {
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串, success, fail, cancel 分别代表支付成功，支付失败，支付取消
         */
        final String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            // On success the server query runs with the current payType, which is 3 after a
            // UnionPay payment.
            queryPayResult(payType);
            msg = "支付成功!";

        } else if (payResult.equalsIgnoreCase("fail")) {
            msg = "支付失败!";
        } else if (payResult.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付!";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a success leads on to showPaySuccessDialog, whose confirm button finishes
                // the activity.
                if (payResult.equalsIgnoreCase("success")) {
                    showPaySuccessDialog();
                }
            }
        });
        builder.create().show();
    }

}
