// Stand-in for the UnionPay UPPay SDK's pay screen: there is no UnionPay here, so it closes at once with the
// answer UPPayAssistEx gives ("cancel" unless a test set another) in the extra "pay_result".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.answer()));
        finish();
    }
}
