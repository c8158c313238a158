package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ziwei.ownersapp.R;

/**
 * Asks the user to confirm before a form is submitted; setInfo replaces the question. 确定 hands
 * on to the listener, both buttons close the dialog.
 */
public class CarUnbindDialog extends Dialog implements View.OnClickListener {

    private CarUnbindListener listener;
    private TextView infoText;

    public CarUnbindDialog(Context context, CarUnbindListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        // The prompt below stays until setInfo replaces it.
        infoText = findViewById(R.id.txt_info);
        infoText.setText("请确认提交内容是否完整");
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
    }

    /**
     * Can be called any time after construction, before or while the dialog shows.
     */
    public void setInfo(String info) {
        infoText.setText(info);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Closes for either button, before the listener runs; cancel calls nothing.
        dismiss();
        if (v.getId() == R.id.txt_ok) {
            listener.onConfirm();
        }
    }

    public interface CarUnbindListener {
        void onConfirm();
    }
}
