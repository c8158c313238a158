/*
 * Receives the scan outcome for BleScanManager. It always stops the LE scan first. It then either
 * reports the match and posts the connection, or reports failure code 5 with no record.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleLog;

class ScanFinishHandler implements ScanResultListener {
   final BleScanManager manager;

   ScanFinishHandler(BleScanManager manager) {
      super();
      this.manager = manager;
   }

   @Override
   public void onDeviceFound(LicenseRecord deviceDesc, BluetoothDevice device) {
      BleLog.info("结束扫描：" + System.currentTimeMillis());
      manager.bleManager.stopScanAsync();
      // Type 2 records count as no result; for a match, the device is fetched again by its address
      // through the adapter before connecting.
      if(deviceDesc != null && device != null && deviceDesc.getType() != 2) {
         manager.device = manager.bleManager.getRemoteDevice(device.getAddress());
         manager.notifyFound(deviceDesc);
            manager.connectDelayed(deviceDesc, manager.device, 0);
      } else {
         BleLog.info("null == deviceDesc sim");
         manager.notifyFailed(5, (LicenseRecord)null, "没有搜索到设备!");
      }

   }
}
