/*
 * Fills each parking payment row with the record's balance and its formatted operate time.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ParkingPayRecordData;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

/**
 * Lists parking payment records; OnCreateViewHolder creates the holder, setData fills it from one record.
 */
public class ParkingPayRecordAdapter2 extends RecyclerArrayAdapter {

    public ParkingPayRecordAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ParkingPayRecordData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkingPayRecordHolder(parent);
    }

    /**
     * Inflates item_parking_pay_record and looks up its two text views once per holder, so setData
     * only has to set their text on each bind.
     */
    class ParkingPayRecordHolder extends BaseViewHolder<ParkingPayRecordData> {

        private TextView moneyText;
        private TextView timeText;

        public ParkingPayRecordHolder(ViewGroup parent) {
            super(parent, R.layout.item_parking_pay_record);

            moneyText = (TextView) $(R.id.txt_money);
            timeText = (TextView) $(R.id.txt_time);
        }

        @Override
        public void setData(ParkingPayRecordData data) {
            // The balance is shown exactly as the record returns it, with no formatting here.
            moneyText.setText(data.getBalance());
            // Operate time is formatted through ToastUtil.formatDateTime before display.
            timeText.setText(ToastUtil.formatDateTime(data.getOperateTime()));
        }
    }
}
