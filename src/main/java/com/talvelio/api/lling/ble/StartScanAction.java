/*
 * Enable callback used by BleManager.startScan when the radio is off. On STATE_ON it starts the LE
 * scan with the saved callback, arms that scanner's timer through start() and sets the shared
 * scanning flag. With a null callback it does nothing.
 */
package com.talvelio.api.lling.ble;

class StartScanAction implements EnableCallback {
   final BleManager bleManager;
   final ScanCallbackBase callback;

   StartScanAction(BleManager bleManager, ScanCallbackBase callback) {
      super();
      this.bleManager = bleManager;
      this.callback = callback;
   }

   @Override
   public void onEnabled() {
      if(callback != null) {
         bleManager.adapter.startLeScan(callback);
         callback.start();
         BleManager.scanning.set(true);
      }

   }
}
