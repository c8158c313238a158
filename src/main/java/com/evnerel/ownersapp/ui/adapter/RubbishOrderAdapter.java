/*
 * Lists past garbage pickup orders. Each row shows the bill number, the remark, the formatted
 * appointment time and a state badge. Status 1, 2 and 3 each map to a fixed label, text color and
 * background drawable.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.RubbishOrderData;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

public class RubbishOrderAdapter extends RecyclerArrayAdapter<RubbishOrderData> {

    public RubbishOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<RubbishOrderData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RubbishOrderHolder(parent);
    }

    class RubbishOrderHolder extends BaseViewHolder<RubbishOrderData> {

        private TextView billNoText;
        private TextView stateText;
        private TextView contentText;
        private TextView timeText;

        /**
         * Each of the four views is found once here and reused on every bind of this holder.
         */
        public RubbishOrderHolder(ViewGroup parent) {
            super(parent, R.layout.item_rubbish_order_history);
            billNoText = (TextView) $(R.id.txt_title);
            stateText = (TextView) $(R.id.txt_state);
            contentText = (TextView) $(R.id.txt_content);
            timeText = (TextView) $(R.id.txt_time);
        }

        @Override
        public void setData(RubbishOrderData data) {

            billNoText.setText(data.getBillNo());
            contentText.setText(data.getRemark());
            // The appointment time is formatted through ToastUtil.formatDateTime.
            timeText.setText(ToastUtil.formatDateTime(data.getAppointmentTime()));
            // Any other status value sets nothing on the badge, so a recycled row keeps the label,
            // color and background of the order it showed before. For example, a row first bound
            // to status 2 and then to status 0 still reads 已处理.
            if(data.getStatus() == 1) {
                stateText.setText("待处理");
                stateText.setTextColor(Color.parseColor("#FDAA51"));
                stateText.setBackgroundResource(R.drawable.bg_rb_order_state_yellow);
            } else if(data.getStatus() == 2) {
                stateText.setText("已处理");
                stateText.setTextColor(Color.parseColor("#20C0A0"));
                stateText.setBackgroundResource(R.drawable.bg_rb_order_state_green);
            } else if(data.getStatus() == 3) {
                stateText.setText("已取消");
                stateText.setTextColor(Color.parseColor("#A8A8A8"));
                stateText.setBackgroundResource(R.drawable.bg_rb_order_state_gray);
            }
        }
    }
}
