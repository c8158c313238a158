/*
 * Posted by BleConnectManager.cancelScan to run BleManager.disconnect on the main looper, which
 * stops the connect timer and closes any GATT link.
 */
package com.talvelio.api.lling.ble;

class CancelScanTask implements java.lang.Runnable {
   final BleConnectManager manager;

   CancelScanTask(BleConnectManager manager) {
      super();
      this.manager = manager;
   }

   @Override
   public void run() {
      manager.bleManager.disconnect();
   }
}
