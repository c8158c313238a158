package com.evnerel.ownersapp.widget;

import android.content.Context;

import com.ziwei.ownersapp.R;

/**
 * 车牌省份选择: a grid of the province abbreviations at the bottom of the screen. Picking one
 * hands it to the listener and closes the dialog.
 */
public class ProvincePickerDialog extends PlatePickerDialog {

    private ProvinceSelectListener listener;
    private ProvincePickerDismissListener dismissListener;

    public ProvincePickerDialog(Context context, ProvinceSelectListener listener) {
        // Eight columns, filled from R.array.plate_provinces.
        super(context, 8, R.array.plate_provinces);
        this.listener = listener;
    }

    @Override
    void onPicked(String value) {
        listener.onProvinceSelected(value);
    }

    @Override
    void onDismissed() {
        // Optional; runs on every close, including the one after a pick.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setSelectedProvince(String province) {
        // Marks this province in the grid as the current one.
        adapter.setSelectedValue(province);
    }

    public void setDismissListener(ProvincePickerDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface ProvinceSelectListener {
        void onProvinceSelected(String province);
    }

    public interface ProvincePickerDismissListener {
        void onDismiss();
    }
}
