/*
 * Runs BleScanManager.connect again with the records, callback and count kept in the ScanTask, so
 * the scan restarts now that Bluetooth is on.
 */
package com.talvelio.api.lling.ble;

class RetryScanTask implements java.lang.Runnable {
   final EnableAction action;

   RetryScanTask(EnableAction action) {
      super();
      this.action = action;
   }

   @Override
   public void run() {
      ScanTask task = action.task;
      task.manager.connect(task.records, task.callback, task.scanCount);
   }
}
