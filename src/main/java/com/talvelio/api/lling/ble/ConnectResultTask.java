/*
 * Runs on the main looper after ScanFinishHandler picks a device and starts the GATT connection
 * with a payload chosen by record type.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

import app.license.ExtendedLicense;
import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleUtils;

class ConnectResultTask implements java.lang.Runnable {
   final BleScanManager manager;
   final LicenseRecord record;
   final BluetoothDevice device;

   ConnectResultTask(BleScanManager manager, LicenseRecord record, BluetoothDevice device) {
      super();
      this.manager = manager;
      this.record = record;
      this.device = device;
   }

   @Override
   public void run() {
      // Type 4 records must be ExtendedLicense instances or the cast throws; they get the license
      // payload and connectWithData, while other records get the SN-code payload and plain
      // connect.
      if(record.getType() == 4) {
         ExtendedLicense deviceDesc1 = (ExtendedLicense)record;
         manager.bleManager.connectWithData(device, BleUtils.buildLicenseData(deviceDesc1), deviceDesc1, manager.createCallback(record));
      } else {
         manager.bleManager.connect(device, BleUtils.buildSnData(record.getSnCode()), manager.createCallback(record));
      }

   }
}
