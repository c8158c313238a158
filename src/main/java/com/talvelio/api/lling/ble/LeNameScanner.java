/*
 * Watches LE advertisements for devices whose name matches one of the given records and reports a
 * match, with its record, to a ScanResultListener. The constructor indexes the records by name.
 * Each onLeScan result goes through onDeviceFound, which chooses the device, sets the found flag
 * and stops the timer. start(), which replaces any earlier timer, schedules a ScanStopTask after
 * six seconds.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙低功耗扫描器 
 * 
 */
public class LeNameScanner extends ScanCallbackBase {
	/**
	 * 扫描到设备的回调接口
	 */
	private ScanResultListener callback = null;
	/**
	 * 扫描的次数
	 */
	private int scanCount = 0;
	/**
	 * 扫描超时,毫秒
	 */
	private int timeout = 6 * 1000;
	/**
	 * devices缓存等待连接的设备
	 */
	private HashMap<String, LicenseRecord> nameMap = null;
	/**
	 * 信号强度
	 */
	private int bestRssi = 0;
	/**
	 * 扫描到的设备
	 */
	private BluetoothDevice foundDevice = null;
	/**
	 * 存储搜索到的设备名称的列表
	 */
	private List<String> foundNames = null;

	/**
	 * Makes onDeviceFound call notifyResult only once, however many matching advertisements
	 * follow.
	 */
	private boolean found = false;
	/**
	 * 限时器
	 */
	private java.util.Timer timer = null;
	/**
	 * 限时器定时任务
	 */
	private TimerTask timeoutTask = new ScanStopTask(this);

	public LeNameScanner(List<LicenseRecord> deviceDescs,
			ScanResultListener callback, int scanCount) {
		this.callback = callback;
		this.scanCount = scanCount;
		this.nameMap = new HashMap<String, LicenseRecord>();
		for (LicenseRecord deviceDesc : deviceDescs) {
			// Keyed by name, so of several records sharing a name only the last is kept.
			nameMap.put(deviceDesc.getName(), deviceDesc);
			BleLog.info("查找设备名称为：" + deviceDesc.getName());
		}
		this.foundNames = new ArrayList<String>();

		// Arms the timer here; BleManager calls start() again when scanning begins, which replaces
		// this timer so the six seconds count from the scan start.
		this.start();
	}

	private synchronized void onDeviceFound(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		// The method locks this and the block also locks nameMap, so scan results arriving
		// together are handled one at a time.
		synchronized (this.nameMap) {
			if (nameMap.containsKey(device.getName())) {
				// bestRssi stays 0, so a negative rssi passes: a match at -60 gives 0 > -60,
				// foundDevice becomes that device, and the first match triggers notifyResult with
				// nameMap.get of its name.
				if (this.bestRssi > rssi) {
					this.foundDevice = device;
				}
				this.foundNames.add(device.getName());
			}

			if (foundNames.size() > 0 && !found) {
				found = true;
				this.notifyResult(this.nameMap.get(foundDevice.getName()),
						foundDevice);
				stopTimer();
			}
		}
	}

	/**
	 * 启动扫描定时器
	 */
	@Override
	public void start() {
		BleLog.info("启动扫描定时器");
		stopTimer();
		timer = new Timer("TIMER_LE_SCAN_TIMEOUT");
		timeoutTask = new ScanStopTask(this);
		timer.schedule(timeoutTask, timeout);
	}

	/**
	 * 返回扫描到的 设备
	 * 
	 * @param deviceDesc
	 * @param device
	 */
	public void notifyResult(LicenseRecord deviceDesc, BluetoothDevice device) {
		if (callback != null) {
			callback.onDeviceFound(deviceDesc, device);
		}
		stopTimer();
	}

	public void stopTimer() {
		// Timer.cancel drops the scheduled ScanStopTask; with timer already null this is a no-op,
		// so repeated calls are harmless.
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		BleLog.info("onLeScan:XYZ" + device.getName() + "==scanCount:"
				+ scanCount + "==scanRecord:" + scanRecord);
		// A non-positive count reports (null, null), which ScanFinishHandler turns into failure
		// code 5; this check runs on every advertisement.
		if (this.scanCount <= 0) {
			this.notifyResult(null, null);
			return;
		}

		onDeviceFound(device, rssi, scanRecord);
	}
}
