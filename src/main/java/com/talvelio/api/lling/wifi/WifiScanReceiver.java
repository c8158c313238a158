/*
 * A broadcast receiver for DoorOpenManager. When Wi-Fi turns on and scanCount is still 0, it posts
 * the first scan. When scan results arrive, it detaches itself, logs each SSID and the time since
 * open, and calls doOpenDoor, which either connects or registers this receiver again for another
 * scan. The same static instance serves every open call.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.talvelio.api.lling.util.BleLog;

import java.util.List;

public class WifiScanReceiver extends BroadcastReceiver {
    final DoorOpenManager owner;

    public WifiScanReceiver(DoorOpenManager manager) {
        this.owner = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BleLog.info("WifiStateChangeReceiver.onReceive action=" + action);
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                // Only the first enable broadcast of a search posts a scan; after a failed lookup,
                // doOpenDoor posts the scans itself.
                if (owner.scanCount == 0) {
                    BleLog.info("开始扫描");
                    owner.wifiHelper.postScan();
                }
            }
        } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            // scan finished
            owner.unregisterWifiReceiver();
            // The receiver is detached before doOpenDoor. doOpenDoor unregisters it again, and
            // that second call's exception is only logged.
            List<ScanResult> results = owner.wifiHelper.getScanResults();
            for (ScanResult r : results) {
                BleLog.info("开始扫描:" + r.SSID);
            }
            BleLog.info("收到扫描结果广播：scanCount:" + owner.scanCount + "耗时："
                    + (System.currentTimeMillis() - owner.startTime));
            owner.doOpenDoor();
        }
    }
}
