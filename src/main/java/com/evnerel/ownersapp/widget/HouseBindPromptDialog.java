/*
 * Shows a bind / cancel prompt. Each button closes the dialog and then calls the matching listener
 * method, so the caller decides what binding or cancelling leads to.
 */
package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ziwei.ownersapp.R;

/**
 * Tells a signed-in owner without a bound house that the feature needs one, and offers to bind.
 */
public class HouseBindPromptDialog extends Dialog implements View.OnClickListener {

    private final HouseBindListener listener;

    public HouseBindPromptDialog(Context context, HouseBindListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_house_bind_prompt);
        findViewById(R.id.txt_bind).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.txt_bind) {
            listener.onBind();
        } else {
            listener.onCancel();
        }
    }

    public interface HouseBindListener {
        void onBind();

        void onCancel();
    }
}
