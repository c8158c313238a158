/*
 * Timer task scheduled 15 seconds after a successful join in WifiV3Connector; it removes the
 * target network and reports failure code 4.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.util.BleLog;

import java.util.TimerTask;

class WifiV3TimeoutTask extends TimerTask {
    final WifiV3Connector owner;

    WifiV3TimeoutTask(WifiV3Connector owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        BleLog.info("WifiConnTimeOutTask");
        owner.wifiHelper.removeNetworkBySsid(owner.targetSsid);
        owner.onOpenFailed(4, owner.getDevice(), "设备连接失败");
    }

}
