// Stand-in for the Hikvision cloud open SDK (a video intercom service that can't be had here):
// its setters chain, and init reports a failure since no cloud is reached.
package com.hikvision.cloud.sdk;

import android.content.Context;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;

public class CloudOpenSDK {
    private static final CloudOpenSDK INSTANCE = new CloudOpenSDK();

    public static CloudOpenSDK getInstance() {
        return INSTANCE;
    }

    public CloudOpenSDK setLogDebugMode(boolean debug) {
        return this;
    }

    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        return this;
    }

    public void init(Context context, String uuid, OnCommonCallBack callBack) {
        callBack.onFailed(new IllegalStateException("no Hikvision cloud here"));
    }
}
