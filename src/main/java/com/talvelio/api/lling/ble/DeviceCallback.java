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
     * @param statu
     */
	public void onStateChanged(BluetoothDevice device, int statu, boolean success);

	/**
     * 收到数据
     * @param data
     */
	public void onDataReceived(BluetoothDevice device, byte[] data);
	
    /**
     * 状态信息变化
     * @param device
     * @param statu
     */
	public void onStatusChanged(BluetoothDevice device, int statu);
}
