/*
 * Lists outstanding charges, one row per LifePaymentData. The view named for a date shows the
 * charge's cost name, and the money view shows its unpaid amount as plain text.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.LifePaymentData;
import com.ziwei.ownersapp.R;

public class LifePaymentAdapter2 extends RecyclerArrayAdapter {


    public LifePaymentAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthDataViewHolder(parent);
    }

    public class MonthDataViewHolder extends BaseViewHolder<LifePaymentData> {
        private TextView dateView;
        private TextView moneyView;


        public MonthDataViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_online_pay_month_data);

            dateView = (TextView) $(R.id.txt_date);
            moneyView = (TextView) $(R.id.txt_money);
        }

        @Override
        public void setData(LifePaymentData data) {
            super.setData(data);

            dateView.setText(data.getCostName());
            // String.valueOf prints the amount with no currency sign and no fixed number of
            // decimal places.
            moneyView.setText(String.valueOf(data.getUnPayAmount()));
        }
    }
}
