/*
 * Binds unpaid-charge records into rows that show the cost name, the month and the unpaid amount.
 * It uses the EasyRecyclerView array adapter, which holds the records and calls setData for each
 * row it binds.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.LifePaymentData;
import com.ziwei.ownersapp.R;

public class LifePaymentAdapter extends RecyclerArrayAdapter {
    public LifePaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LifePaymentViewHolder(parent);
    }

    class LifePaymentViewHolder extends BaseViewHolder<LifePaymentData> {

        private TextView monthText;
        private TextView amountText;
        private TextView costNameText;

        public LifePaymentViewHolder(ViewGroup parent) {
            super(parent, R.layout.life_payment_query_detail_item);
            monthText = (TextView) $(R.id.txt_month);
            amountText = (TextView) $(R.id.txt_amount);
            costNameText = (TextView) $(R.id.txt_costName);
        }

        @Override
        public void setData(final LifePaymentData data) {
            costNameText.setText(data.getCostName());
            monthText.setText(data.getMonth());
            // The amount is shown as-is with the yuan sign appended, for example 120.5 becomes
            // "120.5元"; no rounding or formatting is applied.
            amountText.setText(data.getUnPayAmount() + "元");
        }
    }
}
