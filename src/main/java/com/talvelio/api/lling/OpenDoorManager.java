/*
 * Public singleton entry that runs each open request on a new thread named THREAD_OD, and that
 * thread calls DoorController.openDoor. The open therefore runs off the caller's thread, and
 * concurrent requests share one controller.
 */
package com.talvelio.api.lling;

import android.content.Context;

import app.init.SdkInitializer;
import com.talvelio.api.lling.ble.BleManager;

/**
 * 
 * 开关门管理器<br/>
 * (1)静态获取实例入口<br/>
 */
public class OpenDoorManager {
	private static OpenDoorManager instance = null;

	DoorController controller = null;
	

	/**
	 * SdkInitializer and BleManager are constructed here but not kept.
	 */
	private OpenDoorManager(Context context) {
		new SdkInitializer(context);
		controller = DoorController.getInstance(context);
		new BleManager(context);
	}

	private void startOpenThread(LLingOpenDoorConfig config, LLingOpenDoorStateListener callback) {
		Thread t = new Thread(new OpenDoorTask(this, config, callback), "THREAD_OD");
		t.start();
	}

	/**
	 * Only the first non-null context is used.
	 */
	public static OpenDoorManager getInstance(Context context) {
		if (instance == null && context != null) {
			synchronized (OpenDoorManager.class) {
				if (instance == null && context != null) {
					instance = new OpenDoorManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 开门入口，依赖参数config的type进行相应动作<br/>
	 * 
	 * @param config
	 *            动作依赖的参数 开门的动作入口，异步线程开门后通过callback进行回调，通知开门执行的结果<br/>
	 * @param callback
	 */
	public void openDoor(LLingOpenDoorConfig config, LLingOpenDoorStateListener callback) {
		startOpenThread(config, callback);
	}

}
