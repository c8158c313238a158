/*
 * Fills a confirmation dialog with a renewal quote, then reports pay or cancel. Call setData with
 * the quote before showing the dialog, since the constructor leaves the fields as the layout has
 * them. Each button closes the dialog and calls exactly one listener method.
 */
package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnerel.ownersapp.data.ParkingPayDialogData;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

/**
 * Shows the quote of a monthly card renewal (period, months, fee, arrears, total) before paying.
 */
public class ParkingPayDialog extends Dialog implements View.OnClickListener {

    private ParkingPayListener listener;

    public ParkingPayDialog(Context context, ParkingPayListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_parking_pay);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
    }

    /**
     * The views are looked up on each call, so setData can be called again to refresh the quote.
     * Most values are concatenated as they come with their unit. The begin and end dates go
     * through ToastUtil.formatSlashDate and are joined by "~".
     */
    public void setData(ParkingPayDialogData data) {
        ((TextView) findViewById(R.id.txt_date)).setText(ToastUtil.formatSlashDate(data.getBeginTime()) + "~" + ToastUtil.formatSlashDate(data.getEndTime()));
        ((TextView) findViewById(R.id.txt_duration)).setText(data.getDuration() + "个月");
        ((TextView) findViewById(R.id.txt_standard)).setText(data.getStandard() + "元/月");
        ((TextView) findViewById(R.id.txt_xfMoney)).setText(data.getMoney() + "元");
        ((TextView) findViewById(R.id.txt_qfMoney)).setText(TextUtils.isEmpty(data.getQfMoney()) ? "0元" : data.getQfMoney() + "元");
        ((TextView) findViewById(R.id.txt_total)).setText(data.getTotalMoney() + "元");
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first. The OK button then calls onConfirm, and the cancel button calls
        // onCancel.
        dismiss();
        if (v.getId() == R.id.txt_ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface ParkingPayListener {
        void onConfirm();

        void onCancel();
    }
}
