/*
 * Shows a register / cancel prompt. Each button closes the dialog and calls the listener method
 * that matches it, leaving navigation to the caller.
 */
package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ziwei.ownersapp.R;

/**
 * Tells a visitor that the feature needs an account, and offers to register.
 */
public class RegisterPromptDialog extends Dialog implements View.OnClickListener {

    private final RegisterPromptListener listener;

    public RegisterPromptDialog(Context context, RegisterPromptListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_register_prompt);
        findViewById(R.id.txt_register).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.txt_register) {
            listener.onRegister();
        } else {
            listener.onCancel();
        }
    }

    public interface RegisterPromptListener {
        void onRegister();

        void onCancel();
    }
}
