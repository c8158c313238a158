/*
 * Shows one goods item received as the serializable "data" extra, lets the user pick a quantity,
 * and then either posts the item to the shopping-cart endpoint or opens the order screen with a
 * one-item cart. The quantity field and the amount text are kept in step by onClick, and both
 * addToCart and submitOrder read the field. When the order screen comes back with RESULT_OK and a
 * result intent, its order id is forwarded to the order detail screen and this activity finishes.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.data.ShoppingCartData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView goodsImage;
    private TextView goodsName;
    private TextView goodsPrice;
    private TextView goodsDesc;
    private TextView amountText;
    private ImageButton amountReduceButton, amountAddButton;
    private Button submitButton, addShoppingButton;

    /**
     * Set once in onCreate and dereferenced by every later method, so the activity cannot work
     * without the "data" extra.
     */
    private GoodsData goods;
    /**
     * Chosen amount; the reduce button never takes it below 1, and the add and reduce handlers
     * re-read it from amountText before changing it.
     */
    private int quantity = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);

        // Must happen before setupToolbar and initView, since both read the goods object.
        goods = (GoodsData) getIntent().getSerializableExtra("data");

        setupToolbar(goods.getGoodsName());
        initView();
    }

    private void addToCart() {
        // The dialog is dismissed by the callback's onStart.
        showProgress("正在加入购物车...");

        Map<String, Object> params = new HashMap<>();
        // For example, with quantity 3 the body carries the goods id and quantity 3.
        params.put("goodsId", goods.getId());
        params.put("quantity", quantity);

        String url = "https://owners.example/cus-service/content/interface_shoppingCart.shtml";
        OwnerRequest request = new OwnerRequest(GoodsDetailActivity.this, true, url,
                new ResponseCallback<String>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Closes the progress dialog opened at the top of addToCart.
                        dismissProgress();
                    }

                    @Override
                    protected void onSuccess(String message, String data) {
                        super.onSuccess(message, data);
                        // Only success is handled here; failures use the callback's inherited
                        // behaviour.
                        showToast("添加成功!");
                    }
                });

        request.setParams(params);
        executeRequest(request);
    }

    /**
     * Wraps the single item into the same list-of-cart-groups shape the order screen reads, with
     * one checked group holding one goods entry.
     */
    private void submitOrder() {
        ArrayList<ShoppingCartData> datas = new ArrayList<>();
        ShoppingCartData cartData = new ShoppingCartData();
        List<GoodsData> goodsDatas = new ArrayList<>();
        // The chosen quantity is written onto the goods object itself, so the entry passed on
        // carries it.
        goods.setQuantity(quantity);
        goodsDatas.add(goods);
        cartData.setCheck(true);
        cartData.setGoodsBeanList(goodsDatas);
        // Reads the merchant name through the goods' merchant entity, so that entity must be
        // present.
        cartData.setMerchantsName(goods.getMerchantsEntity().getMerchantsName());
        datas.add(cartData);

        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("datas", datas);
        intent.putExtra("goodsType", "single");
        // Total is the price multiplied by quantity through FloatArithmetic.multiply2.
        intent.putExtra("totalPrice", FloatArithmetic.multiply2(goods.getPrice(), quantity));
        // Request code 10211 is the one matched in onActivityResult.
        startActivityForResult(intent, 10211);
    }

    private void initView() {
        goodsImage = (ImageView) findViewById(R.id.goods_image);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        goodsDesc = (TextView) findViewById(R.id.goods_desc);
        amountText = (TextView) findViewById(R.id.amount_text);

        amountReduceButton = (ImageButton) findViewById(R.id.amount_reduce);
        amountAddButton = (ImageButton) findViewById(R.id.amount_add);
        submitButton = (Button) findViewById(R.id.submit_btn);
        addShoppingButton = (Button) findViewById(R.id.add_shopping_btn);

        amountReduceButton.setOnClickListener(this);
        amountAddButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addShoppingButton.setOnClickListener(this);

        String url = goods.getPhotoPath();
        ImageLoader2.loadBigImage(url, goodsImage);
        goodsName.setText(goods.getGoodsName());
        goodsPrice.setText("¥" + goods.getPrice());
        goodsDesc.setText(goods.getGoodsDes());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 10211:
                // Without a result intent there is no order id, so the screen stays open;
                // otherwise the order detail opens and finish removes this screen from the back
                // stack.
                if (data != null) {
                    Intent intent = new Intent(GoodsDetailActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", data.getStringExtra("orderId"));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.amount_add:
                // Re-reads the displayed number instead of trusting the field, so the text must
                // always parse as an integer.
                quantity = Integer.parseInt(amountText.getText().toString());
                quantity = quantity + 1;
                amountText.setText("" + quantity);
                break;
            case R.id.amount_reduce:
                quantity = Integer.parseInt(amountText.getText().toString());
                // At 1 a press on reduce changes neither the field nor the text.
                if (quantity > 1) {
                    quantity = quantity - 1;
                    amountText.setText("" + quantity);
                }
                break;
            case R.id.submit_btn:
                submitOrder();
                break;
            case R.id.add_shopping_btn:
                addToCart();
                break;
        }
    }

}
