/*
 * Keeps the encoded MID record by handing it to com.tencent.wxop.stat.common.g under a key from
 * MidUtil.decode. The store counts as available only while WRITE_SETTINGS is granted.
 */
package app.deviceid;

import android.content.Context;
import android.util.Log;

public final class SettingsMidStore extends MidStore {

	public SettingsMidStore(Context context) {
		super(context);
	}
	@Override
	protected final void write(String rawjson) {
		// Reads and writes lock this instance, so a read and a write on the same store never
		// interleave.
		synchronized (this) {
			Log.i("MID", "write mid to Settings.System");
			com.tencent.wxop.stat.common.g.a(this.context).a(MidUtil.decode(""), rawjson);
		}
	}

	@Override
	protected final boolean isAvailable() {
		return MidUtil.hasPermission(this.context, "android.permission.WRITE_SETTINGS");
	}

	@Override
	protected final String read() {
		 String rawjson = null;
		 synchronized (this) {
				Log.i("MID", "read mid from Settings.System");
			rawjson = com.tencent.wxop.stat.common.g.a(context).a(
					MidUtil.decode(""));
		 }
		return rawjson;
	}
}
