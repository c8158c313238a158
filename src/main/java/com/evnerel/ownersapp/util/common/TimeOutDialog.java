/*
 * Shows a centered dialog with a recollect button and a return button, and passes each click to a
 * TimeOutListener. The layout and window size are set in onCreate, so they apply when the dialog
 * is first shown. The listener can be set at any point before a click.
 */
package com.evnerel.ownersapp.util.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ziwei.ownersapp.R;

public class TimeOutDialog extends Dialog implements View.OnClickListener {

    private TimeOutListener listener;

    private Context context;

    public TimeOutDialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.context = context;
    }

    /**
     * The width is the display width run through px2dip, reduced by 40, then converted back
     * through dip2px, and the height wraps the content. The changed attributes only take effect
     * once they are written back with setAttributes.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_out, null);
        setContentView(view);

        Window window = getWindow(); // 得到对话框的窗口
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams wl = window.getAttributes();
        int curDisplayWidth = DensityUtils.getDisplayWidth(getContext());

        wl.width = DensityUtils.dip2px(getContext(), (DensityUtils.px2dip(getContext(), curDisplayWidth) - 40));
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        Button recollect = view.findViewById(R.id.btn_dialog_recollect);
        recollect.setOnClickListener(this);
        Button returnBtn = view.findViewById(R.id.btn_dialog_return);
        returnBtn.setOnClickListener(this);
    }

    public void setListener(TimeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing, and neither branch dismisses the dialog, so
        // closing it is left to the listener.
        switch (v.getId()) {
            case R.id.btn_dialog_recollect:
                if (listener != null) {
                    listener.onRecollect();
                }
                break;
            case R.id.btn_dialog_return:
                if (listener != null) {
                    listener.onReturn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public interface TimeOutListener {
        void onRecollect();

        void onReturn();
    }
}
