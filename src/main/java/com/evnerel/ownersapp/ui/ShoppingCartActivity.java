/*
 * Shows the owner's shopping cart grouped by merchant. The user can check single goods or whole
 * merchants, change quantities and delete items, and the screen keeps a running total and a count
 * of checked goods for checkout. The cart is fetched from the server into cartData and loaded into
 * the adapter. Check flags are written onto the objects in cartData, and the adapter is then
 * notified to redraw. Each check change ends in updateSelectAllState, which syncs the select-all
 * box and recomputes totalPrice and selectedCount through refreshTotals. Submitting passes
 * cartData and totalPrice to the order screen, and a successful order result reloads the cart.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.evnerel.ownersapp.data.ShoppingCartData;
import com.evnerel.ownersapp.ui.adapter.ShoppingCartAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener,
        ShoppingCartAdapter.OnBusinessCheckListener, ShoppingCartAdapter.OnCartActionListener {

    private EasyRecyclerView cartList;

    private ShoppingCartAdapter cartAdapter;
    /**
     * Merchant groups from the last successful load, each holding its own goods list. It is null
     * until the first load returns, and every index-based callback below reads from it.
     */
    private List<ShoppingCartData> cartData;

    private CheckBox selectAllBox;
    private TextView totalPriceView;
    private Button submitButton;

    /**
     * Sum of price × quantity over checked goods, built with the FloatArithmetic helpers and
     * handed to the order screen on submit.
     */
    private float totalPrice;
    /**
     * Number of checked goods lines, not units: two of one item counts once. It gates the submit
     * button.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setupToolbar(getString(R.string.shopping_cart));
        initView();
        loadCart();
    }

    private void initView() {
        cartList = findViewById(R.id.recyclerView);
        selectAllBox =  findViewById(R.id.select_all);
        totalPriceView = findViewById(R.id.total_price);
        submitButton = findViewById(R.id.submit_btn);

        selectAllBox.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        cartList.setLayoutManager(new LinearLayoutManager(this));
        // A transparent 8dp gap between merchant cards, not drawn after the last card.
        ColorDividerDecoration decoration = new ColorDividerDecoration(getResources().getColor(R.color.transparent), ScreenUtils.dip2px(this, 8));
        decoration.setDrawLastItem(false);
        cartList.addItemDecoration(decoration);
        cartAdapter = new ShoppingCartAdapter(this);
        cartAdapter.setCartListener(this);
        cartAdapter.setBusinessListener(this);
        cartList.setAdapterWithProgress(cartAdapter);
        cartList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCart();
            }
        });
    }

    /**
     * 加载购物车
     */
    private void loadCart() {
        // Posts with no parameters. On success the parsed "data" list replaces both cartData and
        // the adapter's content as a whole, and then select-all and the totals are re-synced
        // against the new list.
        OwnerRequest request = new OwnerRequest(this, true, "https://property.example/cus-service/content/interface_shoppingCart_query.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String url, String response) {
                super.onSuccess(url, response);
                JsonParser<ShoppingCartData> jp = new JsonParser<>(ShoppingCartData.class);
                cartData = jp.parseList(response, "data");
                cartAdapter.clear();
                cartAdapter.addAll(cartData);
                updateSelectAllState();
                // The select-all box only responds when there is at least one merchant group, so
                // toggleSelectAll is not reached from an empty list by a click.
                if (cartData.size() > 0) {
                    selectAllBox.setClickable(true);
                } else {
                    selectAllBox.setClickable(false);
                }
            }
        });
        request.setParams(null);
        executeRequest(request);
    }

    /**
     * 更新全选状态
     */
    private void updateSelectAllState() {
        // b ends true only if every merchant group is checked. It breaks on the first unchecked
        // group, so [true, false] gives false, and an empty list never enters the loop, which
        // leaves the box unchecked.
        boolean b = false;
        for (int i = 0; i < cartData.size(); i++) {
            if (!cartData.get(i).isCheck()) {
                b = false;
                break;
            }
            b = true;
        }
        selectAllBox.setChecked(b);
        // Totals are recomputed here, so every caller of this method also refreshes the price
        // label and the button count.
        refreshTotals();
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        // Returns before a first load or on an empty cart; the loops below assume cartData holds
        // groups.
        if (cartData == null || cartData.size() == 0)
            return;

        // Same all-checked test as updateSelectAllState: if everything was checked the toggle
        // clears all, otherwise it checks all.
        boolean b = false;
        for (int i = 0; i < cartData.size(); i++) {
            if (!cartData.get(i).isCheck()) {
                b = false;
                break;
            }
            b = true;
        }

        // 初始化总和
        totalPrice = 0.00f;
        selectedCount = 0;

        // Sets every merchant and goods flag to !b and sums price × quantity over all goods,
        // checked or not, because after checking all every line is selected. For example, goods
        // 2.5×2 and 1×3 give 8.0 and a count of 2.
        for (int i = 0; i < cartData.size(); i++) {
            cartData.get(i).setCheck(!b);

            for (int j = 0; j < cartData.get(i).getGoodsBeanList().size(); j++) {
                cartData.get(i).getGoodsBeanList().get(j).setCheck(!b);
                float multiplyPrice = FloatArithmetic.multiply2(cartData.get(i).getGoodsBeanList().get(j).getPrice(), cartData.get(i).getGoodsBeanList().get(j).getQuantity());
                totalPrice = FloatArithmetic.add2(totalPrice, multiplyPrice);
            }
            selectedCount += cartData.get(i).getGoodsBeanList().size();
        }

        // When b was true everything was just unchecked, so the sum built above is thrown away and
        // zero is shown with a count of 0.
        if (!b) {
            totalPriceView.setText("¥" + totalPrice);
            submitButton.setText("结算" + "(" + selectedCount +")");
        } else {
            selectedCount = 0;
            totalPriceView.setText("¥0");
            submitButton.setText("结算" + "(" + 0 +")");
        }
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Submit does nothing while no goods line is checked. Otherwise the whole cartData
                // list, checked and unchecked goods alike, is passed as a Serializable with the
                // cached totalPrice, and request code 10011 is matched in onActivityResult.
                if (selectedCount > 0) {
                    Intent intent = new Intent(this, SubmitOrderActivity.class);
                    intent.putExtra("datas", (Serializable) cartData);
                    intent.putExtra("totalPrice", totalPrice);
                    intent.putExtra("goodsType", "multi");
                    startActivityForResult(intent, 10011);
                }
                break;
            case R.id.select_all:
                toggleSelectAll();
                break;
        }
    }

    @Override
    public void onBusinessClicked(int businessIndex) {
        // Opens the merchant's page using the id and name of the group at the adapter-supplied
        // index.
        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("merchantsId", cartData.get(businessIndex).getMerchantsId());
        intent.putExtra("title", cartData.get(businessIndex).getMerchantsName());
        startActivity(intent);
    }

    @Override
    public void onGoodsClicked(int businessIndex, int goodsIndex) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("data", (Serializable) cartData.get(businessIndex).getGoodsBeanList().get(goodsIndex));
        startActivity(intent);
    }

    @Override
    public void onBusinessChecked(int businessIndex, boolean isChecked) {
        // Pushes the merchant's new flag onto all of its goods before setting the merchant itself,
        // then redraws and recomputes select-all and the totals.
        for (int i = 0; i < cartData.get(businessIndex).getGoodsBeanList().size(); i++) {
            cartData.get(businessIndex).getGoodsBeanList().get(i).setCheck(isChecked);
        }
        cartData.get(businessIndex).setCheck(isChecked);
        cartAdapter.notifyDataSetChanged();
        updateSelectAllState();
    }

    @Override
    public void onGoodsChecked(int businessIndex, int goodsIndex, boolean isChecked) {
        cartData.get(businessIndex).getGoodsBeanList().get(goodsIndex).setCheck(isChecked);
        // The merchant counts as checked only if all its goods are checked: the loop breaks on the
        // first unchecked one, so with goods [true, false] the merchant becomes false.
        boolean isBusinessCheck = false;
        for (int j = 0; j < cartData.get(businessIndex).getGoodsBeanList().size(); j++) {
            if (cartData.get(businessIndex).getGoodsBeanList().get(j).isCheck()) {
                isBusinessCheck = true;
            } else {
                isBusinessCheck = false;
                break;
            }
        }
        cartData.get(businessIndex).setCheck(isBusinessCheck);
        cartAdapter.notifyDataSetChanged();
        updateSelectAllState();
    }

    @Override
    public void onQuantityIncreased(int businessIndex, int goodsIndex, int quantity) {
        // Increase and decrease both send the adapter-supplied new quantity to the server; the
        // stored quantity changes only after the server accepts it.
        String cartId = cartData.get(businessIndex).getGoodsBeanList().get(goodsIndex).getShoppingCartId();
        updateQuantity(businessIndex, goodsIndex, cartId, quantity);
    }

    @Override
    public void onQuantityDecreased(int businessIndex, int goodsIndex, int quantity) {
        String cartId = cartData.get(businessIndex).getGoodsBeanList().get(goodsIndex).getShoppingCartId();
        updateQuantity(businessIndex, goodsIndex, cartId, quantity);
    }

    @Override
    public void onGoodsRemoved(final int businessIndex, final int goodsIndex) {
        // A confirmation that cannot be cancelled by tapping outside; only the positive button
        // deletes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("确定删除此商品？");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteGoods(businessIndex, goodsIndex);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * The indices are captured when the dialog is confirmed and used again when the response
     * arrives, so they assume cartData has not changed in between.
     */
    private void deleteGoods(final int businessIndex, final int goodsIndex)
    {
        showProgress("正在删除中...");
        Map<String, Object> map = new HashMap<>();
        map.put("id", cartData.get(businessIndex).getGoodsBeanList().get(goodsIndex).getShoppingCartId());

        OwnerRequest request = new OwnerRequest(this, true, "https://property.example/cus-service/content/interface_shoppingCart_remove.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String code, String msg) {
                super.onSuccess(code, msg);
                showToast("删除成功");
                // Removes the goods locally once the server confirms. A merchant left with no
                // goods is removed from both cartData and the adapter at the same index, which
                // relies on the two lists staying index-aligned.
                cartData.get(businessIndex).getGoodsBeanList().remove(goodsIndex);
                if (cartData.get(businessIndex).getGoodsBeanList().size() == 0) {
                    cartData.remove(businessIndex);
                    cartAdapter.remove(businessIndex);
                } else {
                    cartAdapter.notifyDataSetChanged();
                }
                // The removed line may have been checked, so select-all and the totals are
                // recomputed.
                updateSelectAllState();
            }
        });

        request.setParams(map);
        executeRequest(request);
    }

    /**
     * 更新数量
     */
    private void updateQuantity(final int businessIndex, final int goodsIndex, String id, final int quantity) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("quantity", quantity);
        OwnerRequest request = new OwnerRequest(this, true, "https://property.example/cus-service/content/interface_shoppingCart_update.shtml", new ResponseCallback<String>(this) {
            // On failure or error the rows are redrawn from the unchanged stored quantity, so the
            // row again shows the value that was last accepted.
            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                cartAdapter.notifyDataSetChanged();
            }

            @Override
            protected void handleError(int code, String msg) {
                super.handleError(code, msg);
                cartAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onSuccess(String code, String msg) {
                super.onSuccess(code, msg);
                // Only the quantity changes, and check states stay the same, so only the totals
                // are refreshed, not the select-all state.
                cartData.get(businessIndex).getGoodsBeanList().get(goodsIndex).setQuantity(quantity);
                cartAdapter.notifyDataSetChanged();
                refreshTotals();
            }
        });
        request.setParams(map);
        executeRequest(request);
    }

    private void refreshTotals() {
        // Rebuilt from scratch over checked goods only. For example, checked 3.5×2 and 1.2×1 give
        // 8.2 and a count of 2, shown as "¥8.2" and "结算(2)".
        totalPrice = 0.0f;
        selectedCount = 0;
        for (int i = 0; i < cartData.size(); i++) {
            for (int j = 0; j< cartData.get(i).getGoodsBeanList().size(); j++) {
                if (cartData.get(i).getGoodsBeanList().get(j).isCheck()) {
                    float multiplyPrice = FloatArithmetic.multiply2(cartData.get(i).getGoodsBeanList().get(j).getPrice(), cartData.get(i).getGoodsBeanList().get(j).getQuantity());
                    totalPrice = FloatArithmetic.add2(totalPrice, multiplyPrice);
                    selectedCount++;
                }
            }
        }
        totalPriceView.setText("¥" + totalPrice);
        submitButton.setText("结算" + "(" + selectedCount +")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled or failed order screens.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10011:
                if (null != data) {
                    // After an order comes back with data, the cart is reloaded from the server
                    // and the new order's details are opened using the returned orderId.
                    loadCart();
                    // 跳转到订单详情页
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("orderId", data.getStringExtra("orderId"));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
