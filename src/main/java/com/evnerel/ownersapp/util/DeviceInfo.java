package com.evnerel.ownersapp.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息,获取手机的IMEI
 *
 */
public class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * 获取IMEI; the system refuses it to an app without READ_PHONE_STATE (and to every ordinary app
	 * since Android 10), and then the Android id stands in for it.
	 */
	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The id is null on devices without telephony, so it falls through to the Android id.
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (SecurityException e) {
		}
		// Reached both on null and on a refused permission, so a caller always gets one of the two
		// ids.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
