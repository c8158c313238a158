package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

/**
 * Asks for a plate number to bind; a valid plate goes to the listener and closes the dialog, an
 * invalid one keeps it open with a toast.
 */
public class PlateInputDialog extends Dialog implements View.OnClickListener {

    private PlateConfirmListener listener;
    private EditText plateInput;

    public PlateInputDialog(Context context, PlateConfirmListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_plate_input);
        plateInput = findViewById(R.id.edit_input);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_ok) {
            // Trimmed and upper-cased before validating, so lower-case input is accepted.
            String plate = plateInput.getText().toString().trim().toUpperCase();
            if (!ToastUtil.isValidPlateNumber(plate)) {
                ToastUtil.showToast(getContext(), "请输入有效的车牌号!");
                // Returning here keeps the dialog open so the plate can be corrected.
                return;
            }
            listener.bindCar(plate);
        }
        // Cancel and a valid plate both close the dialog.
        dismiss();
    }

    public interface PlateConfirmListener {
        void bindCar(String plate);
    }
}
