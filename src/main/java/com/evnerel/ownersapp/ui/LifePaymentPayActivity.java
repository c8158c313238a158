/*
 * Lets the owner pay the bills passed in through the launching Intent, choosing Alipay, WeChat
 * Pay, UnionPay or a prepaid balance. A synthetic header row at index 0 of dataList acts as
 * "select all" and shows the total; item clicks toggle rows and rebuild paymentBeans and
 * totalAmount from the checked bills. The pay button opens a pay-type dialog that sets payType and
 * then calls submitPayOrder, whose server response either asks for an upgrade or starts the chosen
 * payment. Results come back through the Alipay callback, the UnionPay onActivityResult, or a
 * WeChat EventBus event, and each success path shows a dialog that finishes the page with
 * RESULT_OK.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.ownersapp.bean.PaymentBean;
import com.evnerel.ownersapp.bean.WechatPayEvent;
import com.evnerel.ownersapp.data.LifePaymentData;
import com.evnerel.ownersapp.data.LifePaymentDataList;
import com.evnerel.ownersapp.data.PayData;
import com.evnerel.ownersapp.data.VersionData;
import com.evnerel.ownersapp.service.UpdateService;
import com.evnerel.ownersapp.ui.adapter.LifePaymentSelectAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AlipayHelper;
import com.evnerel.ownersapp.util.AppVersionUtil;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活缴费支付页面
 */

