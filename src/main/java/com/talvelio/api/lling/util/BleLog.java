/*
 * Wraps android.util.Log so that every call is dropped unless the static enabled flag is true.
 * info, debug and error use the fixed TAG, and the two tagged methods take the tag from the
 * caller.
 */
package com.talvelio.api.lling.util;

import android.util.Log;

public class BleLog {

    /**
     * 是否启用日志处理
     */
    public static boolean enabled;

    private static String TAG = "BORTURN";

    public static void info(String s) {
        if (enabled) {
            Log.i(TAG, s);
        }
    }

    public static void infoTagged(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String s) {
        if (enabled) {
            Log.d(TAG, s);
        }
    }

    public static void logInfoTagged(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

}
