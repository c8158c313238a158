/*
 * Calls disconnect on the stored BluetoothGatt when the task runs, for use with a Timer schedule.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothGatt;

import com.talvelio.api.lling.util.BleLog;

import java.util.TimerTask;

/**
 * 主动关闭连接任务
 * 
 *
 */
class DisconnectTask extends TimerTask {
	BluetoothGatt gatt = null;

	DisconnectTask(GattPacketWriter writer, BluetoothGatt gatt) {
		this.gatt = gatt;
	}

	@Override
	public void run() {
		// With a null gatt the run does nothing.
		if (gatt != null) {
			BleLog.info("主动断开");
			gatt.disconnect();
		}
	}
};
