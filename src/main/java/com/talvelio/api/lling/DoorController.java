/*
 * Entry point that turns an open-door request into a call on one opener. openDoor stores the
 * callback and config, parses the keys into license records, and checks permission and type.
 * startOpen then gets an opener from selectOpener and passes it the records and a
 * CallbackForwarder. That forwarder reads these stored fields and may call startOpen again, so the
 * fields belong to the current open and a later request replaces them.
 */
package com.talvelio.api.lling;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.license.LicenseRecord;
import app.prefs.CacheManager;
import com.talvelio.api.lling.connect.ConnectorManager;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;
import com.talvelio.api.lling.util.KeyParser;
import com.talvelio.api.lling.util.SystemInfo;
import com.talvelio.api.lling.wifi.DoorOpenManager;

import java.util.List;

/**
 * <pre>
 * 开门动作入口
 * 在cache维护WIFI/BLE开门次数<br/> 
 * 作用是：用于控制wifi/ble开门选择
 * </pre>
 */
public class DoorController {
	private static DoorController instance = null;

	private Context context = null;
	private KeyParser keyParser = null;

	private ConnectCallback stateCallback = null;
	ConnectCallback userCallback = null;

	private List<LicenseRecord> devices;
	private String actionPrefix = null;

	private boolean bleSupported = false;

	/**
	 * Holds one success count per open type, keyed by usageKeyPrefix plus the type, e.g.
	 * KEY_OD_CNT2.
	 */
	CacheManager usageCache = null;
	/** WIFI/BLE开门次数存储key前缀 **/
	String usageKeyPrefix = "KEY_OD_CNT";

	/**开门时的参数**/
	LLingOpenDoorConfig currentConfig = null;


	/**
	 * Cleared by CallbackForwarder when an open ends.
	 */
	Boolean openInProgress;
	
	private DoorController(Context context) {
		super();
		if (context != null) {
			this.context = context;
		} else {
			throw new NullPointerException("function initConf for params:Context is null!");
		}
		stateCallback = new CallbackForwarder(this);
		this.actionPrefix = BleUtils.getPackageName(context);
		this.keyParser = new KeyParser(context);

		bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

		bleSupported = isBleAvailable();
		usageCache = CacheManager.getInstance(context);
	}

	/**
	 * Lazily creates one shared controller; the context matters only on the first call.
	 */
	public static DoorController getInstance(Context context) {
		if (instance == null && context != null) {
			synchronized (DoorController.class) {
				if (instance == null && context != null) {
					instance = new DoorController(context);
				}
			}
		}
		return instance;
	}

	private boolean isBleAvailable() {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return isBleCompatible();
		}
		return false;
	}

	private boolean isSupportedType(int type) {
		boolean result = false;
		switch (type) {
		case 1:
		case 2:
		case 8:
		case 9:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Without BLE support every type goes to DoorOpenManager. Type 1 uses ConnectorManager, type 9
	 * lets shouldUseBle choose, type 8 uses ConnectorManager if any parsed record has type 3 or 5,
	 * and anything else uses DoorOpenManager.
	 */
	private Connector selectOpener(int type) {
		Connector opener = null;
		if (!bleSupported) {
			opener = DoorOpenManager.getInstance(context);
		} else {
			switch (type) {
			case 1:
				opener = ConnectorManager.getInstance(context);
				break;
			case 9:
				if (shouldUseBle()) {
					opener = ConnectorManager.getInstance(context);
				} else {
					opener = DoorOpenManager.getInstance(context);
				}
				break;
			case 8:
				for (LicenseRecord device : devices) {
					if (device.getType() == 3
							|| device.getType() == 5) {
						opener = ConnectorManager.getInstance(context);
						return opener;
					}
				}

				opener = DoorOpenManager.getInstance(context);
				break;
			default:
				opener = DoorOpenManager.getInstance(context);
				break;
			}
		}
		return opener;
	}

	private boolean isBleCompatible() {
		// 获取当前android版本
		String brand = null;
		String osVersion = SystemInfo.getSystemVersion();
		brand = SystemInfo.getSystemBrand();
		// Only samsung devices on OS versions 4.1.2, 4.2.1 or 4.2.2 are treated as incompatible;
		// an empty brand or version passes.
		if (!TextUtils.isEmpty(brand) && brand.trim().equals("samsung")) {
			if (!TextUtils.isEmpty(osVersion)) {
				if ((("4.1.2")).equals(osVersion) || (("4.2.2")).equals(osVersion) || (("4.2.1")).equals(osVersion)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Needs devices set by a prior openDoor; CallbackForwarder also calls it to retry as type 2.
	 */
	final void startOpen(int type) {
		selectOpener(type).open(devices, type, stateCallback);
	}

	/**
	 * Prefers BLE until either count exceeds 50, then only while WIFI successes lead BLE by at
	 * most 50. Example: wifi 80 and ble 20 give a lead of 60, which is over 50, so false; wifi 40
	 * and ble 10 stay under the threshold, so true.
	 */
	private boolean shouldUseBle() {
		int useWifiCount = this.usageCache.getInt(usageKeyPrefix + 2, 0);
		int useBleCount = this.usageCache.getInt(usageKeyPrefix + 1, 0);
		BleLog.info("wifiUsedCount=" + useWifiCount + ",bleUsedCount=" + useBleCount);

		if (useWifiCount > 50 || useBleCount > 50) {
			return (useWifiCount - useBleCount) <= 50;
		}

		return true;
	}

	/**
	 * 开门动作入口,开门过程中通过callback回调开门状态
	 * 
	 * @param config
	 * @param callback
	 */
	public void openDoor(LLingOpenDoorConfig config, ConnectCallback callback) {
		String sysVersion = SystemInfo.getSystemVersion();
		String sysModel = SystemInfo.getSystemModel();
		String sysBrand = SystemInfo.getSystemBrand();
		BleLog.info("sysVersion:" + sysVersion);
		BleLog.info("sysModel:" + sysModel);
		BleLog.info("sysBrand:" + sysBrand);

		userCallback = callback;
		currentConfig = config;
		if (config.getKeyAndLLingId() != null) {
			BleLog.info("加载新配置");
			devices = keyParser.parseKeyMap(config.getKeyAndLLingId(), true);
		} else {
			BleLog.info("加载旧配置");
			devices = keyParser.parseKeyArray(config.getOpenKeys(), true);

		}
		
		if (config == null) {
			// 未找到Key,没有一个Key是可用的
			BleUtils.sendBroadcast(context, actionPrefix + ".act.LLING_KEYS_NOFOUND_VERIFY_ERROR", null);
			return;
		}
		// From Android 6.0 (API 23) the coarse-location permission is checked first; failure goes
		// through stateCallback as result 6, which CallbackForwarder forwards without fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", BleUtils.getPackageName(context)) != PackageManager.PERMISSION_GRANTED) {
				stateCallback.onOpenFaild(6, config.getType(), null, null, null);
				Log.i("BORTURN1", "check permission faild:6");
				return;
			}
		}
		// Types 10, 11 and 12 pass LLingOpenDoorConfig's check but land here, ending with a
		// broadcast and no user callback.
		if (!isSupportedType(config.getType())) {
			// 暂时不支持的类型
			BleUtils.sendBroadcast(context, actionPrefix + ".act.OPEN_NOFOUND_OPERATOR_ERROR", null);
			return;
		}
		startOpen(config.getType());

	}

}
