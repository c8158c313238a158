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
 * 车牌省份选择: a grid of the province abbreviations at the bottom of the screen. Picking one
 * hands it to the listener and closes the dialog.
 */
public class ProvincePickerDialog extends Dialog {

    private ProvinceSelectListener listener;
    private ProvincePickerDismissListener dismissListener;
    private PlateNumberGridAdapter adapter;

    public ProvincePickerDialog(Context context, ProvinceSelectListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_plate_picker);
        RecyclerView grid = findViewById(R.id.recyclerView);
        grid.setLayoutManager(new MyGridLayoutManager(context, 8));
        adapter = new PlateNumberGridAdapter(context);
        adapter.setSelectedValue("");
        adapter.addAll(Arrays.asList(context.getResources().getStringArray(R.array.plate_provinces)));
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProvincePickerDialog.this.listener.onProvinceSelected(adapter.getItem(position));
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

    public void setSelectedProvince(String province) {
        adapter.setSelectedValue(province);
    }

    public void setDismissListener(ProvincePickerDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showDialog() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }

    public interface ProvinceSelectListener {
        void onProvinceSelected(String province);
    }

    public interface ProvincePickerDismissListener {
        void onDismiss();
    }
}
