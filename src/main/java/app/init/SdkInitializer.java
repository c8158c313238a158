/*
 * Constructing this object prepares the SDK helpers in order: the JSON helper and cache
 * singletons, the BLE utilities, then a KeyParser built with the context and not kept.
 */
package app.init;

import android.content.Context;

import app.prefs.CacheManager;

import com.talvelio.api.lling.util.BleUtils;
import com.talvelio.api.lling.util.JsonHelper;
import com.talvelio.api.lling.util.KeyParser;

public class SdkInitializer {
    public SdkInitializer(Context context) {
        JsonHelper.getInstance();
        CacheManager.getInstance(context);
        BleUtils.init(context);
        new KeyParser(context);
    }
}
