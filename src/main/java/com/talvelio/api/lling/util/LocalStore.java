/*
 * Keeps one string under the key "value" in a private preferences file named by the store. Byte
 * arrays are stored as Base64 text.
 */
package com.talvelio.api.lling.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * One value kept in its own SharedPreferences file, named by the store.
 */
public class LocalStore {

    private final SharedPreferences prefs;

    private LocalStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static LocalStore open(Context context, String name) {
        return new LocalStore(context, name);
    }

    public String getString() {
        // An empty string is returned when nothing has been stored yet.
        return prefs.getString("value", "");
    }

    public void putString(String value) {
        // commit writes synchronously, so a read right after this sees the value.
        prefs.edit().putString("value", value).commit();
    }

    public void putBytes(byte[] value) {
        // NO_WRAP keeps the Base64 text on one line.
        putString(Base64.encodeToString(value, Base64.NO_WRAP));
    }
}
