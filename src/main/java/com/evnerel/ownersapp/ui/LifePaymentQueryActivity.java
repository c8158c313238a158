/*
 * Shows the online bill query screen for the current house: a tab group hosting two
 * LifePaymentQueryFragment instances, created lazily with codes "ZD" and "DQ", plus a
 * prepaid-balance line, an unpaid total and two pay buttons. Two requests feed the screen, a
 * balance query and a pay-authentication query, and both are keyed by ownerProjectId, which
 * initView reads from UserPrefs. The buttons' colour and click listener follow one of three
 * states, chosen by fragmentCallback and by the authentication response, which talk through the
 * shared payEnabled flag. Both pay screens are opened for a result, and a RESULT_OK return reloads
 * data.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnerel.ownersapp.data.BalanceData;
import com.evnerel.ownersapp.data.IsPayData;
import com.evnerel.ownersapp.data.LifePaymentDataList;
import com.evnerel.ownersapp.ui.account.LifePaymentQueryFragment;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线缴费查询页面
 */
public class LifePaymentQueryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it is shared by every instance of this screen; onError overwrites it with the
     * fragment's message, and errorClickListener shows whatever was stored last.
     */
    private static String errorMessage = "缴费信息有误，请联系物业管理处";

    private SwipeRefreshLayout refreshLayout;

    private RadioGroup billTabGroup;
    private Button makeupBillButton, preBillButton;
    private LifePaymentQueryFragment pastBillFragment, currentBillFragment;

    private TextView roomText, unpayAmountText, advancePaymentText;

    /**
     * ownerProjectId comes from the "houseId" preference; isPay keeps the raw value from the last
     * authentication response.
     */
    private String ownerProjectId, isPay;
    /**
     * Set only by the balance response and passed to the pay screen; it stays 0 until that
     * response arrives.
     */
    private float prePayAmount;

    /**
     * Click handler for the ready state; it is also installed by initView before any state is
     * chosen.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_bill_makeup:
                    List<LifePaymentDataList> items;
                    // Any checked id other than tab_till_current falls to the past-bill list.
                    if (billTabGroup.getCheckedRadioButtonId() == R.id.tab_till_current) {
                        items = currentBillFragment.getItems();
                    } else {
                        items = pastBillFragment.getItems();
                    }

                    // With an empty list the click does nothing.
                    if (items.size() > 0) {
                        Intent intent = new Intent(LifePaymentQueryActivity.this, LifePaymentPayActivity.class);
                        intent.putExtra("lifePaymentDataList", (Serializable) items);
                        intent.putExtra("projectName", roomText.getText().toString());
                        intent.putExtra("ownerProjectId", ownerProjectId);
                        intent.putExtra("prePayAmount", prePayAmount);
                        // Request code 10123 makes onActivityResult run a full onRefresh after a
                        // successful payment.
                        startActivityForResult(intent, 10123);
                    }
                    break;
                case R.id.btn_bill_pre:
                    Intent intent = new Intent(LifePaymentQueryActivity.this, PrePaymentActivity.class);
                    intent.putExtra("houseId", ownerProjectId);
                    intent.putExtra("houseName", roomText.getText().toString());
                    // Passes the displayed text rather than the float, e.g. "12.5元" once the
                    // balance has loaded.
                    intent.putExtra("advancePaymentAmount", advancePaymentText.getText().toString());
                    // Request code 11123 makes onActivityResult reload only the balance.
                    startActivityForResult(intent, 11123);
                    break;
            }
        }
    };


    /**
     * Used when there are no unpaid bills: the makeup button only shows a toast, while prepayment
     * still opens exactly as in payClickListener.
     */
    private View.OnClickListener noBillClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_bill_makeup:
                    showToast("暂无欠费账单");
                    break;
                case R.id.btn_bill_pre:
                    Intent intent = new Intent(LifePaymentQueryActivity.this, PrePaymentActivity.class);
                    intent.putExtra("houseId", ownerProjectId);
                    intent.putExtra("houseName", roomText.getText().toString());
                    intent.putExtra("advancePaymentAmount", advancePaymentText.getText().toString());
                    startActivityForResult(intent, 11123);
                    break;
            }
        }
    };

    /**
     * 出错时两个按钮都提示错误信息
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_bill_makeup:
                    showToast(errorMessage);
                    break;
                case R.id.btn_bill_pre:
                    showToast(errorMessage);
                    break;
            }
        }
    };


    /**
     * Greys out both buttons and makes both show errorMessage.
     */
    private void applyErrorState() {
        styleButton(false, makeupBillButton);
        styleButton(false, preBillButton);

        bindButtonClick(2, makeupBillButton);//有误
        bindButtonClick(2, preBillButton);
    }

    /**
     * Gives both buttons the selector background and the paying listener.
     */
    private void applyReadyState() {
        styleButton(true, makeupBillButton);
        styleButton(true, preBillButton);

        bindButtonClick(0, makeupBillButton);//支付
        bindButtonClick(0, preBillButton);
    }

    /**
     * Chosen when a fragment reports an empty list: the makeup button turns grey but the prepay
     * button keeps the ready look, because prepayment still works in this state.
     */
    private void applyLoadingState() {
        styleButton(false, makeupBillButton);
        styleButton(true, preBillButton);

        bindButtonClick(1, makeupBillButton);//无账单
        bindButtonClick(1, preBillButton);
    }

    /**
     * Changes only the background; the buttons stay clickable in every state, so what a click does
     * depends on the listener bound by bindButtonClick.
     */
    private void styleButton(boolean isReady, View button) {
        if (isReady) {
            button.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.login_button_selector));
        } else {
            button.setBackgroundColor(getResources().getColor(R.color.text_gray_color));
        }
    }

    /**
     * Button的响应点击函数有三项
     * 0.按钮一切正常，点击进行支付
     * 1.无欠费账单
     * 2.接口或业务出错，点击提示错误信息
     */
    private void bindButtonClick(int data, View button) {
        // Any other value leaves the button's current listener in place.
        switch (data) {
            case 0:
                button.setOnClickListener(payClickListener);
                break;
            case 1:
                button.setOnClickListener(noBillClickListener);
                break;
            case 2:
                button.setOnClickListener(errorClickListener);
                break;
        }
    }

    private void initView() {
        setRightTextButton("账单", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(LifePaymentQueryActivity.this, HistoryBillActivity.class));
            }
        });
        setupToolbar(getString(R.string.payment_online));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        roomText = (TextView) findViewById(R.id.tv_room);
        unpayAmountText = (TextView) findViewById(R.id.tv_unpay_amount);
        advancePaymentText = (TextView) findViewById(R.id.tv_advance_payment_amount);

        billTabGroup = (RadioGroup) findViewById(R.id.tab_bill);
        preBillButton = (Button) findViewById(R.id.btn_bill_pre);
        makeupBillButton = (Button) findViewById(R.id.btn_bill_makeup);
        preBillButton.setOnClickListener(payClickListener);
        makeupBillButton.setOnClickListener(payClickListener);

        refreshLayout.setOnRefreshListener(this);
        billTabGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // A new transaction is built on each tab change, and nothing is applied
                        // until commit at the end.
                        FragmentTransaction mFragment = getSupportFragmentManager().beginTransaction();

                        //隐藏
                        if (currentBillFragment != null) {
                            mFragment.hide(currentBillFragment);
                        }
                        if (pastBillFragment != null) {
                            mFragment.hide(pastBillFragment);
                        }

                        switch (checkedId) {
                            case R.id.tab_bill_past:

                                // On the first selection the fragment is created and added without
                                // a total update; on later selections the total is recomputed from
                                // the items it already holds.
                                if (pastBillFragment == null) {
                                    pastBillFragment = LifePaymentQueryFragment.newInstance("ZD");
                                    mFragment.add(R.id.fragmentContainer, pastBillFragment, "pastBillFragment");
                                    // The callback is set on the new instance before the
                                    // transaction commits.
                                    pastBillFragment.setCallback(fragmentCallback);

                                } else {
                                    mFragment.show(pastBillFragment);
                                    updateTotalAmount(pastBillFragment.getItems());
                                    pastBillFragment.setCallback(fragmentCallback);
                                }

                                if (currentBillFragment != null) {
                                    mFragment.hide(currentBillFragment);
                                }
                                break;
                            case R.id.tab_till_current:

                                if (currentBillFragment == null) {
                                    currentBillFragment = LifePaymentQueryFragment.newInstance("DQ");
                                    mFragment.add(R.id.fragmentContainer, currentBillFragment, "currentBillFragment");
                                    currentBillFragment.setCallback(fragmentCallback);
                                } else {
                                    mFragment.show(currentBillFragment);
                                    updateTotalAmount(currentBillFragment.getItems());
                                    currentBillFragment.setCallback(fragmentCallback);
                                }

                                if (pastBillFragment != null) {
                                    mFragment.hide(pastBillFragment);
                                }

                                break;
                        }

                        // commit schedules the transaction, so the add/show/hide steps take effect
                        // later on the main thread.
                        mFragment.commit();
                    }
                }
        );

        ownerProjectId = UserPrefs.getString("houseId");
        String house = UserPrefs.getString("houseName");
        // The following check(tab_bill_past) fires the tab listener, which creates
        // pastBillFragment; this is why onRefresh can use the fragment of the checked tab without
        // a null check.
        roomText.setText(house);

        //初始化，在这之后就具有可以在回调中引用的LifePaymentQueryFragment实例
        billTabGroup.check(R.id.tab_bill_past); //默认已经触发回调

    }

    /**
     * Hides the swipe spinner that onRefresh turns on.
     */
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 余额请求
     *
     * parameters:{ownerProjectId}
     */
    private void loadBalance() {
        // Sends ownerProjectId to the balance query; the result fills prePayAmount and the
        // advance-payment text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ownerProjectId", ownerProjectId);

        OwnerRequest request = new OwnerRequest(this, true,
                "https://owner-service.example/cus-service/content/interface_livePayment_query_balance.shtml", new ResponseCallback<String>(this) {

            @Override
            protected void onSuccess(String code, String content) {
                super.onSuccess(code, content);
                JsonParser<BalanceData> parser = new JsonParser<BalanceData>(BalanceData.class);
                BalanceData data = parser.parseData(content);
                prePayAmount = data.getPreBalance();
                // Float concatenation, e.g. 12.5f gives "12.5元".
                advancePaymentText.setText(prePayAmount+"元");
            }

            // A balance failure is ignored here, so prePayAmount and the text keep their previous
            // values.
            @Override
            protected void onFailure(String code, String msg) {

            }

        });
        request.setParams(params);
        executeRequest(request);
    }


    /**
     * 用户缴费权限验证
     *
     * parameters:{ownerId,ownerProjectId}
     */
    private void checkPayAuthentication() {

        // Asks whether this owner may pay for this house; the answer is kept in payEnabled for
        // fragmentCallback.onSuccess.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ownerId", UserPrefs.getString("ownerId"));
        params.put("ownerProjectId", ownerProjectId);

        OwnerRequest request = new OwnerRequest(this,
                true, "https://owner-service.example/cus-service/content/interface_pay_authentication.shtml",
                new ResponseCallback<String>(this) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // On request failure payment is blocked and the error state is applied at
                        // once, whatever the fragment reported.
                        payEnabled = false;
                        applyErrorState();
                    }

                    @Override
                    protected void onSuccess(String code, String content) {
                        super.onSuccess(code, content);
                        JsonParser<IsPayData> isPayDataJsonParser = new JsonParser<>(IsPayData.class);
                        IsPayData isPayData = isPayDataJsonParser.parseData(content);
                        isPay = isPayData.getIsPay();

                        // Only the exact string "1" enables payment; null or any other value
                        // disables it.
                        if (TextUtils.equals("1", isPay)) {
                            // Enabling only sets the flag; the buttons turn ready on the next
                            // fragment onSuccess.
                            payEnabled = true;
                        } else {
                            payEnabled = false;
                            applyErrorState();
                        }

                    }
                });

        request.setParams(params);
        executeRequest(request);
    }

    //刷新页面
    @Override
    public void onRefresh() {

        // A swipe has already started the spinner; calls from onActivityResult have not, so it is
        // turned on here.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }

        loadBalance();
        checkPayAuthentication();

        // Registers fragmentCallback again on the fragment of the checked tab.
        if (billTabGroup.getCheckedRadioButtonId() == R.id.tab_till_current) {
            currentBillFragment.setCallback(fragmentCallback);
        } else {
            pastBillFragment.setCallback(fragmentCallback);
        }

    }

    /**
     * 缴费成功后刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pay screens leave the page unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10123:
                onRefresh();
                break;
            case 11123:
                loadBalance();
                break;
        }
    }

    /**
     * Maps the fragment's load results to button states. For example, if authentication returned
     * "0", payEnabled is false, so a successful bill load still shows the error state.
     */
    LifePaymentQueryFragment.QueryCallback fragmentCallback = new LifePaymentQueryFragment.QueryCallback() {
        @Override
        public void onEmpty() {
            applyLoadingState();
        }

        @Override
        public void onError(String msg) {
            // The fragment's message replaces the static text shown by errorClickListener.
            errorMessage = msg;
            applyErrorState();
        }

        @Override
        public void onSuccess() {
            // payEnabled starts as true, so a bill load that finishes before the authentication
            // response shows the ready state until a negative answer switches it.
            if (payEnabled) {
                applyReadyState();
            } else {
                applyErrorState();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_payment_query);
        // initView must run first, because it sets ownerProjectId and creates the first fragment
        // that the requests and callbacks use.
        initView();
        checkPayAuthentication();
        loadBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first start the balance and authentication
        // requests are each sent twice.
        loadBalance();
        checkPayAuthentication();

        // Null checks here cover a resume before a tab's fragment exists.
        if(billTabGroup.getCheckedRadioButtonId() == R.id.tab_till_current){
            if(currentBillFragment!=null) currentBillFragment.setCallback(fragmentCallback);
        }else{
            if(pastBillFragment!=null) pastBillFragment.setCallback(fragmentCallback);
        }

    }

    //设置欠费金额合计
    public void updateTotalAmount(List<LifePaymentDataList> items) {
        // Sums getMonAmt over the list with FloatArithmetic.add2; a null or empty list shows
        // "0.0元".
        float total = 0f;
        if (items != null && items.size() > 0) {
            for (int m = 0; m < items.size(); m++) {
                total = FloatArithmetic.add2(total,items.get(m).getMonAmt());
            }
        }
        unpayAmountText.setText(total+"元");
    }

    /**
     * Only written by the authentication callbacks. Read when bills load successfully.
     */
    private boolean payEnabled = true;
}
