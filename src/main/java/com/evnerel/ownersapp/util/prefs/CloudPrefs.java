/*
 * Stores one key/value pair in a private SharedPreferences file, choosing the typed put method
 * from the value's runtime class. The nested helper looks up Editor.apply by reflection once, when
 * first used. It calls apply and falls back to commit when apply is absent or the reflective call
 * throws.
 */
package com.evnerel.ownersapp.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CloudPrefs {

    private static final String CLOUD_DATA = "hik_cloud_data";

    public static void putValue(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(CLOUD_DATA,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString() text. A null value reaches this line and
            // throws NullPointerException.
            editor.putString(key, object.toString());
        }

        // Nothing is written until this call: apply writes in the background, while commit writes
        // before returning.
        ApplyCompat.applyOrCommit(editor);
    }

    /**
     * Uses apply() when it is available, otherwise falls back to commit().
     */
    private static class ApplyCompat {
        /**
         * Resolved once, when the helper class is first loaded, so the reflection cost is paid a
         * single time.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ex) {
                return null;
            }
        }

        public static void applyOrCommit(final SharedPreferences.Editor editor) {
            // Reflection failures are swallowed so that control falls through to commit and the
            // value is still saved.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
