/*
 * Bridges GattListener events for connectWithData to a DeviceCallback. A connected event cancels
 * the timer, and onDisconnected passes its bytes to onDataReceived, where ConnectCallbackImpl
 * checks them. A closed link becomes status 7, a communication failure there. A readiness change
 * becomes onStateChanged with status 8 and a null device.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

class GattCallbackAdapter2 implements GattListener {
   final BleManager bleManager;
   final DeviceCallback callback;
   final BluetoothDevice device;

   GattCallbackAdapter2(BleManager bleManager, DeviceCallback callback, BluetoothDevice device) {
      super();
      this.bleManager = bleManager;
      this.callback = callback;
      this.device = device;
   }

   @Override
   public void onConnected(BluetoothGatt gatt) {
      bleManager.cancelConnectTimeout();
   }

   @Override
   public void onServicesDiscovered(BluetoothGatt gatt) {
   }

   @Override
   public void onDisconnected(BluetoothGatt gatt, byte[] data) {
      callback.onDataReceived(device, data);
   }

   @Override
   public void onGattClosed(BluetoothGatt gatt) {
      callback.onStatusChanged(device, 7);
   }

   @Override
   public void onReadyChanged(boolean needHeartBeat) {
      // ConnectCallbackImpl's onStateChanged is empty, so with that callback this call has no
      // effect.
      callback.onStateChanged((BluetoothDevice)null, 8, needHeartBeat);
   }
}
