/*
 * Shows payment records with the bill number, amount, date, payment method, a fixed property-fee
 * type label and an invoice button. The button's style and label come from the isDrawBill string.
 * Whether the button appears depends only on propertyOrder being present. A tap opens the web
 * screen on an invoice address built from the property order and the bill order number, whichever
 * label is shown.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.PaymentRecordData;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.ziwei.ownersapp.R;

public class PaymentRecordAdapter extends RecyclerArrayAdapter<PaymentRecordData> {

    public PaymentRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentRecordViewHolder(parent);
    }

    public class PaymentRecordViewHolder extends BaseViewHolder<PaymentRecordData> {

        private TextView
                billNoView,
                amountView,
                timeView,
                typeView,
                payTypeView,
                drawBillButton;

        public PaymentRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_payment_record);
            billNoView = (TextView) $(R.id.txt_number);
            amountView = (TextView) $(R.id.txt_money);
            timeView = (TextView) $(R.id.txt_time);
            typeView = (TextView) $(R.id.txt_type);
            payTypeView = (TextView) $(R.id.txt_pay_type);
            drawBillButton = (TextView) $(R.id.txt_draw_bill);
        }

        @Override
        public void setData(final PaymentRecordData obj) {
            super.setData(obj);

            billNoView.setText(obj.getBillNo());
            amountView.setText(obj.getAmount());
            timeView.setText(obj.getPaymentDate());
            // The payment method is displayed as the raw string the record holds; no code-to-label
            // mapping happens here.
            payTypeView.setText(obj.getPayWay());

            // 目前只有物业缴费
            typeView.setText("物业缴费");

            // Only the exact string 0 gives the filled apply-for-invoice style; null, empty or any
            // other value, such as 1, gets the outlined view-invoice style.
            if (!TextUtils.isEmpty(obj.getIsDrawBill()) && "0".equals(obj.getIsDrawBill())) {

                drawBillButton.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.white, null));
                drawBillButton.setBackgroundResource(R.drawable.public_btn_bg_s);
                drawBillButton.setText("申请发票");
            } else {

                drawBillButton.setBackgroundResource(R.drawable.public_btn_bg_n);
                drawBillButton.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimary, null));
                drawBillButton.setText("查看发票");
            }

            String orderNo = obj.getPropertyOrder();

            // The literal text null counts as a missing order, so a record whose order arrives as
            // "null" hides the button just as an empty one does.
            if (!TextUtils.isEmpty(orderNo) && !"null".equals(orderNo)) {

                drawBillButton.setVisibility(View.VISIBLE);
            } else {

                drawBillButton.setVisibility(View.GONE);
            }

            // Replaced on each bind so the captured record is the current one; the address joins a
            // fixed base, getPropertyOrder and getBillOrderNum with slashes.
            drawBillButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent gotoH5Intent = new Intent(getContext(), WebViewActivity.class);
                    gotoH5Intent.putExtra("title", "开发票");
                    gotoH5Intent.putExtra("url", "http://zykp.shfapiao.cn/smkp/ms/invoice/"
                            + obj.getPropertyOrder()
                            + "/" + obj.getBillOrderNum());
                    // Started with plain startActivity, so no result comes back to the screen
                    // holding the list.
                    getContext().startActivity(gotoH5Intent);
                }
            });

        }
    }
}
