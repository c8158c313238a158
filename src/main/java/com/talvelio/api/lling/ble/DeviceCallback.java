package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

/**
 * 连接状态变化监听器
 * 
 *
 */
public interface DeviceCallback {

    /**
     * 状态信息变化
     * @param device
     * @param status
     */
	public void onStateChanged(BluetoothDevice device, int status, boolean success);

	/**
     * 收到数据
     * @param data
     */
	public void onDataReceived(BluetoothDevice device, byte[] data);
	
    /**
     * 状态信息变化
     * @param device
     * @param status
     */
	public void onStatusChanged(BluetoothDevice device, int status);
}
