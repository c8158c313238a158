/*
 * Keeps the encoded MID record in the app's default SharedPreferences under a key produced by
 * MidUtil.decode. It reports itself always available, so MidStore never skips it on save or load.
 */
package app.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class SharedPrefsMidStore extends MidStore {

	public SharedPrefsMidStore(Context context) {
		super(context);
	}

	@Override
	protected final void write(String rawjson) {
		synchronized (this) {
			Log.i("MID", "write mid to sharedPreferences");
			SharedPreferences uniqueIdPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = uniqueIdPrefs.edit();
			editor.putString(MidUtil.decode(""), rawjson);
            // commit writes synchronously and blocks the caller until the value is stored, unlike
            // apply.
            editor.commit();
		}
	}

	@Override
	protected final boolean isAvailable() {
		return true;
	}

	@Override
	protected final String read() {
		 String rawjson = null;
		 synchronized (this) {
				Log.i("MID", "read mid from sharedPreferences");
				SharedPreferences uniqueIdPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
				// Gives null when nothing has been saved under this key yet.
				rawjson = uniqueIdPrefs.getString(MidUtil.decode(""), null);
		 }
		 return rawjson;
	}
}
