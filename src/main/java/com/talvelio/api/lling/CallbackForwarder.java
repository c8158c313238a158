/*
 * Relays connector events to the DoorController's user callback, clearing the controller's
 * openInProgress flag on final outcomes and counting successful opens per type in its usage cache;
 * a failed type-1 open is retried as type 2 when the request's config type is 8 or 9.
 */
package com.talvelio.api.lling;

import com.talvelio.api.lling.util.BleLog;

class CallbackForwarder implements ConnectCallback  {
	private final DoorController controller;
CallbackForwarder(DoorController controller) {
	super();
	this.controller = controller;
}

@Override
public void onConnectting(String sn, String deviceId, int type) {
	if (controller.userCallback != null) {
		controller.userCallback.onConnectting(sn, deviceId, type);
	}
}

@Override
public void onFoundDevice(String sn, String deviceId, int type) {
	if (controller.userCallback != null) {
		controller.userCallback.onFoundDevice(sn, deviceId, type);
	}
}

@Override
public void onOpenFaild(int result, int type, String sn, String deviceId, String msg) {
	BleLog.info("onOpenFaild************1");
	// Result 6 comes from openDoor's failed location-permission check, so it is forwarded at once
	// with no fallback.
	if (result == 6) {
		controller.openInProgress = Boolean.FALSE;
		if (controller.userCallback != null) {
			controller.userCallback.onOpenFaild(result, type, sn, deviceId, msg);
		}
		return;
	} 
	if (type == 2) {
		if (controller.userCallback != null) {
			controller.userCallback.onOpenFaild(result, type, sn, deviceId, msg);
		} 
		controller.openInProgress = Boolean.FALSE;
	} else if (type == 1) {
		BleLog.info("onOpenFaild************2");
		// Here the failure is not forwarded: startOpen(2) reruns the open with the same devices
		// and this forwarder, so the user hears only the type-2 outcome.
		if (controller.currentConfig.getType() == 9 || controller.currentConfig.getType() == 8) {
			// BLE 开门不成功时，需要进行WIFI开门。
			BleLog.info("BLE失败，使用WIFI开门");
			controller.startOpen(2);

		} else {
			controller.openInProgress = Boolean.FALSE;
			controller.userCallback.onOpenFaild(result, type, sn, deviceId, msg);
		}
	}
}

@Override
public void onOpenSuccess(String sn, String deviceId, int type) {
	if (controller.userCallback != null) {
		controller.userCallback.onOpenSuccess(sn, deviceId, type);
	}
	controller.openInProgress = Boolean.FALSE;
	if (controller.currentConfig != null) {
		if (controller.currentConfig.getType() == 9 || controller.currentConfig.getType() == 8) {
			// Example: a type-1 success increments KEY_OD_CNT1, one of the two counts shouldUseBle
			// compares.
			String lastKey = controller.usageKeyPrefix + type;
			int useCount = controller.usageCache.getInt(lastKey, 0);
			controller.usageCache.putInt(lastKey, ++useCount);
			BleLog.info("cache=" + controller.usageKeyPrefix + type + ",value=" + controller.usageCache.getInt(lastKey, 0));
		}
	}
}
}
