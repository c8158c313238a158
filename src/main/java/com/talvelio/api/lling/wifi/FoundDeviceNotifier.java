/*
 * A Runnable that DoorOpenManager starts on its own thread once a device is found. It reports
 * onFoundDevice and then onConnectting with the device's key, serial and channel value 2, reading
 * the manager's resultListener at run time.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.util.BleLog;
import app.license.LicenseRecord;

class FoundDeviceNotifier implements Runnable {
    final DoorOpenManager owner;
    final LicenseRecord device;

    FoundDeviceNotifier(DoorOpenManager owner, LicenseRecord device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        BleLog.info("发送广播onFound&onConn");
        owner.resultListener.onFoundDevice(device.getKey(), device.getSnCode(),
                2);
        owner.resultListener
                .onConnectting(device.getKey(), device.getSnCode(), 2);
    }
}
