/*
 * Checkout screen for unpaid living-fee items passed in through the launching Intent. onCreate
 * adds their amounts into totalAmount and builds one goods entry per item, then queryOverdueFee
 * asks the server for a late fee and adds it to both. Tapping a row sets payType and moves the
 * selected icon. The pay button validates the typed amount, and requestPayment posts the goods
 * list. The reply is either an upgrade demand or pay data, which goes to Alipay, the WeChat SDK,
 * the UnionPay SDK or a balance-settlement call. Results return through the Alipay callback,
 * onActivityResult (the pay_result extra) and an EventBus WechatPayEvent, and outTradeNo is shared
 * so later status queries can name the trade.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.ownersapp.bean.OnlinePayResultEvent;
import com.evnerel.ownersapp.bean.PaymentBean;
import com.evnerel.ownersapp.bean.WechatPayEvent;
import com.evnerel.ownersapp.data.LifePaymentData;
import com.evnerel.ownersapp.data.PayData;
import com.evnerel.ownersapp.data.VersionData;
import com.evnerel.ownersapp.service.UpdateService;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AlipayHelper;
import com.evnerel.ownersapp.util.AppVersionUtil;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.ziwei.ownersapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four pay-type rows and the pay button, and is registered on
 * EventBus from onCreate until onDestroy.
 */
public class OnlineToPayActivity extends BaseActivity implements View.OnClickListener{
   private TextView alipayView;    // 阿里支付
   private TextView wechatView;    // 微信支付
   private TextView unionPayView;  // 银联支付
   private TextView balancePayView;  // 余额支付
   private IWXAPI wxApi;

   /**
    * Defaults to 1, so a payment made without tapping any row goes through the Alipay branch of
    * requestPayment.
    */
   private int payType = 1;   // 1: 支付宝   2：微信支付  3：银联支付  4: 余额支付
   private Drawable normalIcon;
   private Drawable selectedIcon;
   private TextView projectNameView;  // 项目名称
   private TextView unPayAmountView;   // 滞纳金
   private EditText amountInput;  // 金额输入框
   private Button payButton;      // 支付

   private String projectName;      // 项目名
   private String ownerProjectId;   // 项目 ownerProjectId
   private String prePayAmount;     // 预存款

   private boolean queried;         // 是否查询了滞纳金
   private ArrayList<LifePaymentData> lifePaymentList;
   /**
    * Kept at two decimals by re-parsing the "0.00" format after each change. It is the upper bound
    * for balance payment and is sent as oldAmount. Example: items of 12.5 and 30 plus a late fee
    * of 1.2 give 43.7.
    */
   private float totalAmount = 0f;  // 输入框的总金额  ： 应缴金额+勾选缴费项目列表总金额 = 当前总金额
   private float overdueAmount = 0f; // 滞纳金
   /**
    * Set by validateAndPay just before requestPayment, which sends it as alipayAmount whatever the
    * pay type.
    */
   private String inputAmount;  // 输入框的金额

   /**
    * Holds one entry per fee item in lifePaymentList order, plus the late-fee entry once the
    * overdue query returns one; it is serialized to JSON as goodsList.
    */
   private List<PaymentBean> paymentBeans = new ArrayList<>();
   private PaymentBean lastPayment;  // 滞纳金的paymentBean
   private DecimalFormat amountFormat = new DecimalFormat("0.00");
   /**
    * Written by startWechatPay and by the UnionPay branch of requestPayment, and read by
    * queryPayStatus; it stays empty until a server response supplies it.
    */
   private String outTradeNo = "";  // 交易号

   /**
    * Opens the success screen with type 2 but does not finish this activity; it closes when an
    * OnlinePayResultEvent arrives.
    */
   private void openPaySuccess(){
       Intent intent = new Intent(this, ParkingPaySuccessActivity.class);
       intent.putExtra("type", 2);
       startActivity(intent);
   }

   /**
    * Reads the first element of the response's data array, copies its payInfo fields into a PayReq
    * and hands it to the WeChat app. A missing key or malformed JSON is caught and logged, so
    * nothing launches and outTradeNo keeps its previous value.
    */
   private void startWechatPay(String s){
       try{
           JSONObject jsonObject = new JSONObject(s);
           JSONArray array = jsonObject.getJSONArray("data");
           JSONObject data = (JSONObject) array.get(0);
           JSONObject payInfo = data.getJSONObject("payInfo");
           PayReq req = new PayReq();
           req.appId = payInfo.getString("appid");
           req.partnerId = payInfo.getString("partnerid");
           req.prepayId = payInfo.getString("prepayid");
           req.nonceStr = payInfo.getString("noncestr");
           req.timeStamp = payInfo.getString("timestamp");
           req.packageValue = payInfo.getString("package");
           req.sign = payInfo.getString("sign");
           wxApi.sendReq(req); // 调起微信
           // Recorded so the WechatPayEvent handler can later query this trade.
           outTradeNo = data.getString("outTradeNo");
       }catch (Exception e){
           e.printStackTrace();
       }
   }

