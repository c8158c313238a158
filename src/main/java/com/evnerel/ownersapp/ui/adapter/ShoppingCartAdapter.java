/*
 * Shows a shopping cart grouped by merchant. Each row has a merchant checkbox, the name, an edit
 * toggle, and a nested goods list driven by a new GoodsAdapter. The editable flag decides whether
 * the checkbox and toggle appear and whether goods rows show checkboxes. Events from the nested
 * list carry only the goods position, so this adapter adds the merchant row's position and
 * forwards them to OnBusinessCheckListener or OnCartActionListener. Check states are left to the
 * owner to update and rebind, while the edit toggle writes the cart's edit flag directly.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ShoppingCartData;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

/**
 * 购物车商户 多商品列表适配器
 */
public class ShoppingCartAdapter extends RecyclerArrayAdapter {

    /**
     * Read in setData, so it must be set before rows bind; nothing here refreshes the list when it
     * changes.
     */
    private boolean editable = true;//购物页面是否可编辑

    public ShoppingCartAdapter(Context context) {
        super(context);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Both listeners may stay null; each handler checks for null at tap time.
     */
    private OnCartActionListener cartListener;

    public void setCartListener(OnCartActionListener cartListener) {
        this.cartListener = cartListener;
    }

    private OnBusinessCheckListener businessListener;

    public void setBusinessListener(OnBusinessCheckListener businessListener) {
        this.businessListener = businessListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ShoppingCartHolder holder = new ShoppingCartHolder(parent);
        return holder;
    }

    class ShoppingCartHolder extends BaseViewHolder<ShoppingCartData> {

        private CheckBox checkBox;
        private TextView nameText;
        private TextView editText;
        private EasyRecyclerView goodsList;

        public ShoppingCartHolder(ViewGroup parent) {
            super(parent, R.layout.shopping_cart_item);
            checkBox = $(R.id.business_check);
            nameText = $(R.id.business_name);
            editText = $(R.id.edit_tv);
            goodsList = $(R.id.goods_list);
            // The layout manager and divider are set once per holder, because calling
            // addItemDecoration in setData would add another divider on every rebind.
            goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
            //设置分割线
            com.jude.easyrecyclerview.decoration.ColorDividerDecoration divider = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(getContext().getResources().getColor(R.color.transparent), ScreenUtils.dip2px(getContext(), 5.0F));
            // No gap is drawn after the last goods row.
            divider.setDrawLastItem(false);
            goodsList.addItemDecoration(divider);
        }

        @Override
        public void setData(final ShoppingCartData cart) {
            // A new GoodsAdapter is made on every bind, so edit mode and listeners for the goods
            // are rebuilt from this cart's data rather than carried over from the row's previous
            // merchant.
            final GoodsAdapter goodsAdapter = new GoodsAdapter(getContext());
            // Set before any goods are bound, since GoodsAdapter reads it only during binding.
            goodsAdapter.setCheckable(editable);
            if (editable) {
                editText.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(cart.isCheck());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (businessListener != null) {
                            // Sends the opposite of the cart's stored flag as the requested new
                            // state; the cart's flag itself is left unchanged.
                            businessListener.onBusinessChecked(getAdapterPosition(), !cart.isCheck());
                        }
                    }
                });
                // Restores the toggle label and the goods edit mode from the cart's own flag, so
                // the mode survives rebinding and recycling.
                if (cart.isEdit()) {
                    editText.setText("完成");
                    goodsAdapter.setEditMode(true);
                } else {
                    editText.setText("编辑");
                    goodsAdapter.setEditMode(false);
                }
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle flips the cart's edit flag and switches only this row's goods
                        // adapter, without notifying the outer adapter.
                        if (cart.isEdit()) {
                            editText.setText("编辑");
                            goodsAdapter.setEditMode(false);
                            cart.setEdit(false);
                        } else {
                            editText.setText("完成");
                            goodsAdapter.setEditMode(true);
                            cart.setEdit(true);
                        }
                    }
                });
            } else {
                // Non-editable carts hide both controls; the goods then show no checkboxes and
                // keep the info layout, since edit mode stays off.
                editText.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
            }

            nameText.setText(cart.getMerchantsName());
            goodsList.setAdapterWithProgress(goodsAdapter);
            // Goods are added only after the nested adapter is attached to the list.
            goodsAdapter.addAll(cart.getGoodsBeanList());

            //设置商品状态、数量改变的回调接口
            goodsAdapter.setCheckListener(new GoodsAdapter.GoodsCheckListener() {
                @Override
                public void onGoodsChecked(final int position, boolean isCheck) {
                    if (businessListener != null) {
                        // getAdapterPosition here is the merchant row's position, read at tap
                        // time. For example, checking the second goods of the third merchant
                        // reports (2, 1, state).
                        businessListener.onGoodsChecked(getAdapterPosition(), position, isCheck);
                    }
                }
            });
            goodsAdapter.setQuantityListener(new GoodsAdapter.GoodsQuantityListener() {
                @Override
                public void onQuantityIncreased(int position, int quantity) {
                    // Adds the merchant position in front of the goods position and the new
                    // quantity before forwarding.
                    if (cartListener != null) {
                        cartListener.onQuantityIncreased(getAdapterPosition(), position, quantity);
                    }
                }

                @Override
                public void onQuantityDecreased(int position, int quantity) {
                    if (cartListener != null) {
                        cartListener.onQuantityDecreased(getAdapterPosition(), position, quantity);
                    }
                }

                @Override
                public void onGoodsRemoved(int position) {
                    if (cartListener != null) {
                        // Removal is only reported; the owner must drop the goods and rebind the
                        // merchant row.
                        cartListener.onGoodsRemoved(getAdapterPosition(), position);
                    }
                }
            });
            //点击商户名称
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartListener != null) {
                        // Reports only the merchant row's position.
                        cartListener.onBusinessClicked(getAdapterPosition());
                    }
                }
            });
            //点击商品
            goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Goods taps are forwarded only while the cart is not in edit mode, so taps
                    // made while editing reach no listener.
                    if (cartListener != null && !cart.isEdit()) {
                        cartListener.onGoodsClicked(getAdapterPosition(), position);
                    }
                }
            });
        }
    }

    /**
     * 商品选择监听接口
     */
    public interface OnBusinessCheckListener {
        /**
         * position is the merchant row, and isCheckAll is the requested new state.
         */
        void onBusinessChecked(int position, boolean isCheckAll);

        /**
         * BusinessPosition is the merchant row, and position is the goods row within that
         * merchant's list.
         */
        void onGoodsChecked(int BusinessPosition, int position, boolean isCheck);
    }


    /**
     * 购物车操作监听接口
     */
    public interface OnCartActionListener {
        /**
         * Every method here takes the merchant position first, then the goods position.
         */
        void onGoodsClicked(int BusinessPosition, int position);

        /**
         * quantity is the new count already shown in the goods row.
         */
        void onQuantityIncreased(int BusinessPosition, int position, int quantity);

        void onBusinessClicked(int position);

        void onQuantityDecreased(int BusinessPosition, int position, int quantity);

        void onGoodsRemoved(int BusinessPosition, int position);
    }

}
