/*
 * Dispatches keyboard messages by code to the keyboard's optional show, hide and editor-change
 * listeners, and records the new editor index.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final /* synthetic */ UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(UPSaftyKeyboard uPSaftyKeyboard) {
        this.keyboard = uPSaftyKeyboard;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // 0: keyboard shown, 1: keyboard hidden, 2: active editor changed (arg1)
        switch (message.what) {
            case 0:
                if (this.keyboard.onShowListener != null) {
                    this.keyboard.onShowListener.onShow();
                }
                return true;
            case 1:
                if (this.keyboard.onHideListener != null) {
                    this.keyboard.onHideListener.onHide();
                }
                // Runs after the hide listener and even when no hide listener is set.
                UPSaftyKeyboard.onKeyboardHidden(this.keyboard);
                return true;
            case 2:
                // Stored before notifying, so the listener receives the same index the keyboard
                // now holds.
                this.keyboard.currentEditor = message.arg1;
                if (this.keyboard.onEditorChangeListener != null) {
                    this.keyboard.onEditorChangeListener.onEditorChanged(this.keyboard.currentEditor);
                }
                return true;
            default:
                // Returning false lets the Handler's own handleMessage process any other codes.
                return false;
        }
    }
}
