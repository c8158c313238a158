/*
 * Shows the searched word in a message dialog whose only button closes it. The word is set once,
 * in the constructor.
 */
package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ziwei.ownersapp.R;

/**
 * Tells that the searched word has no rubbish category.
 */
public class RubbishNoClassifyDialog extends Dialog {

    public RubbishNoClassifyDialog(Context context, String searchStr) {
        super(context, R.style.DefaultDialog);
        setContentView(R.layout.dialog_rubbish_no_classify);
        ((TextView) findViewById(R.id.txt_rubbish_name)).setText(searchStr);
        // The OK button only closes the dialog and reports nothing to the caller.
        findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }
}
