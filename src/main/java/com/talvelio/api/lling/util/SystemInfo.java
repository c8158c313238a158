/*
 * Returns the platform's release version, brand and model strings as Build reports them.
 */
package com.talvelio.api.lling.util;

import android.os.Build;

/**
 * 系统版本、品牌、型号
 */
public class SystemInfo {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
