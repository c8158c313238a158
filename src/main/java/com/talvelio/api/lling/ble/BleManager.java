/*
 * Wraps the Bluetooth adapter for one caller: turning the radio on, starting and stopping LE
 * scans, and opening a GATT connection guarded by a six-second timer. When the radio is off,
 * enableBluetooth registers BluetoothStateReceiver before asking the adapter to enable, and the
 * receiver fires the stored EnableCallback once STATE_ON arrives. connect and connectWithData
 * record the device and DeviceCallback that ConnectTimeoutTask reads, then arm the timer. Either a
 * connected event or disconnect cancels that timer. The static scanning flag is shared by every
 * BleManager instance.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import app.license.ExtendedLicense;
import com.talvelio.api.lling.util.BleLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleManager {
	/**
	 * Set to true when a scan starts, here or in StartScanAction, and to false by StopScanTask;
	 * because it is static, both managers' BleManager instances see the same value.
	 */
	public static AtomicBoolean scanning = new AtomicBoolean(false);
	private static AtomicBoolean connecting = new AtomicBoolean(false);
	BluetoothAdapter adapter = null;
	Context context = null;
	/**
	 * Connection from the latest connect call, replaced on each call and used by disconnect and
	 * ConnectTimeoutTask.
	 */
	GattConnection gatt = null;
	/**
	 * 蓝牙状态监听器
	 */
	private BluetoothStateReceiver receiver = null;
	BluetoothDevice device = null;
	/**
	 * Listener of the latest connect call; it is also the lock object in cancelConnectTimeout.
	 */
	DeviceCallback callback = null;
	/**
	 * Current scan callback; StopScanTask passes it to stopLeScan and then clears it.
	 */
	ScanCallbackBase scanCallback = null;
	/**
	 * Stored by enableBluetooth even when that call returns false, and invoked by the receiver on
	 * STATE_ON.
	 */
	EnableCallback enableCallback = null;

	/**
	 * 限时器，6秒
	 */
	private Timer timer = null;
	/**
	 * 限时器定时任务
	 */
	private TimerTask timeoutTask = null;

	public BleManager(Context context) {
		this.context = context.getApplicationContext();
		BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		this.adapter = bluetoothManager.getAdapter();
		this.receiver = new BluetoothStateReceiver(this);
		Handler handler = new Handler(context.getMainLooper());
	}

	/**
	 * 注册蓝牙状态广播接收器
	 * 
	 * @param context
	 */
	private void registerStateReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 启动超时计时器
	 */
	private void startConnectTimeout() {
		// Cancelling first keeps at most one timeout timer per manager, so each connect call
		// restarts the 6000 ms window.
		this.cancelConnectTimeout();
		timer = new Timer("TIMER_BLE_CONN_TIMEOUT");
		timeoutTask = new ConnectTimeoutTask(this);
		timer.schedule(timeoutTask, 6 * 1000);
	}

	/**
	 * 注销蓝牙状态广播接收器
	 */
	final void unregisterStateReceiver(Context context) {
		try {
			context.unregisterReceiver(receiver);
		} catch (Throwable t) {
		}
	}

	/**
	 * 获取设备
	 * 
	 * @param address
	 * @return
	 */
	public BluetoothDevice getRemoteDevice(String address) {
		return adapter.getRemoteDevice(address);
	}

	/**
	 * 是否开启
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		if (adapter != null) {
			return adapter.isEnabled();
		} else {
			return false;
		}
	}

	/**
	 * 开启蓝牙
	 */
	public boolean enableBluetooth(EnableCallback callback) {
		this.enableCallback = callback;
		// Returns false without enabling when there is no adapter or the radio is already on;
		// callers treat false as failure.
		if (adapter != null && !adapter.isEnabled()) {
			// The receiver is registered before enable() so the STATE_ON broadcast cannot arrive
			// before anything is listening.
			this.registerStateReceiver(context);
			return adapter.enable();
		} else {
			return false;
		}
	}

	/**
	 * 断开连接
	 */
	public void disconnect(){
		this.cancelConnectTimeout();
		if (gatt!=null){
			gatt.closeGatt();
		}
	}
	/**
	 * 开始扫描
	 * 
	 * @param callback
	 * @return
	 */
	public boolean startScan(ScanCallbackBase callback) {
		this.scanCallback = callback;
		if (adapter != null) {
			if (!isEnabled()) {
				BleLog.debug("*********开启蓝牙_开始扫描*************");
				// With the radio off, scanning starts later from StartScanAction when the receiver
				// sees STATE_ON; the return value only says whether the enable request was
				// accepted.
				return enableBluetooth(new StartScanAction(this, callback));
			} else if (callback != null) {
				BleLog.debug("***********蓝牙已开启，开始扫描****************");
				scanning.set(true);
				adapter.startLeScan(callback);
				// Calling start() right after startLeScan lets the scanner arm its timeout from
				// the moment scanning begins.
				callback.start();
				return true;
			}
		}

		// Also reached when the radio is on but the callback is null.
		return false;
	}

	/**
	 * 取消计时器
	 */
	public void cancelConnectTimeout() {
		if (timer != null) {
			// callback is assigned in connect before startConnectTimeout creates a timer, so the
			// lock object is set whenever timer is non-null; the second check inside the lock
			// covers a concurrent cancel.
			synchronized (callback) {
				if (timer != null) {
					timer.purge();
					timer.cancel();
					timer = null;
					timeoutTask.cancel();
					timeoutTask = null;
				}
			}
		}
	}

	/**
	 * 停止扫描
	 */
	public void stopScanAsync() {
		// Runs on a new thread because StopScanTask sleeps 100 ms before it stops the scan.
		new Thread(new StopScanTask(this)).start();
	}

	/**
	 * 连接设备
	 * 
	 * @param device
	 * @param listener
	 */
	public void connect(BluetoothDevice device, byte[] payload,
			DeviceCallback listener) {
		this.device = device;
		this.callback = listener;
		this.gatt = new GattConnection(context, device, payload,
				new GattCallbackAdapter(this, listener, device));
		gatt.connect();
		// Status 2 is reported as soon as the connect request is made, before the link is up;
		// ConnectCallbackImpl ignores it.
		listener.onStatusChanged(device, 2);
		// Armed after gatt.connect; onConnected in either GATT adapter cancels it, otherwise
		// ConnectTimeoutTask closes the link and reports status 3 after six seconds.
		startConnectTimeout();
	}

	/**
	 * 设备连接
	 * 
	 * @param device
	 * @param payload
	 * @param extra
	 * @param listener
	 */
	public void connectWithData(BluetoothDevice device, byte[] payload,
			ExtendedLicense extra, DeviceCallback listener) {
		this.device = device;
		this.callback = listener;
		// Same flow as connect, but it passes the extended license and uses GattCallbackAdapter2,
		// which reports a closed link as status 7.
		this.gatt = new GattConnection(context, device, payload, extra,
				new GattCallbackAdapter2(this, listener, device));
		gatt.connect();
		listener.onStatusChanged(device, 2);
		startConnectTimeout();
	}
}
