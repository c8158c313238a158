/*
 * Base callback that the request classes drive: onStart runs first on every delivery, then
 * onSuccess, onFailure or handleError. The defaults only show toasts through the held Context, and
 * a null Context suppresses them all.
 */
package com.evnerel.ownersapp.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

/**
 * 请求回调
 */
public class ResponseCallback<T> {
    private Context context;


    public ResponseCallback(Context context) {
        this.context = context;
    }


    public void onStart() {

    }

    protected void onSuccess(String url, T result) {
    }

    protected void onFailure(String message, String code) {
        showToast(message);
    }

    /**
     * code is the type from deliverError. Types 3 and 4 share the timeout text, 5 shows the raw
     * message, and 1 or anything else shows the generic error.
     */
    protected void handleError(int code, String message) {
        if (context == null) return;
        switch (code) {
            case 3:
                showToast(context.getString(R.string.timeout_tip));
                break;
            case 4:
                showToast(context.getString(R.string.timeout_tip));
                break;
            case 5:
                showToast("SERVER ERR : " + message);
                break;
            case 2:
                // For type 2, the wording depends on whether the error message contains "Network".
                if (message.contains("Network")) {
                    showToast(this.context.getString(R.string.no_network));
                } else {
                    showToast(this.context.getString(R.string.server_error));
                }
                break;
            default:
                showToast(context.getString(R.string.request_erro));

        }
    }

    protected void showToast(String message) {
        // Empty messages are dropped, so failures with no server message show no toast.
        if (!TextUtils.isEmpty(message) && context != null)
            ToastUtil.showToast(context, message);
    }
}
