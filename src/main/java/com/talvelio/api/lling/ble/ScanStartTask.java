/*
 * Main-looper step of BleConnectManager.connect. With the radio on, it starts an LE scan with a
 * new LeNameScanner; otherwise it asks for Bluetooth to be enabled with a DelayedRetryCallback. A
 * scan that fails to start reports code 6, and a refused enable request reports code 3, both with
 * a null record.
 */
package com.talvelio.api.lling.ble;

import app.license.LicenseRecord;

class ScanStartTask implements java.lang.Runnable {
   final BleConnectManager manager;
   final java.util.List records;
   final com.talvelio.api.lling.ConnectCallback callback;
   final int scanCount;

   ScanStartTask(BleConnectManager manager, java.util.List records, com.talvelio.api.lling.ConnectCallback callback, int scanCount) {
      super();
      this.manager = manager;
      this.records = records;
      this.callback = callback;
      this.scanCount = scanCount;
   }

   @Override
   public void run() {
      if(manager.bleManager.isEnabled()) {
         // The scanner always gets 3 as its count; this task's scanCount is not passed to it.
         if(manager.bleManager.startScan(new LeNameScanner(records, manager.scanCallback, 3))) {
            return;
         }

         manager.notifyOpenFailed(6, (LicenseRecord)null, "蓝牙启动扫描失败");
      } else {
         // True only means the enable request was accepted; what follows is up to the callback
         // once the receiver sees STATE_ON.
         if(manager.startScanWith(new DelayedRetryCallback(this))) {
            return;
         }

         manager.notifyOpenFailed(3, (LicenseRecord)null, "蓝牙打开失败!");
      }

   }
}
