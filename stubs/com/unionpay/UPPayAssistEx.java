// Stand-in for com.unionpay.UPPayAssistEx (UnionPay UPPay SDK), a billing stand-in. startPay opens the stand-in
// pay screen (com.unionpay.uppay.PayActivity) for a result; that screen answers "cancel" in the extra
// "pay_result" unless a test has called answerWith. There is no secure-element pay on this device, so
// getSEPayInfo answers with an error.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    private static volatile String payResult = "cancel";

    /** For tests only: the pay_result ("success", "fail" or "cancel") the pay screen answers. */
    public static void answerWith(String result) {
        payResult = result;
    }

    public static String answer() {
        return payResult;
    }

    public static int startPay(Context context, String spId, String sysProvide, String tn, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return 0;
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError(null, null, "01", "no secure-element pay on this device");
    }
}
