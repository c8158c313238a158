/*
 * Shows a checkout screen for goods passed in from a cart or a take-out menu, lets the user pick a
 * delivery address and a payment option, and posts the order. onCreate reduces the intent's
 * "datas" list to checked goods, initView renders them, and loadAddress fills the address block
 * from saved preferences or from the server. The submit button requires an address and asks for
 * confirmation before submitOrder builds and sends the request. On success it either starts an
 * Alipay payment or returns at once, and both paths end in finishWithOrder, which hands the order
 * id and take-out flag back to the caller as RESULT_OK.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.AddressQueryData;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.data.PayData;
import com.evnerel.ownersapp.data.ShoppingCartData;
import com.evnerel.ownersapp.data.SubmitOrderData;
import com.evnerel.ownersapp.ui.adapter.ShoppingCartAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.AlipayHelper;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout addressLayout;
    private TextView consigneeText;
    private TextView phoneText;
    private TextView addressText;
    private RecyclerView goodsRecycler;
    private RadioGroup payGroup;
    private TextView totalPriceText;
    private Button submitButton;

    /**
     * Selected delivery address. It stays null until preferences, the server lookup or the address
     * picker supply one, and the submit button refuses to continue while it is null.
     */
    private AddressQueryData address;
    private ShoppingCartAdapter goodsAdapter;

    /**
     * Merchant groups being ordered, built once in onCreate. submitOrder reads it and rebuilds
     * submitList from it on every submit.
     */
    private List<ShoppingCartData> cartList = new ArrayList<>();
    private List<SubmitOrderData> submitList = new ArrayList<>();

    /**
     * Payment code sent as "payType". It starts at 1 to match the first radio button, which
     * initView checks, and the radio listener switches it between 1 and 3.
     */
    private int payType = 1;
    /**
     * Amount received from the caller. It is displayed and sent as "alipayAmount" without being
     * recomputed from the goods.
     */
    private float totalPrice;
    /**
     * Settlement type from the caller ("single" or "multi"). Only "multi" adds a cart id to each
     * item, and the value is sent only with non-take-out orders.
     */
    private String goodsType;
    private boolean isTakeOut;

    /**
     * Uses the cached address first. Only when nothing is cached and a stored "addressId" exists
     * does it query the server by that id. With neither, the address block stays empty.
     */
    private void loadAddress() {
        address = UserPrefs.getAddress();
        if (address != null) {
            showAddress();
            return;
        }

        String id = UserPrefs.getString("addressId");
        if (TextUtils.isEmpty(id)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        OwnerRequest request = new OwnerRequest(this, true,
                "https://api.example/cus-service/content/interface_address_byId.shtml",
                new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String msg, String response) {
                super.onSuccess(msg, response);
                JsonParser<AddressQueryData> parser = new JsonParser(AddressQueryData.class);
                List<AddressQueryData> list = parser.parseList(response, "data");
                // Only the first record is used; an empty or missing list leaves address null.
                if (list != null && list.size() > 0) {
                    address = list.get(0);
                    if (address != null) {
                        showAddress();
                        // Caching the result lets later visits skip this network lookup.
                        UserPrefs.saveAddress(address);
                    }
                }
            }
        });
        request.setParams(params);

        executeRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        setupToolbar("提交订单");

        // The caller must supply "datas"; the loop below reads it without a null check.
        List<ShoppingCartData> list = (List<ShoppingCartData>) getIntent().getSerializableExtra("datas");
        totalPrice = getIntent().getFloatExtra("totalPrice", 0);
        goodsType = getIntent().getStringExtra("goodsType");
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);

        // A group flagged as checked is taken whole. Otherwise a copy holding only its checked
        // goods is made, and it is dropped if none are checked. For example, a group with goods A
        // (checked) and B (unchecked) becomes a new group holding only A under the same merchant
        // name.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                cartList.add(list.get(i));
            } else {
                ShoppingCartData data = new ShoppingCartData();
                data.setMerchantsName(list.get(i).getMerchantsName());
                data.setGoodsBeanList(new ArrayList<GoodsData>());
                for (int j = 0; j < list.get(i).getGoodsBeanList().size(); j++) {
                    if (list.get(i).getGoodsBeanList().get(j).isCheck()) {
                        data.getGoodsBeanList().add(list.get(i).getGoodsBeanList().get(j));
                    }
                }

                if (data.getGoodsBeanList().size() > 0) {
                    cartList.add(data);
                }
            }
        }

        // initView must run first, because loadAddress may call showAddress synchronously when an
        // address is cached, and showAddress writes into the views found there.
        initView();
        loadAddress();
    }

    private void initView() {
        addressLayout = findViewById(R.id.loacl_layout);
        consigneeText = findViewById(R.id.order_consignee);
        phoneText = findViewById(R.id.order_phone);
        addressText = findViewById(R.id.order_address);
        goodsRecycler = findViewById(R.id.goods_list);
        payGroup = findViewById(R.id.pay_radio);
        totalPriceText = findViewById(R.id.total_price);
        submitButton = findViewById(R.id.submit_btn);

        addressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        totalPriceText.setText("¥" + totalPrice);

        ColorDividerDecoration divider = new ColorDividerDecoration(getResources()
                .getColor(R.color.transparent), ScreenUtils.dip2px(this, 8));
        divider.setDrawLastItem(false);
        goodsRecycler.addItemDecoration(divider);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new ShoppingCartAdapter(this);
        goodsAdapter.setEditable(false);
        goodsRecycler.setAdapter(goodsAdapter);
        // cartList is already complete here, because onCreate builds it before calling initView.
        goodsAdapter.addAll(cartList);

        // Checking the first option in code matches the payType default of 1.
        RadioButton payBtn = (RadioButton) payGroup.getChildAt(0);
        payBtn.setChecked(true);

        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The options follow the pay_type labels: Alipay (1), then cash on delivery (3),
                // as in OrderDetailActivity's pay dialog.
                payType = group.indexOfChild(group.findViewById(checkedId)) == 1 ? 3 : 1;
            }
        });
    }

    /**
     * Returns the order id and the take-out flag to the caller. TakeOutActivity, for instance,
     * reads both under request code 10221 to open the order detail.
     */
    private void finishWithOrder(String orderNo) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderNo);
        intent.putExtra("isTakeOut", isTakeOut);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Needs a non-null address and the views from initView. The full address joins province, city
     * and detail with no separator.
     */
    private void showAddress() {
        consigneeText.setText(String.format(getString(R.string.consignee), address.getRelationName()));
        phoneText.setText(address.getRelationPhone());

        String localText = address.getProvince() + address.getCity() + address.getDetailAddr();
        addressText.setText(String.format(getString(R.string.order_address), localText));
    }

    /**
     * Builds one order from every item in cartList and posts it. Each call rebuilds submitList
     * from scratch.
     */
    private void submitOrder() {
        // Clearing first keeps goods from an earlier attempt from being sent again.
        submitList.clear();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("订单提交中...");
        progressDialog.show();

        StringBuilder sb = new StringBuilder();
        // Walks every good of every group and joins the names with "|", with no separator after
        // the very last good. It also adds one SubmitOrderData per good. For example, groups [A,
        // B] and [C] give "A|B|C" and three entries.
        for (int i = 0; i < cartList.size(); i++) {
            for (int j = 0; j < cartList.get(i).getGoodsBeanList().size(); j++) {
                GoodsData item = cartList.get(i).getGoodsBeanList().get(j);
                if (i == cartList.size() - 1 && j == cartList.get(i).getGoodsBeanList().size() - 1) {
                    sb.append(item.getGoodsName());
                } else {
                    sb.append(item.getGoodsName() + "|");
                }

                SubmitOrderData sd = new SubmitOrderData();
                sd.setGoodsId(item.getId());
                sd.setQuantity(item.getQuantity());
                // 多件商品结算时才传购物车id
                if (TextUtils.equals(goodsType, "multi")) {
                    sd.setShoppingCartId(item.getShoppingCartId());
                }

                submitList.add(sd);
            }
        }
        sb.substring(0, Math.max(0, sb.length() - 2));

        Map<String, Object> params = new HashMap<>();
        // The goods are serialized to a JSON array string and sent as a single parameter.
        params.put("goodsList", new Gson().toJson(submitList));
        params.put("addressId", address.getId()); // 收货地址id
        params.put("payType", payType); // 支付方式
        // The same joined name string serves as both the payment title and the description.
        params.put("alipayTitle", sb);
        params.put("alipayDesc", sb);
        params.put("alipayAmount", totalPrice);

        String httpUrl;
        // Take-out orders and mall orders go to different endpoints, and only mall orders carry
        // goodsType.
        if (isTakeOut) {
            // 外卖订单
            httpUrl = "https://api.example/cus-service/content/interface_takeoutorder.shtml";
        } else {
            // 商城订单
            params.put("goodsType", goodsType); // 商品结算类型(单件/多件，单件single，多件multi)
            httpUrl = "https://api.example/cus-service/content/interface_order.shtml";
        }

        OwnerRequest request = new OwnerRequest(this, true,
                httpUrl, new ResponseCallback<String>(this) {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.dismiss();
            }

            @Override
            protected void onSuccess(String msg, String response) {
                super.onSuccess(msg, response);
                JsonParser<PayData> parser = new JsonParser(PayData.class);
                // A missing "data" object ends handling with no further action, and the screen
                // stays open.
                final PayData data = parser.parseObject(response, "data");
                if (data != null) {
                    // Both Alipay outcomes close with the order id, so the caller receives the
                    // order whether or not the payment completed.
                    if (payType == 1) {
                        // 支付宝支付
                        AlipayHelper helper = new AlipayHelper(SubmitOrderActivity.this, new AlipayHelper.PayCallback() {
                            @Override
                            public void onSuccess() {
                                finishWithOrder(data.getId());
                            }

                            @Override
                            public void onFailure() {
                                finishWithOrder(data.getId());
                            }
                        });
                        helper.pay(data.getPayInfo());
                    } else if (payType != 2) {
                        finishWithOrder(data.getId());
                    }
                }
            }
        });
        request.setParams(params);

        executeRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the picker is closed without a choice, keeps the current
        // address.
        if (data == null) return;

        // 11011 matches the request that onClick starts for the address picker.
        if (requestCode == 11011) {
            address = (AddressQueryData) data.getSerializableExtra("addressData");
            showAddress();
        }
    }

    @Override
    public void onClick(View v) {
        // The address row opens the picker in selection mode. The submit button checks for an
        // address and asks for confirmation before submitOrder runs.
        switch (v.getId()) {
            case R.id.loacl_layout:
                Intent intent = new Intent(this, AddressQueryActivity.class);
                intent.putExtra("isSelectAddress", true);
                startActivityForResult(intent, 11011);
                break;
            case R.id.submit_btn:
                if (address == null) {
                    showToast("请选择收货地址！");
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("是否确定提交订单？");
                builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrder();
                    }
                });
                // Cancel passes a null listener, so it only closes the dialog.
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
                break;
        }
    }
}
