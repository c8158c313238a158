/*
 * Base for the bottom-sheet plate pickers. The constructor builds a grid from a string array with
 * the subclass's column count (8 for provinces, 7 for letters). A tap passes the value to onPicked
 * and then closes the dialog. Every close, whether by tap or otherwise, goes through the dismiss
 * listener to onDismissed.
 */
package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.ui.adapter.PlateNumberGridAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ziwei.ownersapp.R;

import java.util.Arrays;

/**
 * A grid of plate values at the bottom of the screen (ProvincePickerDialog, LetterPickerDialog).
 * Picking one hands it to onPicked and closes the dialog; closing it calls onDismissed.
 */
abstract class PlatePickerDialog extends Dialog {

    /**
     * Protected so that subclasses can mark the current value through setSelectedValue before
     * showing.
     */
    protected PlateNumberGridAdapter adapter;

    PlatePickerDialog(Context context, int columns, int values) {
        super(context, R.style.DefaultDialog);
        setContentView(R.layout.dialog_plate_picker);
        RecyclerView grid = findViewById(R.id.recyclerView);
        grid.setLayoutManager(new MyGridLayoutManager(context, columns));
        adapter = new PlateNumberGridAdapter(context);
        // No value is marked at first; subclasses set one through their own setters.
        adapter.setSelectedValue("");
        adapter.addAll(Arrays.asList(context.getResources().getStringArray(values)));
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // onPicked runs before dismiss, so the selection reaches its listener before
                // onDismissed fires.
                onPicked(adapter.getItem(position));
                dismiss();
            }
        });
        grid.setAdapter(adapter);
        // Placed on the dialog rather than on the tap, so onDismissed also runs when the dialog is
        // closed without a pick.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
    }

    abstract void onPicked(String value);

    abstract void onDismissed();

    /**
     * The window is pinned to the bottom at full width and content height on each show, which
     * makes the grid appear as a bottom sheet.
     */
    public void showDialog() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }
}
