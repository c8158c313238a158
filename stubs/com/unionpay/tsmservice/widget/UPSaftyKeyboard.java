// Stand-in for com.unionpay.tsmservice.widget.UPSaftyKeyboard (UnionPay TSM SDK's secure keyboard): the listener
// fields and the hidden-callback that the in-repo UPSaftyKeyboard$1 (its message handler) uses.
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor;

    /** Called after the hide listener; the stand-in keeps no keyboard state to release. */
    static void onKeyboardHidden(UPSaftyKeyboard keyboard) {
    }
}
