/*
 * Holds three public static, non-final settings that any code can reassign.
 */
package com.evnerel.ownersapp.util.prefs;

public class AppConstants {

    public static String uuid = "YOUR_APP_UUID";
    public static int mode = 1;
    public static String label = "HJHJHJ";
}
