package com.evnerel.ownersapp.widget;

import android.content.Context;

import com.ziwei.ownersapp.R;

/**
 * 车牌字母选择: a grid of the letters at the bottom of the screen. Picking one
 * hands it to the listener and closes the dialog.
 */
public class LetterPickerDialog extends PlatePickerDialog {

    private LetterSelectListener listener;
    private LetterPickerDismissListener dismissListener;

    public LetterPickerDialog(Context context, LetterSelectListener listener) {
        // Seven columns, filled from R.array.plate_letters.
        super(context, 7, R.array.plate_letters);
        this.listener = listener;
    }

    @Override
    void onPicked(String value) {
        listener.onLetterSelected(value);
    }

    @Override
    void onDismissed() {
        // Optional; runs on every close, including the one after a pick.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setSelectedLetter(String letter) {
        // Marks this letter in the grid as the current one.
        adapter.setSelectedValue(letter);
    }

    public void setDismissListener(LetterPickerDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface LetterSelectListener {
        void onLetterSelected(String letter);
    }

    public interface LetterPickerDismissListener {
        void onDismiss();
    }
}
