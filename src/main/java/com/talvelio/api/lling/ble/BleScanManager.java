/*
 * Scans for a list of license records and connects to the first match, reporting found, success
 * and failure to a ConnectCallback. connect posts a ScanTask on the main looper, and
 * ScanFinishHandler receives the scan result and calls connectDelayed. That posts a
 * ConnectResultTask, whose DeviceCallback from createCallback reports back through
 * notifyOpenSuccess or notifyFailed. No retry budget is kept, so a failure ends the session.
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

public class BleScanManager extends AbstractConnector {

	private static BleScanManager instance = null;
	BluetoothDevice device;
	BleManager bleManager = null;
	private ConnectCallback listener = null;
	ScanResultListener scanCallback = null;
	Handler handler = null;

	private BleScanManager(Context context) {
		super(context);
		bleManager = new BleManager(context);
		handler = new Handler(context.getMainLooper());
		// Every scan started by ScanTask reports to this handler.
		scanCallback = new ScanFinishHandler(this);
	}

	/**
	 * 延时连接设备
	 * 
	 * @param deviceDesc
	 * @param device
	 * @param delay
	 * @return boolean
	 */
	final boolean connectDelayed(LicenseRecord deviceDesc,
			BluetoothDevice device, int delay) {
		@SuppressWarnings("unused")
		long start = System.currentTimeMillis();
		// Always returns true; a delay of 0, as ScanFinishHandler passes, still runs the task on a
		// later main-looper turn rather than inline.
		handler.postDelayed(new ConnectResultTask(this, deviceDesc, device),
				delay);
		return true;
	}

	/**
	 * 创建连接状态监听器
	 * 
	 * @param deviceDesc
	 * @return
	 */
	final DeviceCallback createCallback(LicenseRecord deviceDesc) {
		// A new callback per attempt, bound to the record so that verification uses that record's
		// SN code.
		return new ConnectCallbackImpl(this, deviceDesc);
	}

	public static BleScanManager getInstance(Context context) {
		if (context != null) {
			// The first call with a non-null context builds the instance and later contexts are
			// ignored; a null context returns the current value, null before the first build.
			if (instance == null) {
				synchronized (BleScanManager.class) {
					if (context != null && instance == null) {
						instance = new BleScanManager(context);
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
	final void notifyFailed(int code, LicenseRecord deviceDesc, String msg) {
		// With no listener, nothing is reported or uploaded, but the cancel below still runs.
		if (listener != null) {
			String key = null;
			String sn = null;
			if (deviceDesc != null) {
				key = deviceDesc.getKey();
				sn = deviceDesc.getSnCode();
			}
			this.listener.onOpenFaild(code, 1, key, sn,
					msg);
			// Failures with no record, such as scan-stage ones, produce no upload.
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
		// Reading the field once means the null check and the call use the same listener even if
		// connect replaces it meanwhile.
		ConnectCallback cb = this.listener;
		if (cb != null) {
			cb.onFoundDevice(deviceDesc.getKey(), deviceDesc.getSnCode(),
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
		// scanCount is only passed through to ScanTask; nothing here counts retries.
		handler.post(new ScanTask(this, devices, listener, scanCount));
	}

	/**
	 * 取消蓝牙连接
	 */
	public void cancelScan() {
		BleLog.info("蓝牙被cancel");
		// StopTask cancels the connect timer and closes the GATT link, not the LE scan.
		handler.post(new StopTask(this));
	}

}
