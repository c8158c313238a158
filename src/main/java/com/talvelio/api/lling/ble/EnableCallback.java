package com.talvelio.api.lling.ble;

/**
 * 开启蓝牙的异步回调
 * 
 *
 */
public interface EnableCallback {

	/**
	 * 蓝牙开启的回调
	 */
	public void onEnabled();
}
