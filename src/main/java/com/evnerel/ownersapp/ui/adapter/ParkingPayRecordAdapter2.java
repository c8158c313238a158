package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.ParkingPayRecordData;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

/**
 * Lists parking payment records; b() creates the holder, c() fills it from one record.
 */
public class ParkingPayRecordAdapter2 extends e {

    public ParkingPayRecordAdapter2(Context context) {
        super(context);
    }

    @Override
    public a_2<ParkingPayRecordData> b(ViewGroup parent, int viewType) {
        return new ParkingPayRecordHolder(parent);
    }

    class ParkingPayRecordHolder extends a_2<ParkingPayRecordData> {

        private TextView moneyText;
        private TextView timeText;

        public ParkingPayRecordHolder(ViewGroup parent) {
            super(parent, R.layout.item_parking_pay_record);

            moneyText = (TextView) a(R.id.txt_money);
            timeText = (TextView) a(R.id.txt_time);
        }

        @Override
        public void c(ParkingPayRecordData data) {
            // getBalance() is passed straight to setText; if it returned an int, setText would
            // read it as a string resource id.
            moneyText.setText(data.getBalance());
            // Operate time is formatted through ToastUtil.formatTime before display.
            timeText.setText(ToastUtil.formatTime(data.getOperateTime()));
        }
    }
}
