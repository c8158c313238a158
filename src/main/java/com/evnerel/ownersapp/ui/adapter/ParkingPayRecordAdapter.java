/*
 * Shows parking payment records in the layout shared with life-payment queries, filling only the
 * type, time and paid amount of each record.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ParkingPayRecordData;
import com.ziwei.ownersapp.R;

public class ParkingPayRecordAdapter extends RecyclerArrayAdapter<ParkingPayRecordData> {

    public ParkingPayRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ParkingPayRecordData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkingPayRecordViewHolder(parent);
    }

    class ParkingPayRecordViewHolder extends BaseViewHolder<ParkingPayRecordData> {

        private TextView numberText, timeText, typeText, billTypeText, payAmountText;
        private LinearLayout numberLayout;

        public ParkingPayRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.life_payment_query_item);
            numberText = $(R.id.txt_number);
            typeText = $(R.id.txt_type);
            timeText = $(R.id.txt_time);
            billTypeText = $(R.id.txt_bill_type);
            numberLayout = $(R.id.layout_number);
            payAmountText = $(R.id.tv_pay_amount);
        }

        @Override
        public void setData(ParkingPayRecordData data) {
            // The number row in the shared layout is hidden on every bind, because these records
            // put nothing in it.
            numberLayout.setVisibility(View.GONE);
            typeText.setText(data.getPayTypeName());
            // The bill-type line is a fixed label, not a value read from the record.
            billTypeText.setText("停车缴费");
            timeText.setText(data.getOperateTime());
            payAmountText.setText(data.getSsMoney());
        }
    }
}
