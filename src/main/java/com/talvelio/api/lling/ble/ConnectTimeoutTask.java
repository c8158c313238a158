/*
 * Runs on BleManager's timer thread six seconds after a connect unless cancelled; it closes the
 * GATT link and reports status 3, which ConnectCallbackImpl turns into a failure.
 */
package com.talvelio.api.lling.ble;

import com.talvelio.api.lling.util.BleLog;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {
   final BleManager bleManager;

   ConnectTimeoutTask(BleManager bleManager) {
      super();
      this.bleManager = bleManager;
   }

   @Override
   public void run() {
      BleLog.info("*******连接超时***********");
      bleManager.gatt.closeGatt();
      bleManager.callback.onStatusChanged(bleManager.device, 3);
   }
}
