/*
 * Binds parking or card entries to one shared card layout whose five info lines and action label
 * depend on the adapter-wide mode. Modes 0 and 1 show car park, space number, masked owner name
 * and phone, and the expiry date. Mode 2 shows a subsystem's name, code, masked person and phone,
 * and balance. Whatever the mode, a tap on the pay area passes that row's ParkingPayData to
 * OnParkingSelectListener.onPay.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.ParkingPayData;
import com.evnerel.ownersapp.util.MaskUtil;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

public class ParkingListAdapter extends RecyclerArrayAdapter<ParkingPayData> {
    private OnParkingSelectListener listener;

    /**
     * Defaults to 0. Only 0, 1 and 2 set any row content; any other value leaves the views as a
     * reused holder last showed them.
     */
    private int mode = 0;

    public ParkingListAdapter(Context context) {
        super(context);
    }

    public void setListener(OnParkingSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The mode is read during setData, so a change only reaches rows bound after it. Rows already
     * on screen keep the old layout until they are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public BaseViewHolder<ParkingPayData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkingPayViewHolder(parent);
    }

    class ParkingPayViewHolder extends BaseViewHolder<ParkingPayData> {

        private TextView infoText;
        private TextView info1Text, info2Text, info3Text, info4Text, info5Text;
        private LinearLayout payLayout;
        private ImageView iconImage;

        public ParkingPayViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_parking_pay);
            info1Text = $(R.id.txt_info_1);
            info2Text = $(R.id.txt_info_2);
            info3Text = $(R.id.txt_info_3);
            info4Text = $(R.id.txt_info_4);
            info5Text = $(R.id.txt_info_5);
            iconImage = $(R.id.img_icon);
            infoText = $(R.id.txt_info);
            payLayout = $(R.id.layout_pay);
        }

        @Override
        public void setData(final ParkingPayData data) {
            // Modes 0 and 1 fill the same fields from the same getters and differ only in the
            // action label.
            if (mode == 0) {
                infoText.setText("去缴费");
                info1Text.setText("车场：" + data.getParkName());
                info2Text.setText("车位号：" + data.getPlaceCode());
                info3Text.setText("业主：" + MaskUtil.maskName(data.getUserName()));
                info4Text.setText("电话：" + MaskUtil.maskPhone(data.getMobile()));
                info5Text.setText("有效期：" + ToastUtil.formatSlashDate(data.getEndTime()));
                iconImage.setImageResource(R.mipmap.ic_parking_car_bg);
            } else if (mode == 1) {
                infoText.setText("车辆管理");
                info1Text.setText("车场：" + data.getParkName());
                info2Text.setText("车位号：" + data.getPlaceCode());
                info3Text.setText("业主：" + MaskUtil.maskName(data.getUserName()));
                info4Text.setText("电话：" + MaskUtil.maskPhone(data.getMobile()));
                info5Text.setText("有效期：" + ToastUtil.formatSlashDate(data.getEndTime()));
                iconImage.setImageResource(R.mipmap.ic_parking_car_bg);
            } else if (mode == 2) {
                infoText.setText("去充值");
                info1Text.setText("项目名称：" + data.getSubsystemName());
                info2Text.setText("项目编码：" + data.getSubsystemCode());
                info3Text.setText("业主：" + MaskUtil.maskName(data.getPersonName()));
                info4Text.setText("电话：" + MaskUtil.maskPhone(data.getTelephone()));
                info5Text.setText("余额：" + data.getBalance() + "元");
                iconImage.setBackgroundResource(R.mipmap.ic_parking_card_bg);
            }

            // Rebound on each bind so the callback receives the item this holder currently shows.
            // The same onPay callback serves every mode.
            payLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPay(data);
                    }
                }
            });
        }
    }

    public interface OnParkingSelectListener {
        void onPay(ParkingPayData data);
    }
}
