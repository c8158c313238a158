package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothGatt;

public interface GattCallback {
	/**
	 * @param gatt
	 */
   public void onConnected(BluetoothGatt gatt);

	/**
	 * @param gatt
	 */
   public void onServicesDiscovered(BluetoothGatt gatt);

	/**
	 * @param gatt
	 * @param data
	 */
   public void onDataReceived(BluetoothGatt gatt, byte[] data);

   /**
    * Raised by the GATT layer, not by the connect timer.
    */
   public void onTimeout();
}
