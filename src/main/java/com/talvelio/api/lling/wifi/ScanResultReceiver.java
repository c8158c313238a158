/*
 * A broadcast receiver that drives WifiDeviceScanner. When Wi-Fi turns on before any failed
 * lookup, it posts a scan. When scan results arrive, it detaches the scanner's receiver, logs each
 * SSID and calls scanDevices, which may register it again and rescan. The scanner field must be
 * set before registration; WifiDeviceScanner's constructor does this.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.talvelio.api.lling.util.BleLog;

import java.util.List;

public class ScanResultReceiver extends BroadcastReceiver {
    WifiDeviceScanner scanner;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BleLog.info("WifiStateChangeReceiver.onReceive action=" + action);
        BleLog.logInfoTagged("DBG", "onReceive: " + action);
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                // scanCount is 0 only before the first failed lookup, so later enable broadcasts
                // do not post extra scans.
                if (scanner.scanCount == 0) {
                    BleLog.info("开始扫描");
                    scanner.wifiHelper.postScan();
                }
            }
        } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            // scan finished
            scanner.unregisterReceiver();
            List<ScanResult> results = scanner.wifiHelper.getScanResults();
            for (ScanResult r : results) {
                BleLog.info("开始扫描:" + r.SSID);
            }
            // The list scanDevices returns is discarded here; only its rescan and failure
            // reporting take effect on this path.
            scanner.scanDevices();
        }
    }
}
