/*
 * Shows a call / message / cancel choice under a title set by the caller. Each button closes the
 * dialog first. Call and message then go to the listener, and cancel reports nothing.
 */
package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ziwei.ownersapp.R;

/**
 * Asks how to reach the property manager: a call or a text message. The title shows who is
 * reached.
 */
public class ContactPropertyDialog extends Dialog implements View.OnClickListener {

    private final ContactActionListener listener;
    private final TextView titleText;

    public ContactPropertyDialog(Context context, ContactActionListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_contact_property);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.send_call).setOnClickListener(this);
        findViewById(R.id.send_msg).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    /**
     * Overridden so the text lands in the layout's own title view rather than the window title.
     * titleText is set in the constructor, so calling this earlier is not possible.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every button, and only the two action buttons reach the listener.
        dismiss();
        if (v.getId() == R.id.send_call) {
            listener.onCall();
        } else if (v.getId() == R.id.send_msg) {
            listener.onMessage();
        }
    }

    public interface ContactActionListener {
        void onCall();

        void onMessage();
    }
}
