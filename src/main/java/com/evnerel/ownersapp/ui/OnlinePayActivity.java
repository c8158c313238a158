/*
 * Shows a house's unpaid bills grouped by year, with per-month selection, plus the arrears total
 * and the prepaid balance, and hands the chosen months to a payment screen. loadBills fetches the
 * years, and prepareBills preselects every due month before the list reaches the adapter. The
 * month and year listeners keep the selection contiguous in time: ticking selects everything
 * earlier, and unticking clears everything later. yearBills mirrors the adapter's year objects,
 * and refreshSelectAllIcon recomputes the select-all icon from them. Returning from bill payment
 * (request code 10123) or receiving a payment event reloads balance and bills. Returning from
 * prepayment (11123) reloads only the balance.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.bean.OnlinePayResultEvent;
import com.evnerel.ownersapp.data.BalanceData;
import com.evnerel.ownersapp.data.LifePaymentData;
import com.evnerel.ownersapp.data.OnlinePayData;
import com.evnerel.ownersapp.data.OnlinePayMonthData;
import com.evnerel.ownersapp.ui.adapter.PendingPaymentAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.DensityUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OnlinePayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener, View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    //提前缴费的settextview
    private TextView prePayText;
    private TextView roomText;
    private TextView unpayText;
    //选择所有的
    private boolean allSelected = false;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    //选择所有的text
    private TextView selectAllText;
    private EasyRecyclerView recyclerView;
    private PendingPaymentAdapter billAdapter;
    /**
     * Read from UserPrefs in initView. It is sent as ownerProjectId by both loads and passed on to
     * both payment screens.
     */
    private String houseId;
    /**
     * Sent as the isPay request value; nothing in this class changes it.
     */
    private String isPay = "0";
    /**
     * selectAll changes the objects in this list and then only notifies the adapter, so it relies
     * on the adapter holding these same objects. The listeners copy the adapter's list back here
     * after each change.
     */
    private List<OnlinePayData> yearBills = new ArrayList<>();
    //下一步按钮
    private Button makeupButton;

    private TextView advanceText;
    /**
     * Set by loadBalance and stays 0 until that succeeds. It is passed as text to both payment
     * screens.
     */
    private float advanceAmount;
    private int currentYear;
    private int currentMonth;

    /**
     * Buffer for the months handed to OnlineToPayActivity; goToPayment clears and refills it on
     * every call.
     */
    private ArrayList<LifePaymentData> selectedPayments = new ArrayList<>();


    /**
     * 全选或取消全选，已到期的月份始终保持选中
     */
    private void selectAll(boolean selectAll) {
        // Due months (see isPayable) are forced on whatever the flag says; only months not yet due
        // follow selectAll. Deselecting all therefore still leaves every due month selected. The
        // caller must notify the adapter afterwards.
        for (int i = 0; i < yearBills.size(); i++) {
            OnlinePayData billData = yearBills.get(i);
            for (int j = 0; j < billData.getData().size(); j++) {
                OnlinePayMonthData onlinePayMonthData = billData.getData().get(j);

                // The empty-year check comes first, so isPayable never parses an empty year.
                boolean payableStatus = !TextUtils.isEmpty(onlinePayMonthData.getYear()) &&
                        isPayable(onlinePayMonthData);
                if (payableStatus) {
                    //如果能够缴费
                    onlinePayMonthData.setSelect(true);
                } else {
                    //如果不能缴费
                    onlinePayMonthData.setSelect(selectAll);
                }
            }
        }
    }

    private List<OnlinePayData> prepareBills(List<OnlinePayData> list) {
        List<OnlinePayData> pendingPaymentList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            OnlinePayData billData = list.get(i);
            for (int j = 0; j < billData.getData().size(); j++) {
                OnlinePayMonthData onlinePayMonthData = billData.getData().get(j);
                // The due check here requires the month's own year to be non-empty, as selectAll
                // does. Every due month starts selected.
                onlinePayMonthData.setSelect(!TextUtils.isEmpty(onlinePayMonthData.getYear()) &&
                        isPayable(onlinePayMonthData));
            }

            // Year groups keep their order and none are dropped; the method only sets flags on the
            // objects it is given.
            pendingPaymentList.add(billData);
        }

        return pendingPaymentList;
    }

    /**
     * 打开提前缴费界面
     */
    private void openPrePayment() {
        // Request code 11123 is matched in onActivityResult, where only the balance is reloaded.
        Intent prePaymentIntent = new Intent(OnlinePayActivity.this, PrePaymentActivity.class);
        prePaymentIntent.putExtra("houseId", houseId);
        // The house name is read back from the label that initView filled from UserPrefs.
        prePaymentIntent.putExtra("houseName", roomText.getText().toString());
        // Sent as text, for example "0.0" before any balance has loaded.
        prePaymentIntent.putExtra("advancePaymentAmount", String.valueOf(advanceAmount));
        startActivityForResult(prePaymentIntent, 11123);
    }

    /**
     * 刷新全选图标
     */
    private void refreshSelectAllIcon() {
        // Recomputed from the adapter's flags rather than toggled, so it also reflects selections
        // made month by month or by year.
        allSelected = isAllSelected();
        if (allSelected) {
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null, null);
        } else {
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(unselectedIcon, null, null, null);
        }
    }

    private void initView() {
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Both values are set once here. Calendar.MONTH counts from 0, so in March currentMonth is
        // 2 + 1 = 3.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        /**
         * 顶部缴费记录按钮
         */
        setRightTextButton("缴费记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OnlinePayActivity.this, HistoryBillActivity.class));
            }
        });
        setupToolbar(getString(R.string.payment_online));
        //设置下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.my_CC0066, null));
        //提前缴费设置text
        prePayText = (TextView) findViewById(R.id.txt_pre_pay);
        //设置房间号
        roomText = (TextView) findViewById(R.id.tv_room);
        //设置拖欠总金额
        unpayText = ((TextView) findViewById(R.id.tv_unpay_amount));
        //预留缴费余额
        advanceText = ((TextView) findViewById(R.id.tv_advance_payment_amount));
        //缴费下一步按钮
        makeupButton = ((Button) findViewById(R.id.btn_bill_makeup));
        makeupButton.setOnClickListener(this);
        //提前缴费
        prePayText.setOnClickListener(this);
        //刷新监听
        refreshLayout.setOnRefreshListener(this);
        //获取房屋id
        houseId = UserPrefs.getString("houseId");
        String houseName = UserPrefs.getString("houseName");
        roomText.setText(houseName);

        //全选图标
        selectedIcon = getResources().getDrawable(R.mipmap.icon_select_s);
        unselectedIcon = getResources().getDrawable(R.mipmap.icon_select_n);

        //全选按钮
        selectAllText = (TextView) findViewById(R.id.txt_all_select);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置滚动的滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no attached children the position counts as 0, so an empty list still
                // allows pull-to-refresh. Otherwise refresh is enabled only while the first
                // attached row's top edge is not above the list. This keeps a downward drag inside
                // a scrolled list from starting a refresh.
                int topPosition = recyclerView == null
                        || recyclerView.getChildCount() == 0
                        ? 0 : recyclerView.getChildAt(0).getTop();
                refreshLayout.setEnabled(topPosition >= 0);
            }
        });
        ColorDividerDecoration decoration = new ColorDividerDecoration(getResources().getColor(R.color.line_color), DensityUtil.dpToPx(this, 0.8f));
        decoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        billAdapter = new PendingPaymentAdapter(this);
        //recyclerview是否可以选择的
        billAdapter.setSelectable(true);
        //给Adapter之给定的月份监听
        billAdapter.setMonthListener(new PendingPaymentAdapter.MonthSelectListener() {
            @Override
            public void onMonthSelected(OnlinePayMonthData wyPaymentData, boolean monthClickAll) {
                // Ticking a month selects every month of earlier years, and the months of the same
                // year whose number is not above it. For example, ticking month 4 selects months 1
                // to 4 of that year and all months of every earlier year. Later years keep their
                // state.
                if (monthClickAll) {
                    for (int i = 0; i < billAdapter.getAllData().size(); i++) {
                        OnlinePayData billData = billAdapter.getAllData().get(i);
                        if (Integer.parseInt(billData.getYear()) < Integer.parseInt(wyPaymentData.getYear())) {
                            for (int j = 0; j < billData.getData().size(); j++) {
                                OnlinePayMonthData onlinePayMonthData = billData.getData().get(j);
                                onlinePayMonthData.setSelect(true);
                            }
                        } else if (Integer.parseInt(billData.getYear()) == Integer.parseInt(wyPaymentData.getYear())) {
                            for (int j = 0; j < billData.getData().size(); j++) {
                                OnlinePayMonthData onlinePayMonthData = billData.getData().get(j);
                                // The month number is the integer after the hyphen in the month
                                // field. Years are compared as integers.
                                if (Integer.parseInt(onlinePayMonthData.getMonth().split("-")[1]) <= Integer.parseInt(wyPaymentData.getMonth().split("-")[1])) {
                                    onlinePayMonthData.setSelect(true);
                                }
                            }
                        }
                    }
                } else {
                    // Unticking a month clears every month of later years and the later months of
                    // its own year, due or not; earlier months keep their state. Unticking month 4
                    // clears months 5 onward and all later years.
                    for (int i = 0; i < billAdapter.getAllData().size(); i++) {
                        OnlinePayData billData = billAdapter.getAllData().get(i);
                        if (Integer.parseInt(billData.getYear()) > Integer.parseInt(wyPaymentData.getYear())) {
                            for (int j = 0; j < billData.getData().size(); j++) {
                                billData.getData().get(j).setSelect(false);
                            }
                        } else if (Integer.parseInt(billData.getYear()) == Integer.parseInt(wyPaymentData.getYear())) {
                            for (int j = 0; j < billData.getData().size(); j++) {
                                OnlinePayMonthData onlinePayMonthData = billData.getData().get(j);
                                if (Integer.parseInt(onlinePayMonthData.getMonth().split("-")[1]) > Integer.parseInt(wyPaymentData.getMonth().split("-")[1])) {
                                    onlinePayMonthData.setSelect(false);
                                }
                            }
                        }
                    }
                }
                // The adapter's data now holds the selection, so it is copied back into yearBills,
                // the list is redrawn and the select-all icon is recomputed.
                List<OnlinePayData> adapterList = billAdapter.getAllData();
                yearBills.clear();
                yearBills.addAll(adapterList);
                billAdapter.notifyDataSetChanged();
                refreshSelectAllIcon();
            }
        });
        //监听小标题选择
        billAdapter.setYearListener(new PendingPaymentAdapter.YearSelectListener() {
            @Override
            public void onYearSelected(OnlinePayData wyPayment, boolean isChecked) {
                // Ticking a year header selects every month of that year and of all earlier years.
                if (isChecked) {
                    for (int i = 0; i < billAdapter.getAllData().size(); i++) {
                        OnlinePayData billData = billAdapter.getAllData().get(i);
                        if (Integer.parseInt(billData.getYear()) <= Integer.parseInt(wyPayment.getYear())) {
                            for (int j = 0; j < billData.getData().size(); j++) {
                                billData.getData().get(j).setSelect(true);
                            }
                        }
                    }
                } else {
                    // Unticking clears the clicked year and every later year, leaving earlier
                    // years untouched. The exception is when the clicked year is the current year:
                    // its months up to currentMonth stay selected. For example, with currentMonth
                    // 3, unticking the current year clears only months 4 onward.
                    for (int i = 0; i < billAdapter.getAllData().size(); i++) {
                        OnlinePayData billData = billAdapter.getAllData().get(i);
                        if (Integer.parseInt(billData.getYear()) == Integer.parseInt(wyPayment.getYear())) {
                            if (Integer.parseInt(billData.getYear()) != currentYear) {
                                for (int j = 0; j < billData.getData().size(); j++) {
                                    billData.getData().get(j).setSelect(false);
                                }
                            } else {
                                for (int j = 0; j < billData.getData().size(); j++) {
                                    OnlinePayMonthData onlinePayMonthData = billData.getData().get(j);
                                    if (Integer.parseInt(onlinePayMonthData.getMonth().split("-")[1]) > currentMonth) {
                                        onlinePayMonthData.setSelect(false);
                                    }
                                }
                            }
                        } else if (Integer.parseInt(billData.getYear()) > Integer.parseInt(wyPayment.getYear())) {
                            for (int j = 0; j < billData.getData().size(); j++) {
                                billData.getData().get(j).setSelect(false);
                            }
                        }
                    }
                }

                List<OnlinePayData> adapterList = billAdapter.getAllData();
                yearBills.clear();
                yearBills.addAll(adapterList);
                billAdapter.notifyDataSetChanged();
                refreshSelectAllIcon();

            }
        });
        recyclerView.setAdapterWithProgress(billAdapter);
        //设置点击错误刷新
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                loadBills();
            }
        });


        // A bill load starts again each time the adapter shows its error footer; tapping the
        // footer does nothing.
        billAdapter.setError(R.layout.layout_loadmore_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                loadBills();
            }

            @Override
            public void onErrorClick() {

            }
        });

        billAdapter.setOnItemClickListener(this);

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the list is empty. The flag and icon flip from their previous
                // value rather than being recomputed, and selectAll then applies the new flag to
                // every month that is not yet due.
                if (!billAdapter.getAllData().isEmpty()) {
                    if (allSelected) {
                        selectAllText.setCompoundDrawablesWithIntrinsicBounds(unselectedIcon, null, null, null);
                        allSelected = false;
                    } else {
                        selectAllText.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null, null);
                        allSelected = true;
                    }
                    selectAll(allSelected);
                    billAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * 从列表界面判断是否是全选
     */
    private boolean isAllSelected() {
        // An empty list counts as not all selected. A year with no months does not block a true
        // result.
        List<OnlinePayData> billDataList = billAdapter.getAllData();
        if (billDataList.isEmpty()) {
            //列表为空则不是全选
            return false;
        }
        for (OnlinePayData onlinePayData : billDataList) {
            boolean selectedAll = true;
            List<OnlinePayMonthData> onlinePayMonthDataList = onlinePayData.getData();
            //判断月份列表是都都是选择状态
            for (OnlinePayMonthData onlinePayMonthData : onlinePayMonthDataList) {

                if (!onlinePayMonthData.isSelect()) {
                    selectedAll = false;
                    break;
                }
            }
            //有月份未选择则不是全选
            if (!selectedAll) {
                return false;
            }
        }
        return true;
    }


    /**
     * Sends isPay and ownerProjectId as request parameters. Both the success and failure callbacks
     * stop the spinner that onRefresh turns on.
     */
    private void loadBills() {
        Map<String, Object> params = new HashMap<>();
        params.put("isPay", isPay);
        params.put("ownerProjectId", houseId);

        OwnerRequest request = new OwnerRequest(this, true, "https://owners-api.example/cus-service/content/interface_livePayment_wxquery_update.shtml",
                new ResponseCallback<String>(OnlinePayActivity.this) {
                    @Override
                    protected void onFailure(String error, String content) {
                        OnlinePayActivity.this.showToast(error);
                        recyclerView.showEmpty();
                        refreshLayout.setRefreshing(false);
                    }


                    @Override
                    protected void onSuccess(String statusCode, String responseString) {
                        super.onSuccess(statusCode, responseString);
                        try {
                            JSONObject object = new JSONObject(responseString);
                            // getString throws if count is missing. The catch below then skips the
                            // whole list update, so the previous bills stay on screen.
                            String count = object.getString("count");
                            if (!TextUtils.isEmpty(count)) {
                                unpayText.setText(count + "元");
                            }
                            JsonParser<OnlinePayData> parser = new JsonParser<>(OnlinePayData.class);
                            List<OnlinePayData> list = parser.parseList(responseString, "data");
                            yearBills.clear();
                            // prepareBills presets due months as selected before the rows reach
                            // the adapter.
                            yearBills.addAll(prepareBills(list));
                            billAdapter.clear();
                            billAdapter.addAll(yearBills);

                            // With no bills, the next-step button and the select-all control are
                            // hidden, so neither goToPayment nor selectAll can be reached from
                            // them.
                            if (yearBills.isEmpty()) {
                                makeupButton.setVisibility(View.GONE);
                                selectAllText.setVisibility(View.GONE);
                            } else {
                                makeupButton.setVisibility(View.VISIBLE);
                                selectAllText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs whether or not parsing succeeded.
                        refreshLayout.setRefreshing(false);
                    }

                });
        request.setParams(params);
        executeRequest(request);
    }

    /**
     * A month is due when its year is before currentYear, or equal to it with a month number at
     * most currentMonth; later years are never due. With currentMonth 3, a current-year month
     * numbered 3 is due and one numbered 4 is not. The year must be numeric text, which is why
     * callers check for emptiness first.
     */
    private boolean isPayable(OnlinePayMonthData payMonthData) {
        if (Integer.parseInt(payMonthData.getYear()) == currentYear) {
            return Integer.parseInt(payMonthData.getMonth().split("-")[1]) <= currentMonth;
        } else if (Integer.parseInt(payMonthData.getYear()) < currentYear) {
            return true;
        }

        return false;
    }

    /**
     * 获取预留（预缴）的金额
     */
    private void loadBalance() {
        Map<String, Object> params = new HashMap<>();
        //绑定房子的id
        params.put("ownerProjectId", houseId);
        OwnerRequest request = new OwnerRequest(this, true, "https://owners-api.example/cus-service/content/interface_livePayment_query_balance.shtml", new ResponseCallback<String>(this) {
            @Override
            protected void onSuccess(String statusCode, String content) {
                super.onSuccess(statusCode, content);

                // The response is read into a BalanceData whose preBalance becomes advanceAmount,
                // the value later forwarded to the payment screens.
                JsonParser<BalanceData> parser = new JsonParser<>(BalanceData.class);
                BalanceData balance = parser.parseData(content);
                advanceAmount = balance.getPreBalance();
                advanceText.setText(advanceAmount + "元");
            }

            @Override
            protected void onFailure(String statusCode, String error) {
            }
        });
        request.setParams(params);

        executeRequest(request);
    }

    public void goToPayment() {
        //数目为0时直接返回
        if (billAdapter.getCount() == 0) {
            return;
        }
        // The adapter supplies the chosen months as LifePaymentData items. The buffer is cleared
        // first so earlier choices do not carry over.
        selectedPayments.clear();
        selectedPayments.addAll(billAdapter.getSelectedPayments());
        //如果选择项目为空,直接跳转到提前缴费
        if (selectedPayments.isEmpty()) {
            openPrePayment();
        } else {
            for (int i = 0; i < selectedPayments.size(); i++) {
                LifePaymentData payment = selectedPayments.get(i);
                Log.i("JsonPostRequest", payment.getMonth() + " " + payment.getCostName() + " " + payment.getUnPayAmount());
            }
            Intent billIntent = new Intent(OnlinePayActivity.this, OnlineToPayActivity.class);
            billIntent.putExtra("lifePaymentDataList", selectedPayments);
            billIntent.putExtra("projectName", roomText.getText().toString());
            billIntent.putExtra("ownerProjectId", houseId);
            billIntent.putExtra("prePayAmount", String.valueOf(advanceAmount));
            // Request code 10123 makes onActivityResult run a full refresh when payment returns
            // OK.
            startActivityForResult(billIntent, 10123);
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onRefresh() {
        // A swipe has already turned the spinner on; calls from onActivityResult and the payment
        // event turn it on here. Balance and bills then load in parallel, and only the bill load
        // turns the spinner off.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }

        loadBalance();
        loadBills();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Paying bills changes both balance and bills, so everything reloads. A prepayment changes
        // only the balance.
        if (requestCode == 10123) {
            onRefresh();
        } else if (requestCode == 11123) {
            loadBalance();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bill_makeup:
                goToPayment();
                break;
            case R.id.txt_pre_pay:
                openPrePayment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views are built and unregistered in onDestroy, so payment events
        // posted while this screen exists reach onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_online_pay);
        initView();
        loadBalance();
        // Balance and bills load in parallel on creation without turning on the spinner.
        loadBills();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付结果事件：要求回首页则关闭，否则刷新
     */
    @Subscribe
    public void onEventMainThread(OnlinePayResultEvent resultEvent) {
        // A null event, or one without the home flag, refreshes the screen; otherwise the screen
        // closes. A plain @Subscribe delivers on the posting thread, so the view work here needs
        // the event to be posted from the main thread.
        if (resultEvent != null && resultEvent.isGoHome()) {
            finish();
        } else {
            onRefresh();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
