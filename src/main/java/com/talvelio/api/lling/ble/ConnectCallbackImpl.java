/*
 * Turns connection events for one record into BleScanManager results. Received data is checked
 * against the record's SN code and reported as success, or as failure code 4 with an
 * authentication message. Status 1 cancels the connect timer. Status 3 from ConnectTimeoutTask and
 * status 7 from GattCallbackAdapter2 are reported as communication failure code 4.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;

class ConnectCallbackImpl implements DeviceCallback {
   final BleScanManager manager;
   final LicenseRecord record;

   ConnectCallbackImpl(BleScanManager manager, LicenseRecord record) {
      super();
      this.manager = manager;
      this.record = record;
   }

   @Override
   public void onStateChanged(BluetoothDevice device, int status, boolean success) {
   }

   @Override
   public void onDataReceived(BluetoothDevice device, byte[] data) {
      boolean result = BleUtils.verifyRecord(record.getSnCode(), data);
      if(result) {
         manager.notifyOpenSuccess(record);
      } else {
         manager.notifyFailed(4, record, "鉴权失败");
      }
   }

   @Override
   public void onStatusChanged(BluetoothDevice device, int status) {
      // Other statuses are ignored, including 2, sent right after a connect request, and 8 from
      // GattCallbackAdapter.onTimeout.
      if(status == 1) {
         manager.bleManager.cancelConnectTimeout();
      } else if(status == 3 || status == 7) {
         BleLog.debug("******************statu=" + status);
         manager.notifyFailed(4, record, "数据通信失败！");
      }
   }
}
