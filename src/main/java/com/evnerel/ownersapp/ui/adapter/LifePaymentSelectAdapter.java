/*
 * Lists payable months for selection. Each row has a radio button that mirrors the item's check
 * flag, a month label and an amount formatted to two decimals behind the yuan sign. The row at
 * adapter position 0 acts as a summary row: it reads All instead of a month and shows the extra
 * total caption.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.LifePaymentDataList;
import com.ziwei.ownersapp.R;

import java.text.DecimalFormat;

public class LifePaymentSelectAdapter extends RecyclerArrayAdapter<LifePaymentDataList> {

    public LifePaymentSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LifePaymentSelectViewHolder(parent);
    }

    class LifePaymentSelectViewHolder extends BaseViewHolder<LifePaymentDataList> {

        private RadioButton payCheck;
        private TextView projectView;
        private TextView totalTextView, totalPayView;

        public LifePaymentSelectViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_lifepayment_pay);
            payCheck = (RadioButton)$(R.id.pay_check);
            projectView = (TextView) $(R.id.tv_project);
            totalTextView = (TextView)$(R.id.tv_total_text);
            totalPayView = (TextView) $(R.id.tv_total_pay);
        }

        @Override
        public void setData(LifePaymentDataList obj) {
            // Both branches set the checked state explicitly, so a recycled holder never keeps the
            // previous item's check.
            if (obj.isCheck()) {

                payCheck.setChecked(true);
            }else{
                payCheck.setChecked(false);
            }

            // The choice rests on getAdapterPosition, so whichever item is first in the list
            // becomes the All row, whatever its month.
            if(getAdapterPosition() == 0) {
                projectView.setText("全部");
                totalTextView.setVisibility(View.VISIBLE);
            }else{
                projectView.setText(obj.getMonth());
                totalTextView.setVisibility(View.GONE);
            }
            DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            // For example, a getMonAmt of 12.5 shows as ¥12.50 and a value of 3 shows as ¥3.00.
            totalPayView.setText("¥"+decimalFormat.format(obj.getMonAmt()));

        }
    }

}
