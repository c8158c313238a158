/*
 * Displays one shop or takeout order and lets the user pay for it. The order either arrives whole
 * in the intent or is fetched by id, and either way it lands in orderData and orders. showOrder
 * fills every view, sums the goods into totalPrice and builds goodsNames. The pay button appears
 * only for unpaid orders and opens a pay-type dialog, whose choice sets payType before submitPay
 * posts the order with those totals. A successful payment reloads the order so its state
 * refreshes, and isTakeOut picks which pair of endpoints is used.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.data.OrderData;
import com.evnerel.ownersapp.data.PayData;
import com.evnerel.ownersapp.ui.adapter.OrderQueryAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AlipayHelper;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderNumText, orderStateText, payTypeText, consigneeText, phoneText, addressText,
            deliverymanText, deliverymanPhoneText, totalPriceText, orderTimeText;
    private EasyRecyclerView goodsRecyclerView;
    private Button payButton;
    /**
     * The order being shown, set from the intent or from the first element of a loaded list.
     * submitPay and showOrder both dereference it.
     */
    private OrderData orderData;
    private String orderId;
    private boolean isTakeOut;
    /**
     * Recomputed from zero in each showOrder call and sent as the payment amount, so it is only
     * valid once the order has been shown.
     */
    private float totalPrice;
    /**
     * Reused across reloads. showOrder clears it before appending, so names from an earlier load
     * do not pile up.
     */
    private StringBuilder goodsNames = new StringBuilder();
    private List<OrderData> orders = new ArrayList<>();
    private String[] payTypeNames, payStateNames, deliveryStateNames, receiptStateNames;
    /**
     * Set only by the pay-type dialog, to 1 or 3. Its value picks the branch taken after the pay
     * request succeeds.
     */
    private int payType; //1==支付宝

    private void initView() {
        orderNumText = findViewById(R.id.order_num);
        orderStateText = findViewById(R.id.order_state);
        payTypeText = findViewById(R.id.pay_type);
        consigneeText = findViewById(R.id.order_consignee);
        phoneText = findViewById(R.id.order_phone);
        addressText = findViewById(R.id.order_address);
        deliverymanText = findViewById(R.id.delivery_man);
        deliverymanPhoneText = findViewById(R.id.delivery_man_phone);
        goodsRecyclerView = findViewById(R.id.recycler_view);
        totalPriceText = findViewById(R.id.order_total_price);
        orderTimeText = findViewById(R.id.order_time);
        payButton = findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
    }

    /**
     * Fetches the order by orderId from the takeout or regular endpoint. The response's
     * data.orderDetailBeanList replaces orders, and an empty list leaves the screen unchanged.
     */
    private void loadOrder() {
        showProgress("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        String url;
        if (isTakeOut) {
            url = "https://owners.example/cus-service/content/interface_takeoutorder_query_takeOutOrderId.shtml";
        } else {
            url = "https://owners.example/cus-service/content/interface_order_query_orderId.shtml";
        }
        OwnerRequest orderRequest = new OwnerRequest(this, true, url,
                new ResponseCallback<String>(OrderDetailActivity.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress shown at the top of loadOrder is dismissed here, in the
                        // callback's onStart.
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String errMsg, String data) {
                        super.onSuccess(errMsg, data);
                        JsonParser<OrderData> parser = new JsonParser<>(OrderData.class);
                        // orders is replaced rather than appended to, so a reload after payment
                        // does not repeat goods in the list or the total.
                        orders = parser.parseNestedList(data, "data", "orderDetailBeanList");
                        if (orders.size() > 0) {
                            orderData = orders.get(0);
                            showOrder();
                        }
                    }
                });
        orderRequest.setParams(map);
        executeRequest(orderRequest);
    }

    /**
     * Posts the order number, payType, the goods names as both title and description, and
     * totalPrice. The user cannot cancel the dialog; it is dismissed in the callback's onStart.
     */
    private void submitPay() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.submiting));
        progressDialog.show();

        Map<String, Object> map = new HashMap<>();
        // orderData must be non-null here. This holds because the pay button only becomes visible
        // inside showOrder.
        map.put("orderNo",orderData.getOrderNo());
        map.put("payType",payType);
        map.put("alipayTitle", goodsNames);
        map.put("alipayDesc", goodsNames);
        map.put("alipayAmount", totalPrice);
        String url;
        if (isTakeOut) {
            url = "https://owners.example/cus-service/content/interface_takeoutorder.shtml";
        } else {
            url = "https://owners.example/cus-service/content/interface_order.shtml";
        }
        OwnerRequest request = new OwnerRequest(this, true, url,
                new ResponseCallback<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void onSuccess(String errMsg, String data) {
                        super.onSuccess(errMsg, data);
                        JsonParser<PayData> parser = new JsonParser<>(PayData.class);
                        PayData payData = parser.parseObject(data, "data");
                        if (payData != null) {
                            // With payType 1, the returned pay info goes to AlipayHelper, and the
                            // order reloads only when that payment reports success; a failure
                            // leaves the screen as it is. Any value other than 1 or 2 reloads at
                            // once, which is the path taken by 3 from the dialog.
                            if (payType == 1) {
                                AlipayHelper alipayHelper = new AlipayHelper(OrderDetailActivity.this, new AlipayHelper.PayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadOrder();
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                                alipayHelper.pay(payData.getPayInfo());
                            } else if (payType == 2) {
                                // nothing to do for pay type 2

                            } else {
                                loadOrder();
                            }
                        }
                    }
                });
        request.setParams(map);
        executeRequest(request);
    }

    /**
     * List index 1 maps to payType 3 and any other index to 1. With two entries, tapping the
     * second gives 3 and the first gives 1, and either choice submits immediately.
     */
    private void showPayTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
        builder.setTitle(getString(R.string.select_pay_type));
        builder.setItems(payTypeNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 1) {
                    payType = 3;
                } else {
                    payType = 1;
                }
                submitPay();
            }
        });
        builder.show();
    }

    /**
     * Fills every view from orderData and rebuilds the goods list and totals from orders.
     */
    private void showOrder() {
        orderNumText.setText(String.format(getString(R.string.order_num), orderData.getOrderNo()));
        // Stored pay type 3 is shown with payTypeNames[1], the same label the dialog offers at
        // index 1. Other types use index payType-1, so type 1 maps to index 0 and type 2 to index
        // 1.
        if (orderData.getPayType() - 1 == 2) {
            payTypeText.setText(payTypeNames[1]);
        } else {
            payTypeText.setText(payTypeNames[orderData.getPayType() - 1]);
        }
        payButton.setVisibility(View.GONE);
        // An order with pay type 3 or a nonzero isPay counts as past payment. Then isPay 2 shows
        // its pay state; otherwise isReceipt 1 shows the receipt state; otherwise isDelivery picks
        // the delivery state. Any other order shows its pay state and gets the pay button. Each
        // flag is used directly as an array index, so it must fit the matching resource array.
        if (orderData.getPayType() == 3 || orderData.getIsPay() != 0) {
            if (orderData.getIsPay() == 2) {
                orderStateText.setText(payStateNames[orderData.getIsPay()]);
            } else if (orderData.getIsReceipt() == 1) {
                orderStateText.setText(receiptStateNames[orderData.getIsReceipt()]);
            } else {
                orderStateText.setText(deliveryStateNames[orderData.getIsDelivery()]);
            }
        } else {
            orderStateText.setText(payStateNames[orderData.getIsPay()]);
            payButton.setVisibility(View.VISIBLE);
        }
        // A new adapter is made on each call, so a reload replaces the list instead of adding to
        // it.
        OrderQueryAdapter adapter = new OrderQueryAdapter(this);
        adapter.setMode(2);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsRecyclerView.setAdapter(adapter);
        adapter.addAll(orders);
        totalPrice = 0;
        goodsNames.setLength(0);
        // Sums price times quantity for every item of every order. For example, items at 2.5 x 2
        // and 1.0 x 3 give 5.0 + 3.0 = 8.0. Within one order the names are joined with "|", as in
        // A|B.
        for (int i = 0; i < orders.size(); i++) {
            List<GoodsData> goodsData = orders.get(i).getGoodsBeanList();
            for (int j = 0; j < goodsData.size(); j++) {
                float price = FloatArithmetic.multiply2(goodsData.get(j).getPrice(), goodsData.get(j).getQuantity());
                totalPrice = FloatArithmetic.add2(totalPrice, price);
                if (j == goodsData.size() - 1) {
                    goodsNames.append(goodsData.get(j).getGoodsName());
                } else {
                    goodsNames.append(goodsData.get(j).getGoodsName() + "|");
                }
            }
        }
        totalPriceText.setText("¥" + totalPrice);

        orderTimeText.setText(String.format(getString(R.string.order_time), orderData.getCreateTime()));
        consigneeText.setText(String.format(getString(R.string.consignee), orderData.getRelationName()));
        phoneText.setText(orderData.getRelationPhone());
        // Province, city and detail address are joined with no separator between them.
        String address = orderData.getProvince() + orderData.getCity() + orderData.getDetailAddr();
        addressText.setText(String.format(getString(R.string.order_address), address));
        deliverymanText.setText(String.format(getString(R.string.delivery_man), orderData.getDeliverymanName()));
        deliverymanPhoneText.setText(orderData.getDeliverymanRelation());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                showPayTypeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setupToolbar(getString(R.string.order_detail));
        orderData = (OrderData) getIntent().getSerializableExtra("orderData");
        orderId = getIntent().getStringExtra("orderId");
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);
        // The string arrays must be loaded before showOrder runs, because it indexes them.
        payTypeNames = getResources().getStringArray(R.array.pay_type);
        payStateNames = getResources().getStringArray(R.array.pay_state);
        deliveryStateNames = getResources().getStringArray(R.array.delivery_state);
        receiptStateNames = getResources().getStringArray(R.array.receipt_state);
        initView();
        if (orderData != null) {
            orderId = orderData.getId();
            orders.add(orderData);
            showOrder();
        } else if (!TextUtils.isEmpty(orderId)) {
            loadOrder();
        }
    }
}
