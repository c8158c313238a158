/*
 * Main-looper step of BleScanManager.connect. It logs the start time, then scans if the radio is
 * on, or asks for it to be enabled with an EnableAction that runs connect again once it is on. A
 * scan that fails to start reports code 6, and a refused enable request reports code 3.
 */
package com.talvelio.api.lling.ble;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleLog;

class ScanTask implements java.lang.Runnable {
   final BleScanManager manager;
   final java.util.List records;
   final com.talvelio.api.lling.ConnectCallback callback;
   final int scanCount;

   ScanTask(BleScanManager manager, java.util.List records, com.talvelio.api.lling.ConnectCallback callback, int scanCount) {
      super();
      this.manager = manager;
      this.records = records;
      this.callback = callback;
      this.scanCount = scanCount;
   }

   @Override
   public void run() {
      BleLog.info("开始扫描：" + System.currentTimeMillis());
      if(manager.bleManager.isEnabled()) {
         // The scanner always gets 3 as its count, not this task's scanCount.
         if(manager.bleManager.startScan(new LeNameScanner(records, manager.scanCallback, 3))) {
            return;
         }

         manager.notifyFailed(6, (LicenseRecord)null, "蓝牙启动扫描失败");
      } else {
         // True only means the enable request was accepted; scanning begins after EnableAction's
         // 100 ms delayed retry.
         if(manager.startScanWith(new EnableAction(this))) {
            return;
         }

         manager.notifyFailed(3, (LicenseRecord)null, "蓝牙打开失败!");
      }

   }
}
