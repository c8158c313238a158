/*
 * Wraps one SharedPreferences file, either the default "LLING_SDK_cache" or one named by the
 * caller, with typed getters and setters that commit each change.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存存储
 */
public class PrefsStore {

    private SharedPreferences prefs = null;

    public PrefsStore(Context context)
    {
        prefs = context.getSharedPreferences("LLING_SDK_cache",Context.MODE_PRIVATE);
    }

    public PrefsStore(Context context, String key)
    {
        prefs = context.getSharedPreferences(key,Context.MODE_PRIVATE);
    }

    /**
     * Getters return the passed value when the key is absent.
     */
    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    public String getString(String key, String value)
    {
        return prefs.getString(key, value);
    }

    public void putInt(String key, int value)
    {
        // commit writes synchronously, so the value is stored by the time the call returns.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
