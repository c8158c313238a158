/*
 * Receives the scan result and stops scanning first. A missing record or device is reported as
 * failure code 5; otherwise the device is looked up by address, announced as found, given a new
 * callback and connected with retryConnect.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

import app.license.LicenseRecord;

import com.talvelio.api.lling.util.BleLog;

class ScanResultHandler implements ScanResultListener {
    final BleConnectManager session;

    ScanResultHandler(BleConnectManager session) {
        this.session = session;
    }

    public void onDeviceFound(LicenseRecord result, BluetoothDevice device) {
        this.session.bleManager.stopScanAsync();
        // Either value being null means the scan ended without a match, as when ScanStopTask
        // reports null for both.
        if (result == null || device == null) {
            BleLog.info("null == deviceDesc auto");
            this.session.notifyOpenFailed(5, null, "没有搜索到设备!");
            return;
        }
        this.session.device = this.session.bleManager.getRemoteDevice(device.getAddress());
        this.session.notifyFound(result);

        this.session.deviceCallback = this.session.createCallback(result);
        this.session.retryConnect(result, this.session.device, 0);
    }
}
