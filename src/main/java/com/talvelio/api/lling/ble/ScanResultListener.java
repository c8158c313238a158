/*
 * Callback that receives the matched record and device when a scan ends.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

import app.license.LicenseRecord;

public interface ScanResultListener {
    void onDeviceFound(LicenseRecord cert, BluetoothDevice device);
}
