/*
 * Binds the goods of one merchant in a shopping cart. Each row shows an optional checkbox, an
 * image, the name, the price and the quantity. Two flags shape every bind: checkable decides
 * whether the checkbox shows, and editMode swaps the info layout for an edit layout with minus,
 * plus and delete buttons. Clicks change no item data here; they are reported with the row
 * position to GoodsCheckListener and GoodsQuantityListener, which the owner supplies.
 * ShoppingCartAdapter creates one of these per merchant row and forwards the events upward.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

/**
 * 购物车商品列表适配器
 */
public class GoodsAdapter extends RecyclerArrayAdapter {

    /**
     * Both listeners may stay null; every click handler checks them at tap time, so they can be
     * set after binding.
     */
    private GoodsCheckListener checkListener;
    private GoodsQuantityListener quantityListener;

    /**
     * Defaults to true, so checkboxes show unless setCheckable(false) is called before rows bind.
     */
    private boolean checkable = true;
    private boolean editMode;

    public GoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Must be set before binding; it is read in setData and is not followed by a refresh.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Unlike setCheckable, this rebinds every row at once, so all rows switch layouts immediately.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setCheckListener(GoodsCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setQuantityListener(GoodsQuantityListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        GoodsHolder holder = new GoodsHolder(parent);
        return holder;
    }

    class GoodsHolder extends BaseViewHolder<GoodsData> {

        private CheckBox checkBox;
        private ImageView goodsImage;
        private TextView nameText;
        private TextView priceText;
        private TextView countText;

        private LinearLayout infoLayout;
        private LinearLayout editLayout;
        private TextView amountText;
        private ImageButton reduceButton;
        private ImageButton addButton;
        private Button deleteButton;

        public GoodsHolder(ViewGroup itemView) {
            super(itemView, R.layout.shopping_cart_goods_item);
            checkBox = $(R.id.goods_check);
            goodsImage = $(R.id.goods_image);
            nameText = $(R.id.goods_name);
            priceText = $(R.id.goods_price);
            countText = $(R.id.goods_count);
            infoLayout = $(R.id.goods_info_layout);
            editLayout = $(R.id.goods_edit_layout);
            amountText = $(R.id.amount_text);
            reduceButton = $(R.id.amount_reduce);
            addButton = $(R.id.amount_add);
            deleteButton = $(R.id.delete_btn);
        }

        @Override
        public void setData(final GoodsData good) {
            if (checkable) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(good.isCheck());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkListener != null) {
                            // Reports the requested new state, the opposite of the item's stored
                            // flag, without changing the item. The box and the item stay in step
                            // only if the listener updates the item and the row is rebound.
                            checkListener.onGoodsChecked(getAdapterPosition(), !good.isCheck());
                        }
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
            }
            //加载图片
            ImageLoader2.loadSmallImage(good.getPhotoPath(), goodsImage);
            nameText.setText(good.getGoodsName());
            // For example, a price of 12.5 shows as "¥12.5" and a quantity of 3 shows as "x3" in
            // the info layout.
            priceText.setText("¥" + good.getPrice());
            countText.setText("x" + good.getQuantity());
            // The edit layout keeps the bare digits, for example "3", because the minus and plus
            // handlers parse this text back into an int.
            amountText.setText("" + good.getQuantity());
            //根据编辑状态显示的不同布局
            if (editMode) {
                infoLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
            }
            //减号按钮
            reduceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quantityListener != null) {
                        // Reads the count from the displayed text rather than from the item, so
                        // several taps before a rebind build on each other.
                        int quantity = Integer.parseInt(amountText.getText().toString());
                        // The count never drops below 1 this way. At 1 a tap does nothing and
                        // sends no event; at 3 the row shows 2 and reports 2.
                        if (quantity > 1) {
                            quantity--;
                            amountText.setText("" + quantity);
                            quantityListener.onQuantityDecreased(getAdapterPosition(), quantity);
                        }
                    }
                }
            });
            //添加按钮
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quantityListener != null) {
                        int quantity = Integer.parseInt(amountText.getText().toString());
                        // No upper limit is applied here. For example, 5 becomes 6, is shown at
                        // once and is reported with the row position.
                        quantity++;
                        amountText.setText("" + quantity);
                        quantityListener.onQuantityIncreased(getAdapterPosition(), quantity);
                    }
                }
            });
            //删除按钮
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quantityListener != null) {
                        // Only reports the position; removing the item from the list is left to
                        // the listener.
                        quantityListener.onGoodsRemoved(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 商品选择监听
     */
    interface GoodsCheckListener {
        /**
         * position is the row index within this adapter, and isCheck is the requested new state.
         */
        void onGoodsChecked(int position, boolean isCheck);
    }

    /**
     * 数量改变监听
     */
    interface GoodsQuantityListener {
        /**
         * quantity is the value already shown in the row after the change.
         */
        void onQuantityIncreased(int position, int quantity);

        void onQuantityDecreased(int position, int quantity);

        void onGoodsRemoved(int position);
    }
}
