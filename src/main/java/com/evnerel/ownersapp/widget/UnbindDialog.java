package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ziwei.ownersapp.R;

/**
 * Asks before a car is unbound; 确定 hands on to the listener, both buttons close the dialog.
 */
public class UnbindDialog extends Dialog implements View.OnClickListener {

    private UnbindListener listener;

    public UnbindDialog(Context context, UnbindListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        // Shows the text the shared layout holds; nothing replaces it.
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes for either button; only 确定 calls the listener.
        dismiss();
        if (v.getId() == R.id.txt_ok) {
            listener.onConfirm();
        }
    }

    public interface UnbindListener {
        void onConfirm();
    }
}
