// Stand-in for com.igexin.sdk.PushManager (Getui push SDK). There is no push service here: initialize() connects
// to nothing. Messages reach the app's GTIntentService when an Intent carrying them starts it (see GTIntentService).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
