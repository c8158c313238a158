/*
 * Holds a device MID with two companion values and the time it was generated, and converts it to
 * and from JSON; MidStore saves the toString form and rebuilds objects with fromJson. Defaults are
 * null, "0" and 0, so an empty or unparsable input yields a MidInfo whose mid is "0".
 */
package app.deviceid;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class MidInfo {

	String firstValue = null;

	String secondValue = null;

	/**
	 * 设备MID
	 */
	String mid = "0";

	/**
	 * 生成MID的时间
	 */
	long timestamp = 0;

	static MidInfo fromJson(String json) {
		MidInfo m = new MidInfo();
		if (MidUtil.isNotEmpty(json)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
				if (!obj.isNull("")) {
					m.firstValue = obj.getString("");
				}
				if (!obj.isNull("")) {
					m.secondValue = obj.getString("");
				}
				if (!obj.isNull("mid")) {
					m.mid = obj.getString("mid");
				}
				if (!obj.isNull("")) {
					m.timestamp = obj.getLong("");
				}
			} catch (JSONException e) {
				Log.w("MID", e);
			}
		}
		return m;
	}

	private JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			MidUtil.putJson(json, "", this.firstValue);
			MidUtil.putJson(json, "", this.secondValue);
			MidUtil.putJson(json, "mid", this.mid);
			json.put("", this.timestamp);
		} catch (JSONException e) {
            Log.w("MID", e);
		}

		return json;
	}

	public final String getMid() {
		return this.mid;
	}

	@Override
	public final String toString() {
		return this.toJson().toString();
	}
}
