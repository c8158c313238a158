// Stand-in for the Hikvision cloud open SDK's callback: the type App's set-up hands in.
package com.hikvision.cloud.sdk.core;

public interface OnCommonCallBack {
    void onSuccess();

    void onFailed(Exception e);
}
