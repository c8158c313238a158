/*
 * Template for one MID storage place: save turns a MidInfo into JSON, encodes it with
 * MidUtil.encode and hands it to write, while load reads, decodes and parses it back. Both run
 * only while isAvailable is true; load returns null when unavailable or when decoding gives null.
 */
package app.deviceid;

import android.content.Context;

public abstract class MidStore {

	protected Context context = null;

	protected MidStore(Context context) {
		this.context = context;
	}

	public final void save(MidInfo m) {
        if(m == null) {
            return;
        }
         String rawjson = m.toString();
		if (this.isAvailable()) {
			 rawjson = MidUtil.encode(rawjson);
			this.write(rawjson);
		}
	}

	/**
	 * MID写入
	 */
	protected abstract void write(String rawjson);

	/**
	 * 判断MID存储是否有效
	 */
	protected abstract boolean isAvailable();

	/**
	 * MID读取
	 */
	protected abstract String read();

	public final MidInfo load() {
		String rawjson = null;
        if(isAvailable()) {
	        rawjson = MidUtil.decode(read());
        }
        MidInfo m = null;

        if(rawjson != null) {
        	m = MidInfo.fromJson(rawjson);
        }

		return m;
	}
}
