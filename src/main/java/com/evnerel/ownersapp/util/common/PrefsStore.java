/*
 * Reads typed values from one private SharedPreferences file, picking the getter by the runtime
 * type of the caller's default value.
 */
package com.evnerel.ownersapp.util.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("quality_level_value",
                Context.MODE_PRIVATE);
        prefs.edit();

    }

    /**
     * A default of Integer 5 calls getInt with 5 and returns a boxed int; a null default or any
     * other type falls back to getString with null, so callers cast the result.
     */
    public Object getValue(String key, Object defaultValue) {
        if (defaultValue instanceof String)
            return prefs.getString(key, (String) defaultValue);
        if (defaultValue instanceof Integer)
            return prefs.getInt(key, ((Integer) defaultValue).intValue());
        if (defaultValue instanceof Boolean)
            return prefs.getBoolean(key, ((Boolean) defaultValue).booleanValue());
        if (defaultValue instanceof Float)
            return prefs.getFloat(key, ((Float) defaultValue).floatValue());
        if (defaultValue instanceof Long)
            return prefs.getLong(key, ((Long) defaultValue).longValue());
        return prefs.getString(key, null);
    }
}
