// Stand-in for the Tencent MTA SDK's settings store com.tencent.wxop.stat.common.g (the name is the SDK's own):
// reads and writes one string in Settings.System.
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.provider.Settings;

public class g {
    private static g instance;
    private final Context context;

    private g(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g(context);
        }
        return instance;
    }

    public String a(String key) {
        return Settings.System.getString(context.getContentResolver(), key);
    }

    public void a(String key, String value) {
        Settings.System.putString(context.getContentResolver(), key, value);
    }
}
