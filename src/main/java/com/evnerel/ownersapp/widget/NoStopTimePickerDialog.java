package com.evnerel.ownersapp.widget;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * A TimePickerDialog that reports the time once: some platform versions also call onTimeSet when
 * the dialog stops, so onStop is left out here.
 */
public class NoStopTimePickerDialog extends TimePickerDialog {

    public NoStopTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    /**
     * Empty and without super, so stopping the dialog reports no time.
     */
    @Override
    protected void onStop() {
    }
}
