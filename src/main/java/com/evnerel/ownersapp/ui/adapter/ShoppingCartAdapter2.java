/*
 * Lists cart lines, each with name, line total, quantity, and minus and plus buttons. The adapter
 * holds a single CartQuantityListener. Each bind sets new click handlers that pass the row's
 * current adapter position to that listener. The listener's owner changes the quantity and
 * refreshes the row.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.ziwei.ownersapp.R;

public class ShoppingCartAdapter2 extends RecyclerArrayAdapter {

    /**
     * Optional; with no listener set, the buttons do nothing.
     */
    private CartQuantityListener listener;

    public ShoppingCartAdapter2(Context context) {
        super(context);
    }

    public void setListener(CartQuantityListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartViewHolder(parent);
    }

    class CartViewHolder extends BaseViewHolder<GoodsData> {

        private TextView foodNameView;
        private TextView totalPriceView;
        private ImageButton minusButton;
        private TextView countView;
        private ImageButton plusButton;

        public CartViewHolder(ViewGroup parent) {
            super(parent, R.layout.takeout_shoppingcart_item);
            foodNameView = $(R.id.food_name_tv);
            totalPriceView = $(R.id.total_price_tv);
            minusButton = $(R.id.bill_minus);
            countView = $(R.id.bill_count);
            plusButton = $(R.id.bill_plus);
        }

        @Override
        public void setData(GoodsData data) {
            super.setData(data);
            foodNameView.setText(data.getGoodsName());
            // The row's total is the unit price times the quantity.
            totalPriceView.setText("¥" + FloatArithmetic.multiply2(data.getPrice(), data.getQuantity()));
            // Appending an empty string turns the int quantity into text, so it is not taken as a
            // resource id.
            countView.setText(data.getQuantity() + "");

            // The position is read at click time, not captured at bind, so it stays right after
            // rows above are inserted or removed. RecyclerView reports -1 when the holder has no
            // position.
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMinusClick(getAdapterPosition());
                    }
                }
            });
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPlusClick(getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * Receives only the adapter position of the row whose button was pressed, with no item or new
     * quantity, so the receiver looks up the item and applies the change itself.
     */
    public interface CartQuantityListener {

        void onPlusClick(int position);

        void onMinusClick(int position);

    }
}
