/*
 * A Timer task that DoorOpenManager schedules 20 s after open. When it runs, it detaches the scan
 * receiver so later results cannot start a connection, then reports failure reason 4 for the
 * stored device, which open passes as null.
 */
package com.talvelio.api.lling.wifi;

import java.util.TimerTask;

import com.talvelio.api.lling.util.BleLog;
import app.license.LicenseRecord;

class ConnectTimeoutTask extends TimerTask {
    private LicenseRecord device;
    final DoorOpenManager owner;

    public ConnectTimeoutTask(DoorOpenManager manager, LicenseRecord device) {
        this.owner = manager;
        this.device = device;
    }

    @Override
    public void run() {
        BleLog.info("onConnectToWifiFaild:"
                + owner.maxScanRetry);
        // no scan result may open a door once the failure is reported
        owner.unregisterWifiReceiver();
        owner.onOpenFailed(4, device, "设备连接失败");
    }
}
