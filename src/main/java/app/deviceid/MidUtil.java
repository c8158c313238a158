/*
 * Static helpers shared by the MID stores. They check whether a MID string is empty or valid, pass
 * JSON through encode and decode unchanged, read the device's ANDROID_ID and Wi-Fi MAC, check a
 * permission, and put a JSON key only when its value is non-empty.
 */
package app.deviceid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class MidUtil {

	static boolean isNotEmpty(String s) {
		return !TextUtils.isEmpty(s);
	}

	/**
	 * MidInfo starts with mid "0", which counts as no MID.
	 */
	static boolean isMidValid(String mid) {
		// TextUtils.isEmpty is true for both null and "", so null, "" and "0" all count as no MID.
		return isNotEmpty(mid) && !"0".equals(mid);
	}

	/**
	 * The stores keep the JSON as it is.
	 */
	static String encode(String s) {
		return s;
	}

	static String decode(String s) {
		return s;
	}

	static String getFirstValue(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static String getSecondValue(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Returns null when the Wi-Fi service or its connection info is absent. getConnectionInfo
		// is called once for the test and again for the read.
		return wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
	}

	static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	static void putJson(JSONObject json, String key, String value) throws JSONException {
		if (isNotEmpty(value)) {
			json.put(key, value);
		}
	}
}
