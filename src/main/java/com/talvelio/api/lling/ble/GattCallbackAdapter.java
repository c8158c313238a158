/*
 * Bridges GattConnection events from plain connect to a DeviceCallback. A connected event cancels
 * the timeout, and received data is forwarded with the device. Service discovery is ignored. A
 * timeout is reported as status 8 with a null device.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

class GattCallbackAdapter implements GattCallback {
   final BleManager bleManager;
   final DeviceCallback callback;
   final BluetoothDevice device;

   GattCallbackAdapter(BleManager bleManager, DeviceCallback callback, BluetoothDevice device) {
      super();
      this.bleManager = bleManager;
      this.callback = callback;
      this.device = device;
   }

   @Override
   public void onConnected(BluetoothGatt gatt) {
      // Cancelling here keeps ConnectTimeoutTask from closing the link after six seconds.
      bleManager.cancelConnectTimeout();
   }

   @Override
   public void onServicesDiscovered(BluetoothGatt gatt) {
   }

   @Override
   public void onDataReceived(BluetoothGatt gatt, byte[] data) {
      callback.onDataReceived(device, data);
   }

   @Override
   public void onTimeout() {
      callback.onStatusChanged((BluetoothDevice)null, 8);
   }
}
