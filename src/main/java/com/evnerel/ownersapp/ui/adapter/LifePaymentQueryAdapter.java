/*
 * Renders a list of life-payment records. Each row shows the payment number, a payment-method
 * label, the bill kind, the time, the amount and an invoice button whose style and click target
 * depend on the record's invoiced code. The context given to the constructor is kept because the
 * click handler casts it to Activity and starts a screen for result with request code 100.
 * setShowInvoiceButton only affects records whose invoiced code is 1, and it triggers a rebind of
 * every row.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.LifePaymentDataList;
import com.evnerel.ownersapp.ui.PdfActivity;
import com.evnerel.ownersapp.ui.WebViewActivity;
import com.ziwei.ownersapp.R;

public class LifePaymentQueryAdapter extends RecyclerArrayAdapter<LifePaymentDataList> {

    /**
     * Used by the invoice click handler's startActivityForResult; it must be an Activity, or that
     * cast throws ClassCastException.
     */
    private Context context;
    /**
     * False by default, so records with invoiced code 1 keep their apply button hidden until the
     * caller turns it on.
     */
    private boolean showInvoiceButton = false;

    public LifePaymentQueryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setShowInvoiceButton(boolean showInvoiceButton) {
        this.showInvoiceButton = showInvoiceButton;
        // Rebinds every row so rows already on screen pick up the new flag.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LifePaymentQueryViewHolder(parent);
    }

    class LifePaymentQueryViewHolder extends BaseViewHolder<LifePaymentDataList> {

        private TextView numberView;
        private TextView typeView;
        private TextView timeView;
        private TextView amountView;
        private TextView invoiceButton;
        private TextView billTypeView;

        public LifePaymentQueryViewHolder(ViewGroup parent) {
            super(parent, R.layout.life_payment_query_item);
            numberView = (TextView) $(R.id.txt_number);
            typeView = (TextView) $(R.id.txt_type);
            timeView = (TextView) $(R.id.txt_time);
            amountView = (TextView) $(R.id.tv_pay_amount);
            invoiceButton = (TextView) $(R.id.txt_draw_bill);
            billTypeView = (TextView) $(R.id.txt_bill_type);
        }

        @Override
        public void setData(final LifePaymentDataList data) {

            numberView.setText(data.getPaymentNumber());

            // Codes 1 to 4 each map to a fixed payment-method label; any other code sets no text.
            int payWay = data.getPayWay();

            if (payWay == 1) {
                typeView.setText("支付宝");
            } else if (payWay == 2) {
                typeView.setText("微信");
            } else if (payWay == 3) {
                typeView.setText("云闪付");
            } else if (payWay == 4) {
                typeView.setText("预存款");
            }

            // Type 1 is labelled as a property fee and type 2 as a parking fee; other values set
            // no label.
            int billType = data.getType();

            if (billType == 1) {
                billTypeView.setText("物业缴费");
            } else if (billType == 2) {
                billTypeView.setText("停车缴费");
            }

            timeView.setText(data.getPayTime());
            amountView.setText(data.getAmount());

            // Kept final so the click listener below branches on the same value that chose the
            // button style.
            final int invoiced = data.getInvoiced();
            // Code 1 gets white text on the filled background and the apply-for-invoice label, and
            // is visible only when showInvoiceButton is true.
            if (invoiced == 1) {

                invoiceButton.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.white, null));
                invoiceButton.setBackgroundResource(R.drawable.public_btn_bg_s);
                invoiceButton.setText("申请发票");
                if (showInvoiceButton) {
                    invoiceButton.setVisibility(View.VISIBLE);
                } else {
                    invoiceButton.setVisibility(View.GONE);
                }
            } else if (invoiced == 2) {
                // Code 2 is always visible, with the outlined background, primary-colour text and
                // the view-invoice label.
                invoiceButton.setVisibility(View.VISIBLE);
                invoiceButton.setBackgroundResource(R.drawable.public_btn_bg_n);
                invoiceButton.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimary, null));
                invoiceButton.setText("查看发票");
            } else if (invoiced == 0) {

                // Code 0 hides the button, and the click handler has no branch for it.
                invoiceButton.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and replaces the one left from the item this
            // holder showed before, so a tap acts on the current record.
            invoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (invoiced == 1) {

                        // Opens the web screen on the record's url with the right-hand button flag
                        // set; the result returns to the hosting Activity under request code 100.
                        Intent gotoH5Intent = new Intent(getContext(), WebViewActivity.class);
                        gotoH5Intent.putExtra("title", "申请发票");
                        gotoH5Intent.putExtra("url", data.getUrl());
                        gotoH5Intent.putExtra("showRightBtn", true);
                        ((Activity) context).startActivityForResult(gotoH5Intent, 100);

                    } else if (invoiced == 2) {

                        Intent searchPdfIntent;

                        // A non-empty curl ending in .pdf opens the PDF viewer, and anything else,
                        // including an empty curl, opens the web screen. For example, a curl of
                        // a.pdf goes to PdfActivity and a.html goes to WebViewActivity.
                        if (!TextUtils.isEmpty(data.getCurl()) && data.getCurl().endsWith(".pdf")) {
                            searchPdfIntent = new Intent(getContext(), PdfActivity.class);
                        } else {
                            searchPdfIntent = new Intent(getContext(), WebViewActivity.class);
                        }

                        searchPdfIntent.putExtra("title", "查看发票");
                        searchPdfIntent.putExtra("url", data.getCurl());
                        ((Activity) context).startActivityForResult(searchPdfIntent, 100);
                    }
                }
            });
        }
    }
}
