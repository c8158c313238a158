/*
 * Runs on its own thread from stopScanAsync. It clears the scanning flag, waits 100 ms, stops the
 * LE scan for the current callback, and drops that callback so the next startScan sets a new one.
 */
package com.talvelio.api.lling.ble;

class StopScanTask implements java.lang.Runnable {
   final BleManager bleManager;

   StopScanTask(BleManager bleManager) {
      super();
      this.bleManager = bleManager;
   }

   @Override
   public void run() {
      BleManager.scanning.set(false);
      android.os.SystemClock.sleep(100L);
      bleManager.adapter.stopLeScan(bleManager.scanCallback);
      bleManager.scanCallback = null;
   }
}
