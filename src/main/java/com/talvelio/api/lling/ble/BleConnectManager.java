/*
 * Runs a scan-then-connect session over BLE for a list of license records and reports the outcome
 * to a ConnectCallback. connect stores the listener and the retry budget, then posts a
 * ScanStartTask on the main looper. Scan and connection helpers call back into the package-private
 * notify and retry methods here. notifyOpenFailed and notifyOpenSuccess both end by posting a
 * cancel that closes the GATT link. getInstance hands out one shared instance, which owns one
 * BleManager and the main-thread Handler that every posted step uses.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.license.LicenseRecord;
import app.logupload.LogUploader;
import com.talvelio.api.lling.ConnectCallback;
import com.talvelio.api.lling.connect.AbstractConnector;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;

import java.util.List;

public class BleConnectManager extends AbstractConnector {

	private static BleConnectManager instance = null;
	BluetoothDevice device;
	BleManager bleManager = null;
	private ConnectCallback listener = null;
	/**
	 * Built once in the constructor and given to each LeNameScanner that ScanStartTask creates, so
	 * every scan reports to the same handler.
	 */
	ScanResultListener scanCallback = null;
	/**
	 * Remaining attempt budget: connect overwrites it with the caller's scanCount, and
	 * retryConnect uses it up.
	 */
	int retryCount = 3;
	Handler handler = null;
	byte[] scanRecord = null;
	DeviceCallback deviceCallback;

	private BleConnectManager(Context context) {
		super(context);
		bleManager = new BleManager(context);
		handler = new Handler(context.getMainLooper());
		this.scanCallback = new ScanResultHandler(this);
	}

	/**
	 * 重连逻辑
	 * 
	 * @param deviceDesc
	 * @param device
	 * @param delay
	 * @return boolean
	 */
	final boolean retryConnect(LicenseRecord deviceDesc,
			BluetoothDevice device, int delay) {
		@SuppressWarnings("unused")
		long start = System.currentTimeMillis();
		// Worked example: after connect with scanCount 3, the first call drops it to 2 and posts,
		// the second drops it to 1 and posts, and the third returns false, so a budget of 3 allows
		// two retries.
		if (retryCount > 1) {// 判断连接次数
			retryCount -= 1;

			BleLog.info("重连剩余" + (retryCount - 1) + "次");
			if (delay > 0) {
				BleLog.info("已延时");
				handler.postDelayed(
						new ResultNotifyRunnable(this, deviceDesc), delay);
			} else {
				handler.post(new ResultDispatchRunnable(this, deviceDesc));
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建连接状态监听器
	 * 
	 * @param deviceDesc
	 * @return
	 */
	final DeviceCallback createCallback(LicenseRecord deviceDesc) {
		return new ConnectionStateHandler(this, deviceDesc);
	}

	public static BleConnectManager getInstance(Context context) {
		if (context != null) {
			// The first call with a non-null context builds the instance and later contexts are
			// ignored; a null context returns whatever already exists, which is null before the
			// first build.
			if (instance == null) {
				synchronized (BleConnectManager.class) {
					if (context != null && instance == null) {
						instance = new BleConnectManager(context);
					}
				}
			}
		}

		return instance;
	}

	/**
	 * 打开失败
	 * 
	 * @param code
	 * @param deviceDesc
	 * @param msg
	 */
	final void notifyOpenFailed(int code, LicenseRecord deviceDesc, String msg) {
		// With no listener set, nothing is reported or uploaded, but the cancel below still runs.
		if (listener != null) {
			String key = null;
			String sn = null;
			if (deviceDesc != null) {
				key = deviceDesc.getKey();
				sn = deviceDesc.getSnCode();
			}
			this.listener.onOpenFaild(code, 1, key, sn,
					msg);
			// Scan-stage failures pass a null record, so sn stays null and no log is uploaded for
			// them.
			if (!TextUtils.isEmpty(sn)) {
				LogUploader.getInstance(context).sendMessage(
						BleUtils.buildLogMessage(sn, 0,
								1));
			}
		}
		cancelScan();
	}

	/**
	 * 返回扫描到的设备
	 * 
	 * @param deviceDesc
	 */
	final void notifyFound(LicenseRecord deviceDesc) {
		if (listener != null) {
			// The record is dereferenced whenever a listener is set, so callers must pass a
			// non-null record.
			listener.onFoundDevice(deviceDesc.getKey(), deviceDesc.getSnCode(),
					1);
		}
	}

	/**
	 * 打开成功
	 */
	final void notifyOpenSuccess(LicenseRecord deviceDesc) {
		if (listener != null) {
			listener.onOpenSuccess(deviceDesc.getKey(), deviceDesc
					.getSnCode(), 1);
			LogUploader.getInstance(context).sendMessage(
					BleUtils.buildLogMessage(deviceDesc.getSnCode(),
							1,
							1));
		}
		cancelScan();
	}

	/**
	 * 开启蓝牙
	 * 
	 * @param sr
	 * @return
	 */
	final boolean startScanWith(EnableCallback sr) {
		return bleManager.enableBluetooth(sr);
	}

	/**
	 * 蓝牙开始连接
	 */
	@Override
	public void connect(List<LicenseRecord> devices, ConnectCallback listener,
			int scanCount) {
		this.listener = listener;
		// Reset on every connect so each session starts with the full budget and no scan record
		// from an earlier session.
		this.retryCount = scanCount;
		this.scanRecord = null;
		// Posting moves the scan start onto the main looper, whatever thread connect is called
		// from.
		handler.post(new ScanStartTask(this, devices, listener, scanCount));
	}

	/**
	 * 取消蓝牙连接
	 */
	public void cancelScan() {
		BleLog.info("蓝牙被cancel");
		// CancelScanTask only calls BleManager.disconnect, which stops the connect timer and
		// closes any GATT link; it does not stop an LE scan.
		handler.post(new CancelScanTask(this));
	}

}