    // 重置选中状态
   private void resetPayTypeIcons(){
        // Only the right-hand drawable is set, and the other sides are cleared with null; callers
        // then put selectedIcon on the tapped row so a single row looks selected.
        balancePayView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
        alipayView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
        wechatView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
        unionPayView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
   }
     // 判断金额输入框的数据
   private void validateAndPay(){
       // The || conditions short-circuit, so the number is parsed only for non-empty text that
       // does not start with a dot.
       inputAmount = amountInput.getText().toString().trim();
       if(TextUtils.isEmpty(inputAmount) || inputAmount.startsWith(".") || Double.parseDouble(inputAmount) <= 0){
           showToast(getString(R.string.hit_pre_pay));
           return;
       }
       if(Float.parseFloat(inputAmount)<=0){
           showToast("");
           return;
       }
       // Balance payment needs a known balance and an amount no larger than both the balance and
       // the total due. For example, a balance of 50, a total of 43.7 and an input of 45 fail the
       // total bound. The same check runs when the balance row is tapped, but the input may have
       // been edited since.
       if(payType == 4 && (TextUtils.isEmpty(prePayAmount)
               || Float.parseFloat(inputAmount) > Float.parseFloat(prePayAmount)
               || Float.parseFloat(inputAmount) > totalAmount)){
           showToast("请选择其他缴费方式");
           return;
       }
       requestPayment();
   }

