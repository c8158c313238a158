/*
 * Lists goods with image, name, description, unit price and a quantity stepper. Each bind hides
 * the minus button and the count at quantity zero, so only plus is offered until the item has been
 * added. Each bind also sets click handlers that report the row position to a QuantityListener.
 * The stepper shows a new quantity only when the row is rebound after the listener's owner changes
 * the data.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.GoodsData;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

public class TakeOutBillAdapter extends RecyclerArrayAdapter {

    /**
     * Optional; with none set, the stepper buttons do nothing.
     */
    private QuantityListener listener;

    public TakeOutBillAdapter(Context context) {
        super(context);
    }

    public void setListener(QuantityListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(parent);
    }

    class BillViewHolder extends BaseViewHolder<GoodsData> {

        private ImageView billImage;
        private TextView billName;
        private TextView billContent;
        private TextView billPrice;
        private ImageButton minusButton;
        private TextView countView;
        private ImageButton plusButton;

        public BillViewHolder(ViewGroup parent) {
            super(parent, R.layout.take_out_bill_item);
            billImage = $(R.id.bill_image);
            billName = $(R.id.bill_name);
            billContent = $(R.id.bill_content);
            billPrice = $(R.id.bill_price);
            minusButton = $(R.id.bill_minus);
            countView = $(R.id.bill_count);
            plusButton = $(R.id.bill_plus);
        }

        @Override
        public void setData(GoodsData data) {
            super.setData(data);
            billName.setText(data.getGoodsName());
            billContent.setText(data.getGoodsDes());
            // Shows the unit price as stored, prefixed with ¥ and not multiplied by quantity.
            billPrice.setText("¥" + data.getPrice());
            ImageLoader2.loadSmallImage(data.getPhotoPath(), billImage);

            int quantity = data.getQuantity();
            // At quantity zero only plus stays visible. For quantity 3, minus and the count are
            // shown, and the count reads 3.
            if (quantity == 0) {
                minusButton.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            } else {
                minusButton.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(quantity + "");
            }

            // The position is read when the click happens, so it matches the row's current place
            // in the adapter, or -1 if the holder has none.
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMinusClick2(getAdapterPosition());
                    }
                }
            });
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPlusClick2(getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * Its method names differ from CartQuantityListener's, so one class can implement both
     * interfaces and tell clicks in the goods list from clicks in the cart.
     */
    public interface QuantityListener {

        void onPlusClick2(int position);

        void onMinusClick2(int position);

    }
}
