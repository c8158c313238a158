// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView), written from its callers: a dialog
// with one number wheel per field the builder's type switches on (year, month, day, hour, minute, second),
// starting at the current time within the range; the submit button hands the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        final Calendar chosen = Calendar.getInstance();
        if (options.startDate != null && chosen.before(options.startDate)) {
            chosen.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && chosen.after(options.endDate)) {
            chosen.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            pickers[i] = new NumberPicker(options.context);
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            // Here only the year wheel follows the range, and the day wheel keeps the starting
            // month's length. The library narrows every wheel at the range's ends and resizes the
            // days to the chosen month.
            int min = FIELDS[i] == Calendar.YEAR && options.startDate != null
                    ? options.startDate.get(Calendar.YEAR) : chosen.getActualMinimum(FIELDS[i]) + offset;
            int max = FIELDS[i] == Calendar.YEAR
                    ? (options.endDate != null ? options.endDate.get(Calendar.YEAR) : min + 100)
                    : chosen.getActualMaximum(FIELDS[i]) + offset;
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(chosen.get(FIELDS[i]) + offset);
            wheels.addView(pickers[i]);
            if (options.labels[i] != null) {
                TextView label = new TextView(options.context);
                label.setText(options.labels[i]);
                wheels.addView(label);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(options.context)
                .setView(wheels)
                .setNegativeButton(options.cancelText, null)
                .setPositiveButton(options.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar date = (Calendar) chosen.clone();
                        date.set(Calendar.MILLISECOND, 0);
                        for (int i = 0; i < FIELDS.length; i++) {
                            if (pickers[i] != null) {
                                date.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                            } else if (i >= 3) {
                                date.set(FIELDS[i], 0);
                            }
                        }
                        options.listener.onTimeSelect(date.getTime(), null);
                    }
                });
        TextView title = new TextView(options.context);
        title.setText(options.titleText);
        title.setGravity(Gravity.CENTER);
        if (options.titleColor != 0) {
            title.setTextColor(options.titleColor);
        }
        builder.setCustomTitle(title);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.show();
    }
}