public class LifePaymentPayActivity extends BaseActivity implements
        View.OnClickListener, RecyclerArrayAdapter.OnItemClickListener {

    private EasyRecyclerView recyclerView;
    private Button payButton;

    private LifePaymentSelectAdapter adapter;

    /**
     * Index 0 is a blank LifePaymentDataList inserted in onCreate as the "select all" row: its
     * check flag means every bill is selected and its monAmt holds the total. Real bills start at
     * index 1, and adapter positions match these indices.
     */
    private List<LifePaymentDataList> dataList;

    /**
     * Always recomputed together with paymentBeans from the checked rows, so the amount sent as
     * alipayAmount matches the goods sent as goodsList.
     */
    private float totalAmount;//总价
    private List<PaymentBean> paymentBeans=new ArrayList<>();
    /**
     * Set by the pay-type dialog before submitPayOrder runs, then read again in the asynchronous
     * order response and by queryPayResult, so it must not change between submitting and receiving
     * the result.
     */
    private int payType=1;//1是支付宝支付，2是微信支付，3是银联支付，4是预存款缴费
    private String ownerProjectId;
    private String projectName;
    /**
     * Filled by the WeChat and UnionPay paths and later posted by queryPayResult to look up that
     * trade.
     */
    private String outTradeNo="";
    /**
     * Read from the Intent with a default of 0, so a missing extra makes any nonzero total fail
     * the prepaid balance check.
     */
    private float prePayAmount;
    private IWXAPI wxApi;

    /**
     * 支付完成关闭当前Activity
     */
    private void finishWithResult(){
        // Sets RESULT_OK before finishing, so the launching screen can tell that a payment went
        // through.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 显示缴费成功提示, 确认后关闭当前页面
     */
    private void showPaySuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LifePaymentPayActivity.this);
        builder.setMessage("缴费成功");
        // Not cancelable, so the only way out is the confirm button, which always closes the page
        // with RESULT_OK.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithResult();
                    }
                });
        builder.show();
    }

    /**
     * 启动微信支付
     *
     * @param paramsInfo 下单接口返回的json
     */
    private void startWechatPay(String paramsInfo) {
        try {
            // Expects the order response shaped as {"data":[{"payInfo":{...},"outTradeNo":...}]};
            // only the first element of data is used.
            JSONObject obj = new JSONObject(paramsInfo);
            JSONArray array = obj.getJSONArray("data");
            JSONObject data = (JSONObject) array.get(0);
            JSONObject wxParams = data.getJSONObject("payInfo");
            // 开始调起微信支付
            PayReq request = new PayReq();
            request.appId = wxParams.getString("appid");
            request.partnerId = wxParams.getString("partnerid");
            request.prepayId = wxParams.getString("prepayid");
            request.nonceStr = wxParams.getString("noncestr");
            request.timeStamp = wxParams.getString("timestamp");
            request.packageValue = wxParams.getString("package");
            request.sign = wxParams.getString("sign");
            // sendReq hands the signed request to the WeChat client; the result comes back later
            // as a WechatPayEvent handled in onEventMainThread.
            wxApi.sendReq(request);
            // Stored so queryPayResult can send this trade number once the WeChat result event
            // arrives.
            outTradeNo=data.getString("outTradeNo");
        } catch (Exception e) {
            // Any missing key or malformed JSON ends up here and is only printed, so no payment
            // screen opens and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 使用预存款缴费的确认
     */
    private void showPrePayConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定使用预存款进行缴费?");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Worked example: a total of 120.5 against a prepaid balance of 100 shows the
                // shortfall toast and submits nothing; a total of 80 goes on to submitPayOrder
                // with payType 4.
                if(totalAmount > prePayAmount) {
                    showToast("预交款余额不足!");
                }else{
                    submitPayOrder();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clears any progress indicator left showing when the user backs out of prepaid
                // payment.
                dismissProgress();
            }
        });

        builder.show();
    }

    /**
     * 显示支付方式选择dialog, 包括微信， 支付宝， 银联， 预存款
     */
    private void showPayTypeDialog() {
        // No checked bills means there is nothing to pay, so the button does nothing.
        if(paymentBeans.size() == 0){
            return;
        }
        // The header's check flag is true only when every bill row is checked; partial selections
        // are refused and the user is told to contact property management.
        if(!dataList.get(0).isCheck()){
            showSelectAllBillsTip();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_type, null);
        builder.setView(view);

        builder.setTitle(getString(R.string.select_pay_type));
        final AlertDialog dialog = builder.create();

        TextView pay_alipay = (TextView) view.findViewById(R.id.pay_alipay);
        TextView pay_wechat = (TextView) view.findViewById(R.id.pay_wechat);
        TextView pay_up = (TextView) view.findViewById(R.id.pay_up);
        TextView pay_pre = (TextView) view.findViewById(R.id.pay_pre);

        pay_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option closes the chooser first, then sets payType before submitting,
                // because submitPayOrder and its response callback both read payType.
                dialog.cancel();
                payType=1;
                submitPayOrder();
            }
        });

        pay_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                payType=2;
                submitPayOrder();
            }
        });

        pay_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                payType=3;
                submitPayOrder();
            }
        });

        pay_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                payType=4;
                // Prepaid payment needs an extra confirmation with a balance check before any
                // order is sent.
                showPrePayConfirmDialog();
            }
        });

        dialog.show();
    }

    private void showSelectAllBillsTip(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("请选择全部账单进行缴费，如需单独缴纳部分账单，请联系物业管理处！");
        // A null listener just closes the dialog.
        builder.setPositiveButton(getString(R.string.sure), null);
        builder.show();
    }

    /**
     * 显示升级弹出框
     */
    private void showUpgradeDialog(final VersionData versionData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LifePaymentPayActivity.this);
        builder.setTitle("需要升级最新APP才能支付");
        builder.setMessage(versionData.getVsContent());
        // A vsIsForbid value of 1 marks a forced update, so no cancel button is offered and, with
        // setCancelable(false), the user can only start the download.
        if (versionData.getVsIsForbid() != 1) {
            // 不是强制更新
            builder.setNegativeButton(getString(R.string.cancel), null);
        }

        builder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadLatestApp(versionData);
                    }
                });

        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 下载最新版本apk
     */
    private void downloadLatestApp(VersionData data) {
        String downUrl = data.getVsUrl();
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("down_url", downUrl);
        // Takes the text after the last slash as the file name, e.g. "a/b/app.apk" gives
        // "app.apk"; with no slash, lastIndexOf returns -1 and the whole string is used.
        String name = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length());
        intent.putExtra("app_name", name);
        // UpdateService receives the URL and file name as the "down_url" and "app_name" extras.
        startService(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_btn:
                showPayTypeDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so WeChat results are delivered only
        // while this page exists.
        EventBus.getDefault().register(this);//EventBus注册
        setContentView(R.layout.activity_lifepayment_pay);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // The bill list arrives as a Serializable extra; it is changed in place by inserting the
        // header row, which must happen before initView so the adapter's items include the header
        // at position 0.
        dataList = (List<LifePaymentDataList>) getIntent().getSerializableExtra("lifePaymentDataList");
        ownerProjectId = getIntent().getStringExtra("ownerProjectId");
        projectName = getIntent().getStringExtra("projectName");
        prePayAmount = getIntent().getFloatExtra("prePayAmount", 0.f);
        LifePaymentDataList lifePaymentDataList = new LifePaymentDataList();
        dataList.add(0, lifePaymentDataList);

        setupToolbar(getString(R.string.payment_online));
        initView();

        // Every bill starts selected: the header and each row are checked and paymentBeans is
        // built from all unpaid items, matching the rule that only the full set may be paid.
        dataList.get(0).setCheck(true);
        totalAmount=0;
        paymentBeans.clear();
        for (int i = 1; i < dataList.size(); i++) {
            dataList.get(i).setCheck(true);
            List<LifePaymentData> data = dataList.get(i).getData();
            for (int j = 0; j < data.size(); j++) {
                LifePaymentData lifePaymentData = data.get(j);
                // Each cost item becomes a PaymentBean; its unpaid amount is added to the running
                // total through FloatArithmetic.add2.
                PaymentBean paymentBean = new PaymentBean(lifePaymentData.getCostId(), lifePaymentData.getUnPayAmount(),
                        lifePaymentData.getCostDate(),lifePaymentData.getCostName());
                paymentBeans.add(paymentBean);
                totalAmount = FloatArithmetic.add2(totalAmount, paymentBean.getUnPayAmount());//总价
            }
        }

        // The header row shows the total, so it is updated before the adapter is refreshed.
        dataList.get(0).setMonAmt(totalAmount);
        adapter.notifyDataSetChanged();

        // Queries UnionPay device payment info; both callbacks only write to the log and do not
        // change any state on this page.
        UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
            @Override
            public void onError(String s, String s1, String s2, String s3) {
                Log.i("JsonPostRequest","onError SEName = " + s + " seType = " + s1 + " errorCode = " + s2
                        + " errorDesc = " + s3);
            }

            @Override
            public void onResult(String s, String s1, int i, Bundle bundle) {
                Log.i("JsonPostRequest","onResult s = " + s + " s1 = " + s1 );
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters so EventBus no longer holds this finished Activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        payButton = (Button) findViewById(R.id.pay_btn);

        payButton.setOnClickListener(this);

        int dividerSize = DensityUtil.dpToPx(this, 0.5f);
        int dividerPadding = DensityUtil.dpToPx(this, 16.0f);
        ColorDividerDecoration decoration = new ColorDividerDecoration(getResources().getColor(R.color.line_color),
                dividerSize, dividerPadding, 0);
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LifePaymentSelectAdapter(this);
        // Passing the same list object to the adapter lets later setCheck and setMonAmt changes
        // show up after notifyDataSetChanged.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(this);

        if(dataList!=null)
            adapter.addAll(dataList);
    }

    public static boolean isAppInstalled(String uri, Context context)
    {
        // Null or empty package names are reported as not installed without asking PackageManager.
        if(uri == null || "".equals(uri)){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try
        {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // and that case is caught below and returned as false.
            pm.getApplicationInfo(uri, PackageManager.GET_META_DATA);
            installed = true;
        } catch(PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the header row: tapping it flips the select-all state and applies it to
        // every bill.
        if(position==0){
            boolean isAllChecked=false;
            isAllChecked=!dataList.get(position).isCheck();
            dataList.get(position).setCheck(isAllChecked);

            totalAmount=0;
            paymentBeans.clear();
            for (int i = 1; i < dataList.size(); i++) {
                dataList.get(i).setCheck(isAllChecked);
                // When everything is unchecked, no beans are added, so paymentBeans stays empty
                // and the total is 0, which makes the pay button do nothing.
                if(isAllChecked){
                    List<LifePaymentData> data = dataList.get(i).getData();
                    for (int j = 0; j < data.size(); j++) {
                        LifePaymentData lifePaymentData = data.get(j);
                        PaymentBean paymentBean = new PaymentBean(lifePaymentData.getCostId(), lifePaymentData.getUnPayAmount(),
                                lifePaymentData.getCostDate(),lifePaymentData.getCostName());
                        paymentBeans.add(paymentBean);
                        totalAmount = FloatArithmetic.add2(totalAmount, paymentBean.getUnPayAmount());//总价
                    }
                }
            }

            dataList.get(0).setMonAmt(totalAmount);
            adapter.notifyDataSetChanged();
        }else {
            // A single row is toggled, then the selection and total are rebuilt from scratch
            // rather than adjusted by that row's amount.
            boolean isChecked = dataList.get(position).isCheck();
            dataList.get(position).setCheck(!isChecked);
            refreshSelectedBills();
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshSelectedBills(){
        totalAmount=0;
        paymentBeans.clear();
        // Starts as true and becomes false once any bill row is unchecked, so the header ends up
        // checked only when all rows are checked.
        boolean isAllChecked=true;
        for (int i = 1; i < dataList.size(); i++) {
            if(!dataList.get(i).isCheck()){
                isAllChecked=false;
            }else {
                List<LifePaymentData> data = dataList.get(i).getData();
                for (int j = 0; j < data.size(); j++) {
                    LifePaymentData lifePaymentData = data.get(j);
                    PaymentBean paymentBean = new PaymentBean(lifePaymentData.getCostId(), lifePaymentData.getUnPayAmount(),
                            lifePaymentData.getCostDate(),lifePaymentData.getCostName());
                    paymentBeans.add(paymentBean);
                    totalAmount = FloatArithmetic.add2(totalAmount, paymentBean.getUnPayAmount());//总价
                }
            }
        }
        // Example: with three bills and the second unchecked, the header is unchecked and its
        // amount is the sum of bills one and three.
        dataList.get(0).setCheck(isAllChecked);
        dataList.get(0).setMonAmt(totalAmount);
    }

    /**
     * 更新订单状态
     */
    private void updateOrderStatus(String payOrderNo) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.pay_finishing));
        // Shown while the status update is sent; it is dismissed in the request's onStart
        // callback.
        dialog.show();

        Map<String, Object> params = new HashMap<>();
        // The server finds the order by the trade number returned when the order was submitted.
        params.put("outTradeNo", payOrderNo);

        OwnerRequest request = new OwnerRequest(this,true,
                "https://service.example/cus-service/content/interface_update_order.shtml",
                new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                dialog.dismiss();
            }

            @Override
            protected void onSuccess(String data, String msg) {
                super.onSuccess(data, msg);
                // A successful status update leads to the success dialog, which finishes the page.
                showPaySuccessDialog();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * 更新支付状态
     */
    private void updatePayStatus(String payOrderNo) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.pay_finishing));
        dialog.show();

        Map<String, Object> params = new HashMap<>();
        params.put("outTradeNo", payOrderNo);

        OwnerRequest request = new OwnerRequest(this, true,
                "https://service.example/cus-service/content/interface_pay_update.shtml",
                new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                dialog.dismiss();
            }

            @Override
            protected void onSuccess(String data, String msg) {
                super.onSuccess(data, msg);
                showPaySuccessDialog();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * 提交支付订单
     */
    private void submitPayOrder() {
        //提交微信支付的订单时先检测客户端是否已安装
        if (payType == 2) {
            // Checks for the WeChat client package before creating an order, so no order is
            // submitted when WeChat Pay cannot open.
            if (!isAppInstalled("com.tencent.mm", this)) {
                showToast("未检测到微信应用, 请安装后重试!");
                return;
            }
        }
        Toast.makeText(LifePaymentPayActivity.this,"请于五分钟内完成支付！",Toast.LENGTH_LONG).show();
        // The progress shown here is dismissed in the request's onStart callback below.
        showProgress("提交中...");
        Map<String, Object> params = new HashMap<>();
        params.put("appname", getString(R.string.app_name));
        params.put("apppackage", "com.ziwei.ownersapp");
        // The selected items go as a JSON array of PaymentBean, built from the paymentBeans list
        // kept in sync with totalAmount.
        params.put("goodsList", new Gson().toJson(paymentBeans));
        params.put("payType", payType);

        //拼接所选账单的描述
        String alipayDesc=UserPrefs.getString("ownerName")+"_"+projectName+"_";
        // Builds "owner_project_" followed by one "month(¥amount)|" part per checked bill, e.g.
        // "Li_Garden_2_(¥35.5)|3_(¥40.0)|"; the header row at 0 is skipped.
        for (int i = 1; i < dataList.size(); i++) {
            LifePaymentDataList lifePaymentDataList = dataList.get(i);
            if(lifePaymentDataList.isCheck()){
                alipayDesc=alipayDesc+lifePaymentDataList.getMonth()+"(¥"+lifePaymentDataList.getMonAmt()+")"+"|";
            }
        }
        // The description is cut to its first 256 characters, so long selections lose their last
        // parts.
        if(alipayDesc.length()>256){
            alipayDesc=alipayDesc.substring(0,256);
        }
        params.put("alipayTitle","在线缴费");
        params.put("alipayDesc", alipayDesc);
        params.put("ownerProjectId", ownerProjectId);
        // Sends the app's version code so the server can decide whether this version may still
        // pay.
        params.put("alipayAmount",totalAmount);
        params.put("vsCode", AppVersionUtil.getVersionCode(getApplicationContext()));

        //提交订单
        OwnerRequest request=new OwnerRequest(this, true,
                "https://service.example/cus-service/content/interface_livePayment_pay_update.shtml",
                new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                LifePaymentPayActivity.this.dismissProgress();
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);

                //先检测后台是否因版本问题禁止支付
                VersionData versionData = new JsonParser<VersionData>(VersionData.class).parseObject(response, "versionEntity");
                // A forbid flag of 1 combined with a server version code newer than the installed
                // one blocks payment and shows the upgrade dialog instead of starting any payment.
                if (versionData != null && versionData.getVsIsForbid() == 1 &&
                        versionData.getVsCode() > AppVersionUtil.getVersionCode(LifePaymentPayActivity.this)) {
                    showUpgradeDialog(versionData);
                    return;
                }

                // Trade data is parsed from the response's "data" list; each branch uses only its
                // first element, and a null list starts no payment.
                List<PayData> payDataList = new JsonParser<PayData>(PayData.class).parseList(response, "data");
                //支付宝支付
                if (payDataList != null && payType==1) {
                    //调起支付宝
                    new AlipayHelper(LifePaymentPayActivity.this, new AlipayHelper.PayCallback() {
                        @Override
                        public void onSuccess() {
                            // When Alipay reports success, the order status is updated with the
                            // first trade number; the paid dialog closes the page.
                            updateOrderStatus(payDataList.get(0).getOutTradeNo());
                        }

                        @Override
                        public void onFailure() {
                            // A failed or cancelled Alipay payment closes the page without setting
                            // a result.
                            showToast("此账单未完成支付，请重试");
                            finish();
                        }
                    }).pay(payDataList.get(0).getPayInfo());
                }
                //微信支付
                else if (payDataList != null && payType==2) {
                    //启动微信支付
                    startWechatPay(response);
                }
                //使用预存款进行缴费
                else if (payDataList != null && payType==4) {
                    //启动使用预存款进行缴费
                    updatePayStatus(payDataList.get(0).getOutTradeNo());;
                }
                //银联支付
                else if(payDataList != null && payType==3){
                    // For UnionPay, payInfo carries the transaction number; the result is
                    // delivered to onActivityResult.
                    try {
                        String tn = payDataList.get(0).getPayInfo();
                        // Kept before starting the UnionPay screen so queryPayResult can send it
                        // when onActivityResult reports success.
                        outTradeNo=payDataList.get(0).getOutTradeNo();
                        // An empty transaction number starts nothing and shows nothing to the
                        // user.
                        if (!TextUtils.isEmpty(tn)) {
                            UPPayAssistEx.startPay(LifePaymentPayActivity.this, null, null, tn, "00");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // setShowError(false) is set on the order request, and onFailure only calls super.
        request.setShowError(false);
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * 支付失败的提示
     */
    private void showPayFailedDialog() {
        try {
            // The confirm button only dismisses the dialog and leaves the page open so the user
            // can pay again.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("支付失败或取消, 请重新支付!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns when no result Intent comes back, so no result dialog is shown.
        if (data == null) {
            return;
        }
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        String str = data.getExtras().getString("pay_result");
        // Stays empty for any pay_result value other than success, fail or cancel, so the dialog
        // then shows no message.
        String msg = "";
        if (str.equalsIgnoreCase("success")) {
            // On success the server is asked to confirm the trade using payType and outTradeNo
            // from the order submission.
            queryPayResult(payType);
             msg = "支付成功!";
        } else if (str.equalsIgnoreCase("fail")) {
             msg = "支付失败!";
        } else if (str.equalsIgnoreCase("cancel")) {
             msg = "用户取消了支付!";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        // Copied into a final local so the anonymous listener can read it; only "success" goes on
        // to the success dialog when confirmed.
        final String finalStr = str;
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finalStr.equalsIgnoreCase("success")) {
                    showPaySuccessDialog();
                }
            }
        });
        builder.create().show();
    }

    @Subscribe
    public void onEventMainThread(WechatPayEvent event){
        if(event!=null){
            // Error codes from the WeChat result: 0 is success, -2 shows the failed-or-cancelled
            // dialog, -4 a refusal toast, and anything else an unknown-error toast.
            switch (event.getErrcode()) {
                case 0:
                    // The query is sent, but the success dialog is shown right away and does not
                    // wait for its answer.
                    queryPayResult(payType);
                    showPaySuccessDialog();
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

    private void queryPayResult(int payType){
        String queryResultApiUrl="";
        // Only WeChat (2) and UnionPay (3) select a query endpoint.
        if(payType==2){//微信查询支付结果
            queryResultApiUrl="https://service.example/cus-service/content/interface_wxpay_query.shtml";
        }else if(payType==3){//银联查询支付结果
            queryResultApiUrl="https://service.example/cus-service/content/interface_unionpay_queryTrans.shtml";
        }

        Map<String, Object> params = new HashMap<>();
        // Uses the outTradeNo field saved by startWechatPay or the UnionPay branch, not a value
        // passed in.
        params.put("outTradeNo", outTradeNo);
        Log.i("JsonPostRequest","outTradeNo = "+outTradeNo);

        OwnerRequest request=new OwnerRequest(this, true,
                queryResultApiUrl, new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String data, String msg) {
                // The query response is only handed to the base callback; this page does not act
                // on it.
                super.onSuccess(data, msg);
            }
        });

        request.setParams(params);
        executeRequest(request);
    }
}