   /**
    * requestPayment calls this only when vsIsForbid is 1, so in that path no cancel button is
    * added. setCancelable(false) also blocks back-press dismissal, leaving the download as the
    * only exit.
    */
   private void showUpgradeDialog(final VersionData data){
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setTitle("需要升级最新APP才能支付");
       builder.setMessage(data.getVsContent());
       if(data.getVsIsForbid() != 1){
           builder.setNegativeButton(getString(R.string.cancel), null);
       }
       builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               startAppDownload(data);
           }
       });
       builder.setCancelable(false);
       AlertDialog dialog = builder.create();
       dialog.show();
   }

   private void startAppDownload(VersionData data){
       String downUrl = data.getVsUrl();
       Intent intent=new Intent(this,UpdateService.class);
       intent.putExtra("down_url", downUrl);
       // The file name is the text after the last slash, so a URL ending in /files/owner.apk gives
       // owner.apk; with no slash, lastIndexOf returns -1 and the whole string is used.
       intent.putExtra("app_name",downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length()));
       startService(intent);
   }

    // 缴费前获取滞纳金
   private void queryOverdueFee(){
       // Joins the cost ids with commas and no trailing comma, so ids 7, 9 and 12 give "7,9,12";
       // an empty list gives an empty string.
       StringBuffer cids = new StringBuffer();
       for(int i=0; i<lifePaymentList.size(); i++){
           LifePaymentData data = lifePaymentList.get(i);
           cids.append(data.getCostId());
           if(i != lifePaymentList.size()-1){
               cids.append(",");
           }
       }
       Map<String, Object> params = new HashMap<>();
       params.put("ownerProjectId", ownerProjectId);
       params.put("cids", cids.toString());
       Log.i("JsonPostRequest", "ownerProjectId = "+ownerProjectId);
       Log.i("JsonPostRequest", "cids = "+cids.toString());
       OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_livePaymentDelay_query.shtml",
               new ResponseCallback<String>(this){
           @Override
           protected void onSuccess(String code, String data) {
               super.onSuccess(code, data);
               try {
                   queried = true;
                   JSONObject jsonObject = new JSONObject(data);
                   JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                   String costUnPayAmount = jsonObject1.getString("unPayAmount");
                   // An empty unPayAmount leaves the totals untouched. A missing key or bad number
                   // throws into the catch below, which shows the same zero-fee text.
                   if(TextUtils.isEmpty(costUnPayAmount)){
                       unPayAmountView.setText("(含违约金0元)");
                   }else{
                       unPayAmountView.setText("(含违约金"+costUnPayAmount+"元)");
                       overdueAmount = Float.parseFloat(costUnPayAmount);
                       // Adds the fee and re-rounds through the two-decimal format, so 42.5 plus
                       // 1.2 is stored as 43.7 instead of carrying float error.
                       totalAmount = Float.parseFloat(amountFormat.format(totalAmount + overdueAmount));
                       // Replaces whatever the user had typed with the new total, so the late fee
                       // is included by default.
                       amountInput.setText(amountFormat.format(totalAmount));
                       amountInput.setHint("应缴合计金额"+String.valueOf(totalAmount)+"元");
                       // The late fee becomes its own goods entry, using the cost id, date and
                       // name the server returned.
                       lastPayment = new PaymentBean(jsonObject1.getString("costId"), Float.parseFloat(jsonObject1.getString("unPayAmount")),
                               jsonObject1.getString("costDate"), jsonObject1.getString("costName"));
                       paymentBeans.add(lastPayment);
                   }
               } catch (Exception e) {
                   e.printStackTrace();
                   unPayAmountView.setText("(含违约金0元)");
               }
           }

           @Override
           protected void onFailure(String code, String msg){
           }
       });
       request.setParams(params);
       executeRequest(request);
   }

    /**
     * 预存款支付后更新支付状态
     * @param outTradeNo 交易号
     */
   private void notifyPaymentComplete(String outTradeNo){
       // Settles a balance payment. The dialog cannot be cancelled by the user and is dismissed
       // from the callback's onStart, not from onSuccess.
       final ProgressDialog progressDialog = new ProgressDialog(this);
       progressDialog.setCancelable(false);
       progressDialog.setMessage(getString(R.string.pay_finishing));
       progressDialog.show();
       Map<String, Object> params = new HashMap<>();
       params.put("outTradeNo", outTradeNo);
       OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_pay_update.shtml", new ResponseCallback<String>(this){
           @Override
           public void onStart() {
               super.onStart();
               progressDialog.dismiss();
           }

           @Override
           protected void onSuccess(String code, String data) {
               super.onSuccess(code, data);
                // The success screen opens only when the settlement call reports success.
                openPaySuccess();
           }
       });
       request.setParams(params);
       executeRequest(request);
   }

   private void requestPayment(){
        // The installed-app check applies only to WeChat (payType 2); every other type goes
        // straight to the request.
        if(payType == 2 && !ToastUtil.isAppInstalled("com.tencent.mm", this)){
            showToast("未检测到微信应用, 请安装后重试!");
            return;
        }
        showToast("请于五分钟内完成支付!");
        // Pairs with dismissProgress in the callback's onStart.
        showProgress("提交中...");
        Map<String, Object> params = new HashMap<>();
        params.put("appname", getString(com.xiaomi.R.string.app_name));
        params.put("apppackage", "com.ziwei.ownersapp");
        Gson gson = new Gson();
        // The late-fee entry is included only if queryOverdueFee had answered before the pay
        // button was pressed.
        params.put("goodsList", gson.toJson(paymentBeans));
        params.put("payType", payType);
        StringBuilder desc = new StringBuilder();
        // The description takes the form ownerName_projectName_ followed by month(¥amount)| for
        // each item, e.g. "name_project_M1(¥30.0)|M2(¥12.5)|".
        desc.append(UserPrefs.getString("ownerName")).append("_").append(projectName).append("_");
        for(int i=0; i<lifePaymentList.size(); i++){
            LifePaymentData data = lifePaymentList.get(i);
            desc.append(data.getMonth()).append("(¥").append(data.getUnPayAmount()).append(")|");
        }
        // Cut to its first 256 characters; shorter text is sent whole.
        String alipayDesc = desc.length() > 256 ? desc.substring(0, 256) : desc.toString();
        params.put("alipayTitle", "在线缴费");
        params.put("alipayDesc", alipayDesc);
        params.put("ownerProjectId", ownerProjectId);
        // The server receives both the computed total due (oldAmount) and the typed amount
        // (alipayAmount), under the same keys for every pay type.
        params.put("oldAmount", totalAmount);
        params.put("alipayAmount", inputAmount);
        params.put("vsCode", AppVersionUtil.getVersionCode(getApplicationContext()));
        OwnerRequest request = new OwnerRequest(this, true, "https://owners.example/cus-service/content/interface_livePayment_pay_update.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            protected void onSuccess(String code, String data) {
                super.onSuccess(code, data);
                // A versionEntity that forbids this build and names a higher version code blocks
                // payment with the upgrade dialog; a null or permissive entity falls through to
                // the pay data.
                VersionData vsData =  new JsonParser<>(VersionData.class).parseObject(data, "versionEntity");
                if(vsData != null && vsData.getVsIsForbid() == 1 && vsData.getVsCode() > AppVersionUtil.getVersionCode(OnlineToPayActivity.this)){
                    showUpgradeDialog(vsData);
                    return;
                }
                // Each branch requires a non-null list and reads only its first element; a null
                // list, or a payType with no branch, does nothing further.
                final List<PayData> payData = new JsonParser<>(PayData.class).parseList(data, "data");
                if(payData != null && payType == 1){
                    AlipayHelper helper = new AlipayHelper(OnlineToPayActivity.this, new AlipayHelper.PayCallback() {
                        @Override
                        public void onFailure() {
                            showPayFailedDialog();
                        }

                        @Override
                        public void onSuccess() {
                            openPaySuccess();
                        }
                    });
                    helper.pay(payData.get(0).getPayInfo());
                }else if(payData != null && payType == 2){
                    // Passes the raw response text, which startWechatPay parses itself.
                    startWechatPay(data);
                }else if(payData != null && payType == 4){
                    // Balance payment opens no external app; the returned trade number is settled
                    // right away.
                    notifyPaymentComplete(payData.get(0).getOutTradeNo());
                }else if(payData != null && payType == 3){
                    try {
                        String payInfo = payData.get(0).getPayInfo();   // 交易流水号
                        // Kept for queryPayStatus, which onActivityResult calls when the SDK
                        // reports success.
                        outTradeNo = payData.get(0).getOutTradeNo();
                        // With an empty payInfo no SDK screen opens, so no pay_result comes back
                        // to onActivityResult.
                        if (!TextUtils.isEmpty(payInfo)) {
                            UPPayAssistEx.startPay(OnlineToPayActivity.this, null, null, payInfo, "00");//银联sdk调用支付
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // Unlike the other requests here, this one turns caching off.
        request.setShouldCache(false);
        request.setParams(params);
        executeRequest(request);
    }

    private void showPayFailedDialog(){
        // Any exception while building or showing the dialog is logged and ignored.
        try {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("支付失败或取消, 请重新支付!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 根据支付方式查询支付状态  //     微信  2  银联  3
    private void queryPayStatus(int type){
        // Only types 2 and 3 map to an address; for any other type url stays empty.
        String url = "";
        switch (type){
            case 2:
                url = "https://owners.example/cus-service/content/interface_wxpay_query.shtml";
                break;
            case 3:
                url = "https://owners.example/cus-service/content/interface_unionpay_queryTrans.shtml";
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo); // 输出交易号
        Log.i("JsonPostRequest", "outTradeNo = "+outTradeNo);
        OwnerRequest request = new OwnerRequest(this, true, url, new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String code, String data) {
                super.onSuccess(code, data);
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent carries no pay_result, so nothing is shown.
        if(data == null){
           return;
        }
        // pay_result is compared ignoring case; a value other than the three known ones reaches
        // the dialog with an empty message.
        String str      = data.getExtras().getString("pay_result");
        String resultMsg = "";
        /**
         * 解析 pay_result
         * 成功    success
         * 失败    fail
         * 取消    cancel
         */
        if(str.equalsIgnoreCase("success")){
            // The status query is sent before the success screen opens, using the current payType
            // and outTradeNo.
            queryPayStatus(payType);
            resultMsg = "支付成功!";
        }else if(str.equalsIgnoreCase("fail")){
            resultMsg = "支付失败!";
        }else if(str.equalsIgnoreCase("cancel")){
            resultMsg = "用户取消了支付!";
        }
        // Success skips the dialog; fail, cancel and unknown values fall through to it.
        if(str.equalsIgnoreCase("success")){
            openPaySuccess();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(resultMsg);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_yck:

                // The balance row checks the amount when selected as well as at pay time. If the
                // check fails, payType and the icons stay as they were.
                String balance = amountInput.getText().toString().trim();
                if(TextUtils.isEmpty(balance) || balance.startsWith(".") || Float.parseFloat(balance) <= 0){
                    showToast(getString(R.string.hit_pre_pay));
                    return;
                }
                if(TextUtils.isEmpty(prePayAmount)
                        || Float.parseFloat(balance) > Float.parseFloat(prePayAmount)
                        || Float.parseFloat(balance) > totalAmount){ // 输入的金额大于预存款或大于总金额
                    showToast("请选择其他缴费方式");
                    return;
                }
                payType = 4;
                resetPayTypeIcons();
                ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
            case R.id.txt_alipay:
                payType = 1;
                resetPayTypeIcons();
                ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
            break;
            case R.id.txt_wechat:
                payType = 2;
                resetPayTypeIcons();
                ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
            break;
            case R.id.txt_yun:  // 银联支付
                payType = 3;
                resetPayTypeIcons();
                ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                break;
            case R.id.pay_btn:
                validateAndPay();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the possible early finish below; onDestroy still runs after finish and
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_online_to_pay);
        setupToolbar("确认缴费");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 查找控件
        projectNameView = (TextView) findViewById(R.id.tv_project_name);
        unPayAmountView = (TextView) findViewById(R.id.txt_unPayAmount);
        amountInput = (EditText) findViewById(R.id.et_pre_pay);
        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        // 初始化
        projectName = getIntent().getStringExtra("projectName");
        prePayAmount = getIntent().getStringExtra("prePayAmount");
        ownerProjectId = getIntent().getStringExtra("ownerProjectId");
        // A missing extra gives null, and the activity finishes further down.
        lifePaymentList = (ArrayList<LifePaymentData>) getIntent().getSerializableExtra("lifePaymentDataList");
        projectNameView.setText(projectName);
        // 查找控件
        balancePayView = (TextView) findViewById(R.id.txt_yck);
        TextView closeView = (TextView) findViewById(R.id.txt_close);
        alipayView = (TextView) findViewById(R.id.txt_alipay);
        wechatView = (TextView) findViewById(R.id.txt_wechat);
        unionPayView = (TextView) findViewById(R.id.txt_yun);

        alipayView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        unionPayView.setOnClickListener(this);
        balancePayView.setOnClickListener(this);
        // Queries the UnionPay SDK's SE pay info only to log it; exceptions are caught so the
        // screen still opens.
        try {
            UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
                @Override
                public void onError(String seName, String type, String erroCode, String errorDesc) {
                    Log.i("JsonPostRequest", "onError SEName = "+seName+" seType = "+type+" errorCode = "+erroCode+" errorDesc = "+errorDesc);
                }

                @Override
                public void onResult(String s, String s1, int i, Bundle bundle) {
                    Log.i("JsonPostRequest", "onResult s = "+s+" s1 = "+s1);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // This check runs after views and listeners are set up but before any totals or requests,
        // so an incomplete launch closes without contacting the server.
        if(lifePaymentList == null || TextUtils.isEmpty(ownerProjectId)){
            finish();
            return;
        }
        paymentBeans.clear();
        for(int i=0; i<lifePaymentList.size(); i++){
            LifePaymentData data = lifePaymentList.get(i);
            // FloatArithmetic.add2 adds up the unpaid amounts, and each item also becomes a
            // PaymentBean in the same order.
            totalAmount = FloatArithmetic.add2(totalAmount, data.getUnPayAmount());
            PaymentBean bean = new PaymentBean(data.getCostId(), data.getUnPayAmount(), data.getCostDate(), data.getCostName());
            paymentBeans.add(bean);
        }
        // The round trip through "0.00" keeps totalAmount at two decimals: 42.5 formats as "42.50"
        // and parses back to 42.5. The text fills the input and the cursor moves to its end.
        String amount = amountFormat.format(totalAmount);
        totalAmount = Float.parseFloat(amount);
        amountInput.setText(amount);
        amountInput.setHint("应缴合计金额"+String.valueOf(totalAmount)+"元");
        amountInput.setSelection(amountInput.getText().toString().length());
        balancePayView.setText("预存款支付（余额: "+prePayAmount+"元）");
        normalIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_n, null);
        selectedIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_parking_type_s, null);
        // Called last so the late fee is added on top of the total computed above.
        queryOverdueFee();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WechatPayEvent event){
        if(event != null){
            // Code 0 queries the trade recorded by startWechatPay and opens the success screen;
            // any code other than -2 and -4 shows a generic toast.
            switch (event.getErrcode()){
                case 0:
                    queryPayStatus(payType);
                    openPaySuccess();
                    break;
                case -2:  // 支付取消
                    showPayFailedDialog();
                    break;
                case -4: // 支付被拒绝
                    showToast("调用支付被拒绝");
                    break;
                default:
                    showToast("未知错误");
            }
        }
    }
    // 收到缴费结果事件后关闭页面
    @Subscribe
    public void onEventMainThread(OnlinePayResultEvent event){
        if(event != null){
            finish();
        }
    }
}
