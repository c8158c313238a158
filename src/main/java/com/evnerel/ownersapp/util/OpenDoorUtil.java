/*
 * Opens door-access devices over Bluetooth through the OpenDoorManager SDK when the phone is
 * shaken. A shake calls startOpen, which checks Bluetooth. openDoorFlow then loads device keys
 * cached in UserPrefs, fetching them from the server when none are cached, and openDoor passes the
 * keys to the SDK while a side thread drives the vibration. The static isOpening flag prevents
 * overlapping attempts. Progress is posted on EventBus as the STATE_ integers, and each outcome is
 * logged to the server. Obtain the object through getInstance, and pair registerSensor with
 * unregisterSensor.
 */
package com.evnerel.ownersapp.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.LLingOpenDoorStateListener;
import com.talvelio.api.lling.OpenDoorManager;
import com.evnerel.ownersapp.App;
import com.evnerel.ownersapp.data.DeviceData;
import com.evnerel.ownersapp.ui.MainActivity;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class OpenDoorUtil implements SensorEventListener {
	/**
	 * These are posted on EventBus as Integer events: STATE_OPENING when an attempt starts,
	 * STATE_MESSAGE before each toast, and STATE_BLUETOOTH_OFF when the adapter is disabled.
	 */
	public static int STATE_OPENING = 0;
	public static int STATE_MESSAGE = 1;
	public static int STATE_BLUETOOTH_OFF = -1;
	private static OpenDoorUtil instance;
	/**
	 * Flipped on every not-found failure, so successive failures alternate between a
	 * refetch-and-retry and a final message.
	 */
	private static boolean canRetry = true;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Static and shared by the sensor listener, the SDK callbacks and the open flow. While it is
	 * true, an attempt is in progress and new shakes are ignored.
	 */
	private static AtomicBoolean isOpening = new AtomicBoolean(false);
	private App app;
	private List<String> deviceKeys = new ArrayList<>();
	private VibrateHandler handler;
	/**
	 * Static so that the static VibrateHandler can reach it without an outer instance.
	 */
	private static Vibrator vibrator;
	/**
	 * The progress callbacks only re-assert the guard, while the failure and success callbacks
	 * clear it and log the result.
	 */
	private LLingOpenDoorStateListener stateListener = new LLingOpenDoorStateListener() {

		@Override
		public void onConnectting(String deviceKey, String sn, int connectType) {
			isOpening.set(true);
		}

		@Override
		public void onFoundDevice(String deviceKey, String sn, int mFoundDeviceCount) {
			isOpening.set(true);
		}

		@Override
		public void onOpenFaild(int errorType, int connectType, String deviceKey, String sn, String errorMag) {
			isOpening.set(false);
			switch (errorType) {
				case 6: {//没有定位权限
					showToast("缺少定位权限，请去系统设置开启");
					break;
				}
				case 5: {//未扫描到设备
					// Trace: canRetry starts true, so the first not-found failure refetches the
					// list, reopens and flips canRetry to false. A second consecutive one shows
					// the message and flips it back to true.
					if (canRetry) {		//在canRetry为true时重试
						isOpening.set(false);
						showToast("设备未找到，正在重试...");
						EventBus.getDefault().post(STATE_OPENING);
						fetchDeviceList(callback);
					} else {
						showToast("蓝牙开门失败了，请靠近门禁后重试");
					}
					canRetry = !canRetry;
					break;
				}
				case 4: {
					showToast("蓝牙开门失败了，请靠近门禁后重试");
					break;
				}
				case 3: {
					showToast("蓝牙开门失败了，请靠近门禁后重试");
					break;
				}
				case 2: {
					showToast("蓝牙开门失败了，请靠近门禁后重试");
					break;
				}
				default: {
					//其他失败原因
					showToast("开门失败:" + errorType);
					break;
				}
			}
			// Every failure is logged with 0, including the ones that trigger a retry.
			saveLog(0, deviceKey, sn);
		}

		@Override
		public void onOpenSuccess(String deviceKey, String sn, int connectType) {
			Log.i("BORTURN", "开门结束：" + System.currentTimeMillis());
			isOpening.set(false);
			saveLog(1, deviceKey, sn);
			showToast("开门成功!");
		}

		@Override
		public void onRunning() {
			isOpening.set(true);
		}
	};
	//开门请求回调
	private OpenDoorCallback callback = new OpenDoorCallback() {
		@Override
		public void onDevicesLoaded() {
			loadDeviceKeys();
			// If the list is still empty after fetching, the flow ends with a message rather than
			// fetching again.
			if (deviceKeys.size() == 0) {
				onNoDeviceFound();
			} else {
				openDoor();
			}
		}

		@Override
		public void onNoDeviceFound() {
			showToast("没有可开门的设备");
		}
	};
	private OpenDoorUtil(App app) {
		this.app = app;
		init(app);
	}

	private boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A disabled adapter is reported on EventBus for subscribers, while a missing adapter is
		// shown as a toast. In both cases the open stops.
		if (adapter != null) {
			if (adapter.isEnabled()) {
				return true;
			} else {
				EventBus.getDefault().post(STATE_BLUETOOTH_OFF);
				return false;
			}
		} else {
			showToast("该设备不支持蓝牙或没有蓝牙模块");
			return false;
		}
	}

	private void openDoor() {
		if (!isOpening.get()) {
			EventBus.getDefault().post(STATE_OPENING);
			// The vibration thread starts before the device check, so it runs even when no keys
			// are found.
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// The timed messages go out at about 200, 500 and 800 ms and vibrate
						// twice; the guard stays with the SDK callbacks (an open ended by then stays ended).
						Thread.sleep(200);
						handler.obtainMessage(1).sendToTarget();
						Thread.sleep(300);
						handler.obtainMessage(2).sendToTarget();
						Thread.sleep(300) ;
						handler.obtainMessage(3).sendToTarget();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

			String[] devices = getDeviceKeyArray();
			if (devices != null && devices.length > 0) {
				LLingOpenDoorConfig config = new LLingOpenDoorConfig(1, devices);
				OpenDoorManager mLLingOpenClient = OpenDoorManager.getInstance(app);
				// Set before the SDK call so that a shake arriving before the first SDK callback
				// cannot start a second attempt.
				isOpening.set(true);
				mLLingOpenClient.openDoor(config, stateListener);
			} else {
				showToast("没有可开门的设备");
			}

		}
	}

	/**
	 * Lazily builds the single instance, so the App passed on the first call is the one kept.
	 */
	public static OpenDoorUtil getInstance(App app) {
		if (instance == null) {
			instance = new OpenDoorUtil(app);
		}
		return instance;
	}

	/**
	 * The list is cleared first, so each call replaces the keys with those currently cached.
	 */
	private void loadDeviceKeys() {
		deviceKeys.clear();
		String data = UserPrefs.getString("deviceData");
		if (!TextUtils.isEmpty(data)) {
			List<DeviceData> dataList = new JsonParser<>(DeviceData.class).parseList(data, "data");
			for (int i = 0; i < dataList.size(); i++) {
				DeviceData deviceData = dataList.get(i);
				deviceKeys.add(deviceData.getDeviceKey());
			}
		}
	}

	/**
	 * On success the raw response is cached under "deviceData" and the callback reloads keys from
	 * that cache.
	 */
	private void fetchDeviceList(final OpenDoorCallback deviceCallback) {
		Map<String, Object> params = new HashMap<>();
		OwnerRequest getDeviceRequest = new OwnerRequest(app, true,
				"https://property.example/cus-service/content/interface_entdevicelist_query.shtml",
				new ResponseCallback<String>(app) {

					@Override
					protected void onFailure(String errorCode, String errorMsg) {
						super.onFailure(errorCode, errorMsg);
						deviceCallback.onNoDeviceFound();
					}

					@Override
					protected void onSuccess(String rspCode, String data) {
						super.onSuccess(rspCode, data);
						//保存设备列表数据
						UserPrefs.putString("deviceData", data);
						deviceCallback.onDevicesLoaded();
					}
				});
		getDeviceRequest.setParams(params);
		OwnerRequest.addRequest(app, getDeviceRequest, "get_device");
	}

	/**
	 * Copies the keys into an array for LLingOpenDoorConfig. An empty list gives an empty array,
	 * never null.
	 */
	private String[] getDeviceKeyArray() {
		String[] deviceArray = new String[deviceKeys.size()];
		for (int i = 0; i < deviceKeys.size(); i++) {
			deviceArray[i] = deviceKeys.get(i);
		}
		return deviceArray;
	}

	private void init(App app) {
		// The no-argument Handler binds to the Looper of the calling thread, so getInstance must
		// first be called on a thread that has a Looper, such as the main thread.
		handler = new VibrateHandler();
		vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// Fills the keys once at construction from the same cache that loadDeviceKeys reads.
		String data = UserPrefs.getString("deviceData");
		if (!TextUtils.isEmpty(data)) {
			List<DeviceData> dataList = new JsonParser<>(DeviceData.class).parseList(data, "data");
			for (int i = 0; i < dataList.size(); i++) {
				DeviceData deviceData = dataList.get(i);
				deviceKeys.add(deviceData.getDeviceKey());
			}
		}

	}

	/**
	 * If no keys are cached, the list is fetched from the server and callback.onDevicesLoaded
	 * opens the door with the fetched keys.
	 */
	private void openDoorFlow() {
		loadDeviceKeys();
		if (deviceKeys.size() == 0) {
			fetchDeviceList(callback);
		} else {
			openDoor();
		}
	}

	private void saveLog(int isOpenTheDoor, String deviceKey, String sn) {
		Map<String, Object> params = new HashMap<>();
		params.put("deviceKey", deviceKey);
		params.put("sn", sn);
		// ownerId is read from UserPrefs at send time. isOpenTheDoor is 1 when called from
		// onOpenSuccess and 0 when called from onOpenFaild.
		params.put("ownerId", UserPrefs.getString("ownerId"));
		params.put("isOpenTheDoor", isOpenTheDoor);
		OwnerRequest saveLogRequest = new OwnerRequest(app, true,
				"https://property.example/cus-service/content/interface_add_entranceGuard.shtml",
				new ResponseCallback<String>(app) {

					@Override
					public void onStart() {
						super.onStart();
					}

					// Failures are only written to the log.
					@Override
					protected void onFailure(String message, String code) {
						Log.e("OpenDoorUtil#saveLog", code + ":" + message);
					}

					@Override
					protected void onSuccess(String rspCode, String data) {
						super.onSuccess(rspCode, data);
					}
				});
		saveLogRequest.setParams(params);
		OwnerRequest.addRequest(app, saveLogRequest, "save_log");
	}

	//打开蓝牙
	public static boolean enableBluetooth() {
		// Returns the result of BluetoothAdapter.enable, or false when the device has no adapter.
		// The call only starts switching Bluetooth on and does not wait for it to finish.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		if (adapter != null) {
			return adapter.enable();
		} else {
			return false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// While MainActivity reports the screen as off, readings are dropped and the guard is
		// cleared, so the first shake after the screen comes on can start an open.
		if (!MainActivity.screenOn) {
			isOpening.set(false);
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// The values are in m/s², and gravity alone is about 9.8, so only a hard shake exceeds
			// 28 on some axis. For example, x = 30 starts an open, while a phone at rest never
			// does.
			float range = 28f;//抖动范围
			if (Math.abs(x) > range || Math.abs(y) > range || Math.abs(z) > range) {
				if (!isOpening.get()) {
					startOpen();
				}
			}
		}
	}

	//开门
	public void startOpen() {
		// Clearing the guard here lets a later shake try again once Bluetooth is on.
		if (!isBluetoothEnabled()) {
			isOpening.set(false);
			return;
		}
		openDoorFlow();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void registerSensor() {
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) { // 得到是否检测到传感器
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				// SENSOR_DELAY_UI sets the delivery rate. The listener stays registered until
				// unregisterSensor is called.
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	protected void showToast(final String msg) {
		App.runOnMainThread(new Runnable() {
			public void run() {
				// STATE_MESSAGE is posted just before each toast, on the same thread that shows
				// it.
				EventBus.getDefault().post(STATE_MESSAGE);
				ToastUtil.showToast(app, msg);
			}
		});

	}

	public void unregisterSensor() {
		if (sensorManager != null && accelerometer != null) {
			sensorManager.unregisterListener(this, accelerometer);
		}
	}

	public interface OpenDoorCallback {
		void onDevicesLoaded();
		void onNoDeviceFound();
	}
	/**
	 * A static nested class, so it holds no reference to OpenDoorUtil. Messages 1 and 2 each
	 * vibrate for 200 ms.
	 */
	private static class VibrateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					vibrator.vibrate(200);
					break;
				case 2:
					vibrator.vibrate(200);
					break;
				case 3:
					break;
			}
		}
	}
}
