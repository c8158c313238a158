/*
 * Adds a start() hook to the platform LE scan callback; BleManager calls it right after
 * startLeScan.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙扫描结果接口，扩展启动事件
 * 
 */
public abstract class ScanCallbackBase implements BluetoothAdapter.LeScanCallback {
	public abstract void start();
}
