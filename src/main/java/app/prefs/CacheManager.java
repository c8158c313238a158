/*
 * Keeps one lazily created PrefsStore on the default preferences file and passes int reads and
 * writes straight to it.
 */
package app.prefs;

import android.content.Context;

import java.util.HashMap;

public class CacheManager {

    private static CacheManager instance = null;

    private PrefsStore store = null;

    private CacheManager(Context context)
    {
        store = new PrefsStore(context);
        new HashMap<String, String>();

    }

    /**
     * The first call needs a non-null context; until one is given, null is returned.
     */
    public static CacheManager getInstance(Context context)
    {
        if (instance == null && context != null)
        {
            synchronized (CacheManager.class)
            {
                if (instance == null && context != null)
                {
                    instance = new CacheManager(context);
                }
            }
        }

        return instance;
    }
    public void putInt(String key, int value)
    {
        store.putInt(key,value);
    }
    /**
     * The second argument is the value returned when the key is absent.
     */
    public int getInt(String key,int value){
        return store.getInt(key,value);
    }
}
