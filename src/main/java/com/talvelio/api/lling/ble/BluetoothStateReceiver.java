/*
 * Listens for adapter state broadcasts while BleManager waits for the radio to turn on.
 * STATE_TURNING_ON is only logged. STATE_ON fires the stored EnableCallback and then unregisters
 * the receiver, so each enable request is answered at most once.
 */
package com.talvelio.api.lling.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvelio.api.lling.util.BleLog;

class BluetoothStateReceiver extends BroadcastReceiver {
   final BleManager bleManager;

   BluetoothStateReceiver(BleManager bleManager) {
      super();
      this.bleManager = bleManager;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      BleLog.info("action=" + action);
      if(action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
         // The -1 default for a missing extra matches no case, so such a broadcast is ignored.
         int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
         BleLog.info("state=" + state);
         switch(state) {
         case 11:
            BleLog.info("ACTION_STATE_CHANGED:  STATE_TURNING_ON");
            break;
         case 12:
            BleLog.info("ACTION_STATE_CHANGED:  STATE_ON");
            if(bleManager.enableCallback != null) {
               bleManager.enableCallback.onEnabled();
            }

            // Registered again only by the next enableBluetooth call that finds the radio off.
            bleManager.unregisterStateReceiver(bleManager.context);
         }
      }

   }
}
