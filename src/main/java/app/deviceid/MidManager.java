/*
 * Singleton that keeps one MidStore per storage place (settings, file and default shared
 * preferences), keyed by bit flags. load asks them in that fixed order and returns the first
 * record whose MID passes MidUtil.isMidValid, else a default MidInfo. updateMid starts from that
 * best record, fills missing companion values, stamps the current time and passes the same record
 * to every store's save, so stores holding nothing or an invalid MID are brought in line.
 */
package app.deviceid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MidManager {

	private static MidManager instance;

	private Map<Integer, MidStore> stores = null;
	private Context appContext = null;

	private static final int SETTINGS = 0x01;
	private static final int FILE = 0x02;
	private static final int SHAREDPRE = 0x04;

	private MidManager(Context context) {
		// Only the application context is kept here; the stores receive the context passed in.
		this.appContext = context.getApplicationContext();
		this.stores = new HashMap<Integer, MidStore>(3);
		this.stores.put(SETTINGS, new SettingsMidStore(context));
		this.stores.put(FILE, new FileMidStore(context));
		this.stores.put(SHAREDPRE, new SharedPrefsMidStore(context));
	}

	/**
	 * Synchronized so concurrent first calls create one instance; later calls ignore their context
	 * argument.
	 */
	public static synchronized MidManager getInstance(Context context) {
		if (instance == null) {
			instance = new MidManager(context);
		}
		return instance;
	}

	// Returns the first valid MID found in the stores, in the given order
	private MidInfo pickBest(List<Integer> priority) {

		MidInfo m = null;
		if (priority.size() >= 0){
			for (Integer storekey : priority) {
				MidStore midstore = this.stores.get(storekey);
				if (midstore != null
				&& ((m = midstore.load()) != null)
				&& MidUtil.isMidValid(m.mid)) {
					return m;
				}
			}
		}
		return new MidInfo();
	}

	public final void updateMid(String mid) {
		MidInfo m = this.load();
		m.mid = mid;

		if (!MidUtil.isNotEmpty(m.firstValue)) {
			m.firstValue = MidUtil.getFirstValue(this.appContext);
		}
		if (!MidUtil.isNotEmpty(m.secondValue)) {
			m.secondValue = MidUtil.getSecondValue(this.appContext);
		}
		m.timestamp = System.currentTimeMillis();

        // HashMap iteration order is unspecified, so the order in which stores are written is not
        // fixed.
        for (Map.Entry<Integer, MidStore> entry : this.stores.entrySet()) {
        	MidStore msStore = entry.getValue();
			msStore.save(m);
        }
	}

	public final MidInfo load() {
		Integer[] keys = { SETTINGS, FILE, SHAREDPRE };
		List<Integer> priority = new ArrayList<Integer>(Arrays.asList(keys));

		return this.pickBest(priority);
	}
}
