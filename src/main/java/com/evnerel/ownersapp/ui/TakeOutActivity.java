/*
 * Shows a take-out merchant's menu by category, tracks how many of each good the user adds, and
 * hands the selection to SubmitOrderActivity. loadGoods fetches the categories, and picking a
 * category refills the goods list. Plus and minus on a menu good (onPlusClick2, onMinusClick2)
 * change that good's quantity, the shared count and price totals, and cartMap. The cart row shows
 * cartMap's values in a bottom sheet, whose plus and minus callbacks (onPlusClick, onMinusClick)
 * edit the same GoodsData objects through cartGoodsList. The OK button sends one checked group to
 * checkout with request code 10221, and a RESULT_OK reply clears the cart and opens the order
 * detail.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.ColorDividerDecoration;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.data.ShoppingCartData;
import com.evnerel.ownersapp.data.TakeOutGoodsData;
import com.evnerel.ownersapp.ui.adapter.ShoppingCartAdapter2;
import com.evnerel.ownersapp.ui.adapter.TakeOutBillAdapter;
import com.evnerel.ownersapp.ui.adapter.TakeOutSortAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.FloatArithmetic;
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
 * 外卖商家menu
 */
public class TakeOutActivity extends BaseActivity implements View.OnClickListener,
        TakeOutBillAdapter.QuantityListener, ShoppingCartAdapter2.CartQuantityListener {

    private BottomSheetLayout bottomSheet;
    private RecyclerView sortList;
    private EasyRecyclerView billList;

    private LinearLayout cartLayout;
    private TextView billCountText;
    private TextView totalPriceText;
    private Button okButton;

    private TakeOutSortAdapter sortAdapter;
    private TakeOutBillAdapter goodsAdapter;
    private ShoppingCartAdapter2 cartAdapter;

    /**
     * Categories from the server, each holding its goods. It is null until loadGoods succeeds, and
     * the category click and the menu plus/minus handlers index into it.
     */
    private List<TakeOutGoodsData> takeOutGoodsList;
    /**
     * Snapshot of cartMap's values, rebuilt when the cart row or OK button is clicked.
     * Bottom-sheet positions index into it, so its order must match cartAdapter's.
     */
    private List<GoodsData> cartGoodsList;
    /**
     * Goods in the cart, keyed by id. The values are the same objects the menu shows, so a
     * quantity change is visible in both lists.
     */
    private HashMap<String, GoodsData> cartMap = new HashMap<>();
    private View cartBottomView;

    /**
     * Category currently shown in the menu. Menu plus/minus positions are relative to this
     * category's goods.
     */
    private int selectedSortIndex;
    /**
     * Units across all goods, kept in step with totalPrice by every plus/minus handler.
     */
    private int totalCount;
    private float totalPrice;

    private String title;
    private String merchantsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out);

        title = getIntent().getStringExtra("title");
        merchantsId = getIntent().getStringExtra("takeOutMerchantsId");

        setupToolbar(title);
        initView();
        setupBottomView();
        loadGoods();
    }

    private void initView() {
        bottomSheet = findViewById(R.id.bottom_sheet_layout);
        sortList = findViewById(R.id.sort_list);
        billList = findViewById(R.id.bill_list);
        cartLayout = findViewById(R.id.shopping_cart_layout);
        billCountText = findViewById(R.id.bill_count);
        totalPriceText = findViewById(R.id.total_price_tv);
        okButton = findViewById(R.id.ok_btn);

        // Stays hidden until loadGoods receives the categories.
        sortList.setVisibility(View.GONE);
        cartLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

        sortAdapter = new TakeOutSortAdapter(this);
        sortAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the index so that menu plus/minus look up the right list, then replaces
                // the menu with the chosen category's goods.
                selectedSortIndex = position;
                sortAdapter.setSelectedPosition(position);

                goodsAdapter.clear();
                goodsAdapter.addAll(takeOutGoodsList.get(position).getTakeOutGoodsBeanList());
            }
        });
        sortList.setAdapter(sortAdapter);

        int height = ScreenUtils.dip2px(this, 0.5f);
        int padding = ScreenUtils.dip2px(this, 10);
        ColorDividerDecoration divider = new ColorDividerDecoration(getResources()
                .getColor(R.color.line_color), height, padding, 0);
        divider.setDrawLastItem(true);
        billList.addItemDecoration(divider);

        goodsAdapter = new TakeOutBillAdapter(this);
        // Tapping the error view shows progress and retries the load.
        billList.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billList.showProgress();
                loadGoods();
            }
        });
        // 设置监听器
        goodsAdapter.setListener(this);
        billList.setLayoutManager(new LinearLayoutManager(this));
        billList.setAdapterWithProgress(goodsAdapter);
    }

    /**
     * Sets every good in the last cart snapshot back to quantity 0 before clearing cartMap.
     * Because these are the menu's own objects, notifying goodsAdapter refreshes the menu counts.
     * With totalCount at 0, updateTotal forces the price to 0.
     */
    private void resetCart() {
        bottomSheet.dismissSheet();

        cartAdapter.clear();
        for (int i = 0; i < cartGoodsList.size(); i++) {
            GoodsData item = cartGoodsList.get(i);
            item.setQuantity(0);
        }
        cartMap.clear();
        goodsAdapter.notifyDataSetChanged();

        totalCount = 0;
        updateTotal(false, 0);
    }

    private void loadGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("takeOutMerchantsId", merchantsId);
        OwnerRequest request = new OwnerRequest(this, true,
                "https://api.example/cus-service/content/interface_takeoutgoods_query.shtml",
                new ResponseCallback<String>(this) {

            @Override
            protected void onSuccess(String msg, String response) {
                super.onSuccess(msg, response);

                JsonParser<TakeOutGoodsData> parser = new JsonParser<>(TakeOutGoodsData.class);
                takeOutGoodsList = parser.parseList(response, "data");

                // Categories are appended to sortAdapter. The first category's goods are shown
                // only if it has any.
                sortAdapter.addAll(takeOutGoodsList);
                sortList.setVisibility(View.VISIBLE);

                if (takeOutGoodsList.size() > 0
                        && takeOutGoodsList.get(0).getTakeOutGoodsBeanList().size() > 0) {
                    goodsAdapter.addAll(takeOutGoodsList.get(0)
                            .getTakeOutGoodsBeanList());
                }
            }

            @Override
            protected void onFailure(String msg, String response) {
                super.onFailure(msg, response);
                billList.showError();
            }

            // Both a transport failure and a server-reported error switch the goods list to its
            // error view.
            @Override
            protected void handleError(int success, String msg) {
                super.handleError(success, msg);
                billList.showError();
            }
        });
        request.setParams(params);

        executeRequest(request);
    }

    private void setupBottomView() {
        // Inflated without attaching (false), with the sheet used only for layout parameters.
        // showWithSheetView attaches it later.
        cartBottomView = LayoutInflater.from(this).inflate(R.layout.takeout_bottom_view,
                bottomSheet, false);
        RecyclerView cartList = cartBottomView.findViewById(R.id.shoppingcart_list);
        TextView clearCart = cartBottomView.findViewById(R.id.clear_shoppingcart);
        clearCart.setOnClickListener(this);

        cartAdapter = new ShoppingCartAdapter2(this);
        // 设置监听
        cartAdapter.setListener(this);

        cartList.setLayoutManager(new LinearLayoutManager(this));
        cartList.setAdapter(cartAdapter);
    }

    /**
     * Callers must update totalCount before calling. plus chooses whether itemPrice is added or
     * subtracted through FloatArithmetic's two-decimal helpers; for example, 12.5 plus 3 gives
     * "共¥15.5". When the count reaches 0, the price is set to 0 instead of subtracted, and the
     * empty-cart text is shown.
     */
    private void updateTotal(boolean plus, float itemPrice) {
        billCountText.setText("" + totalCount);
        if (totalCount > 0) {
            billCountText.setVisibility(View.VISIBLE);
            if (plus) {
                totalPrice = FloatArithmetic.add2(totalPrice, itemPrice);
            } else {
                totalPrice = FloatArithmetic.subtract2(totalPrice, itemPrice);
            }
            totalPriceText.setText("共¥" + totalPrice);
        } else {
            billCountText.setVisibility(View.GONE);
            totalPrice = 0;
            totalPriceText.setText("购物车是空的");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 10221 is the checkout request from the OK button. A successful order clears the
            // cart, opens its detail and closes this menu.
            if (requestCode == 10221 && data != null) {
                resetCart();
                // 跳转至订单详情
                Intent target = new Intent(this, OrderDetailActivity.class);
                target.putExtra("orderId",
                        data.getStringExtra("orderId"));
                target.putExtra("isTakeOut", data.getBooleanExtra("isTakeOut", false));
                startActivity(target);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_layout:
                // 打开或关闭底部sheet
                cartAdapter.clear();
                // The sheet is refilled from cartMap on each click, and it toggles only when the
                // cart holds goods.
                cartGoodsList = new ArrayList<>(cartMap.values());
                cartAdapter.addAll(cartGoodsList);
                if (cartAdapter.getCount() != 0) {
                    if (bottomSheet.isSheetShowing()) {
                        bottomSheet.dismissSheet();
                    } else {
                        bottomSheet.showWithSheetView(cartBottomView);
                    }
                }
                break;
            case R.id.clear_shoppingcart:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("确认要清空购物车吗？");
                builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetCart();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
                break;
            case R.id.ok_btn:
                // With an empty cart the button does nothing.
                if (cartMap.size() == 0) return;
                bottomSheet.dismissSheet();
                // 提交订单
                cartGoodsList = new ArrayList<>(cartMap.values());

                // Packs all cart goods into one group marked as checked, so SubmitOrderActivity
                // takes the group whole. The group uses the merchant title as its name and is sent
                // with "single" settlement.
                ArrayList<ShoppingCartData> list = new ArrayList<>();
                ShoppingCartData data = new ShoppingCartData();
                data.setCheck(true);
                data.setGoodsBeanList(cartGoodsList);
                data.setMerchantsName(title);
                list.add(data);

                Intent intent = new Intent(this, SubmitOrderActivity.class);
                intent.putExtra("datas", list);
                intent.putExtra("goodsType", "single");
                // totalPrice is the running total kept by updateTotal.
                intent.putExtra("totalPrice", totalPrice);
                intent.putExtra("isTakeOut", true);
                startActivityForResult(intent, 10221);
                break;
        }
    }

    /**
     * Bottom-sheet plus: position indexes cartGoodsList. The good is already in cartMap, so only
     * its quantity and the totals change, and both adapters refresh because they share the object.
     */
    @Override
    public void onPlusClick(int position) {
        GoodsData item = cartGoodsList.get(position);
        int quantity = item.getQuantity();
        quantity++;
        totalCount++;
        item.setQuantity(quantity);

        goodsAdapter.notifyDataSetChanged();
        cartAdapter.notifyDataSetChanged();
        updateTotal(true, item.getPrice());
    }

    /**
     * Menu plus: position indexes the current category's goods. Putting the good into cartMap adds
     * it on the first unit and just overwrites the same entry after that.
     */
    @Override
    public void onPlusClick2(int position) {
        GoodsData item = takeOutGoodsList.get(selectedSortIndex).getTakeOutGoodsBeanList()
                .get(position);
        int quantity = item.getQuantity();
        quantity++;
        totalCount++;
        item.setQuantity(quantity);
        goodsAdapter.notifyDataSetChanged();

        cartMap.put(item.getId(), item);
        updateTotal(true, item.getPrice());
    }

    /**
     * Bottom-sheet minus: when a good reaches 0, it is removed from cartMap, the adapter and the
     * snapshot at the same position. The sheet closes once the snapshot is empty.
     */
    @Override
    public void onMinusClick(int position) {
        GoodsData item = cartGoodsList.get(position);
        int quantity = item.getQuantity();
        if (quantity > 0) {
            quantity--;
            totalCount--;
            item.setQuantity(quantity);
            goodsAdapter.notifyDataSetChanged();

            if (quantity == 0) {
                cartMap.remove(item.getId());
                cartAdapter.remove(position);
                cartGoodsList.remove(position);
                if (cartGoodsList.size() == 0) {
                    bottomSheet.dismissSheet();
                }
            }
            cartAdapter.notifyDataSetChanged();
        }
        updateTotal(false, item.getPrice());
    }

    /**
     * Menu minus: at 0 the good leaves cartMap; otherwise it is put again under the same id.
     */
    @Override
    public void onMinusClick2(int position) {
        GoodsData item = takeOutGoodsList.get(selectedSortIndex)
                .getTakeOutGoodsBeanList().get(position);
        int quantity = item.getQuantity();
        if (quantity > 0) {
            quantity--;
            totalCount--;
            item.setQuantity(quantity);
            goodsAdapter.notifyDataSetChanged();

            if (quantity == 0) {
                cartMap.remove(item.getId());
            } else {
                cartMap.put(item.getId(), item);
            }
        }
        updateTotal(false, item.getPrice());
    }
}
