// Stand-in for com.unionpay.UPQuerySEPayInfoCallback (UnionPay UPPay SDK): the answer to a query for a phone
// maker's secure-element pay (e.g. Samsung Pay).
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
