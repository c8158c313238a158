package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;

/**
 * Contract for broadcasts registered through registerStateReceiver with an action list.
 */
public interface WifiStateListener {
    /**
     * 接收已注册的广播
     * 
     * @param context
     * @param intent
     */
    void onReceive(Context context, Intent intent);
}
