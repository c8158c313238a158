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
 * 车牌字母选择: a grid of the letters at the bottom of the screen. Picking one
 * hands it to the listener and closes the dialog.
 */
public class LetterPickerDialog extends Dialog {

    private LetterSelectListener listener;
    private LetterPickerDismissListener dismissListener;
    private PlateNumberGridAdapter adapter;

    public LetterPickerDialog(Context context, LetterSelectListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_plate_picker);
        RecyclerView grid = findViewById(R.id.recyclerView);
        grid.setLayoutManager(new MyGridLayoutManager(context, 7));
        adapter = new PlateNumberGridAdapter(context);
        adapter.setSelectedValue("");
        adapter.addAll(Arrays.asList(context.getResources().getStringArray(R.array.plate_letters)));
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LetterPickerDialog.this.listener.onLetterSelected(adapter.getItem(position));
                dismiss();
            }
        });
        grid.setAdapter(adapter);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setSelectedLetter(String letter) {
        adapter.setSelectedValue(letter);
    }

    public void setDismissListener(LetterPickerDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showDialog() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }

    public interface LetterSelectListener {
        void onLetterSelected(String letter);
    }

    public interface LetterPickerDismissListener {
        void onDismiss();
    }
}
