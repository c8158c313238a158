// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK), a billing stand-in: no payment is made. payV2 answers
// "6001" (the user cancelled) unless a test has called answerWith to set another result status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the result status the next payV2 calls answer. */
    public static void answerWith(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "cancelled" : "");
        return result;
    }
}
