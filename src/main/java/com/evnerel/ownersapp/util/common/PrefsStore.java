package com.evnerel.ownersapp.util.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        // All instances share the one private preferences file named here.
        prefs = context.getSharedPreferences("quality_level_value",
                Context.MODE_PRIVATE);
        prefs.edit();

    }

    /**
     * Picks the typed getter from the runtime type of the default, so the default must be non-null
     * and of the stored type; any other type, null included, falls back to getString with a null
     * default.
     */
    public Object getValue(String key, Object defalutValue) {
        if (defalutValue instanceof String)
            return prefs.getString(key, (String) defalutValue);
        if (defalutValue instanceof Integer)
            return prefs.getInt(key, ((Integer) defalutValue).intValue());
        if (defalutValue instanceof Boolean)
            return prefs.getBoolean(key, ((Boolean) defalutValue).booleanValue());
        if (defalutValue instanceof Float)
            return prefs.getFloat(key, ((Float) defalutValue).floatValue());
        if (defalutValue instanceof Long)
            return prefs.getLong(key, ((Long) defalutValue).longValue());
        return prefs.getString(key, null);
    }
}
