/*
 * Shows a two-item list dialog and reports the tapped row to the listener as method 1 or 2. Call
 * setListener before showDialog, because a tap made while no listener is set is dropped.
 */
package com.evnerel.ownersapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks how a callee is added: from the app's household members (method 1) or by phone number
 * (method 2).
 */
public class AddMethodDialog {
    private final Context context;
    private AddMethodListener listener;

    public AddMethodDialog(Context context) {
        this.context = context;
    }

    public void setListener(AddMethodListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        new AlertDialog.Builder(context).setTitle("添加方式")
                .setItems(new String[]{"APP用户", "电话号码"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the zero-based row, so "APP用户" gives 1 and "电话号码" gives 2.
                            // The list dialog closes on a tap whether or not a listener is set.
                            listener.onAddMethodSelected(which + 1);
                        }
                    }
                }).show();
    }

    public interface AddMethodListener {
        void onAddMethodSelected(int method);
    }
}
