/*
 * Cancel step of BleScanManager, posted on the main looper; BleManager.disconnect stops the
 * connect timer and closes the GATT link.
 */
package com.talvelio.api.lling.ble;

class StopTask implements java.lang.Runnable {
   final BleScanManager manager;

   StopTask(BleScanManager manager) {
      super();
      this.manager = manager;
   }

   @Override
   public void run() {
      manager.bleManager.disconnect();
   }
}
