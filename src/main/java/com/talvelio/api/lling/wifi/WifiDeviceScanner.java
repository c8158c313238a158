/*
 * Matches stored door records against Wi-Fi scan results and returns every record whose SSID is
 * visible. When none match, scanDevices re-registers ScanResultReceiver and posts a scan, for up
 * to four lookups, then reports reason 8 with channel value 11 through OpenResultCallback.
 * ScanResultReceiver calls scanDevices again when results arrive, but only a direct caller
 * receives the returned list. The receiver is static, so each new scanner replaces it.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.talvelio.api.lling.OpenResultCallback;
import com.talvelio.api.lling.util.BleLog;
import app.license.LicenseRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiDeviceScanner {
    /**
     * Shared by all instances. A newer scanner overwrites it, after which an older scanner's
     * unregisterReceiver targets the newer receiver.
     */
    private static ScanResultReceiver scanReceiver;
    WifiHelper wifiHelper;
    private Context context;
    private List<LicenseRecord> devices;
    /**
     * Starts at 0 and is never reset. It counts failed lookups and is read by ScanResultReceiver.
     */
    int scanCount;

    private OpenResultCallback callback;

    WifiDeviceScanner(Context context, List<LicenseRecord> devices, OpenResultCallback callback) {
        this.context = context;
        this.devices = devices;
        this.callback = callback;
        wifiHelper = WifiHelper.getInstance(context);
        scanReceiver = new ScanResultReceiver();
        scanReceiver.scanner = this;
    }

    /**
     * Returns the matches, or null when nothing matched, whether a rescan was posted or failure
     * was reported.
     */
    final List<LicenseRecord> scanDevices() {
        BleLog.info("doScanDevice************");
        unregisterReceiver();
        List<LicenseRecord> targetDevices = filterTargets(devices);
        // no scan results at all counts as nothing found
        if (targetDevices == null) {
            targetDevices = new ArrayList<LicenseRecord>();
        }

        BleLog.logInfoTagged("DBG", "doScanDevice: "+targetDevices.size());
        if (targetDevices.size() <= 0) {
        	BleLog.info("targetDevices=null");
            // The post-increment tests the old value: counts 0, 1 and 2 rescan, and the fourth
            // empty lookup reports failure.
            if (scanCount++ > 2) {
            	 BleLog.logInfoTagged("DBG", "doScanDevice1: "+targetDevices.size()+"=scanCount:"+scanCount);
                 BleLog.info("没有找到设备");
                notifyFailed(8, null, "附近没有可用的设备");
            } else {
            	 BleLog.logInfoTagged("DBG", "doScanDevice2: "+targetDevices.size()+"=scanCount:"+scanCount);
                registerReceiver();
                wifiHelper.postScan();
            }
            return null;
        } else {
            return targetDevices;
        }
    }

    /**
     * Uses the same SSID key rule as DoorOpenManager: the last five characters of the name with an
     * LL, LLING or no prefix. Every match is kept in record order, with no signal comparison.
     * Returns null for an empty scan map and an empty list when nothing matched. A name shorter
     * than five characters makes substring throw.
     */
    private List<LicenseRecord> filterTargets(List<LicenseRecord> targetDevices) {
        for (LicenseRecord l : targetDevices) {
            BleLog.info("target SSID:" + l.getName());
        }
        HashMap<String, ScanResult> mSsidMap = wifiHelper.getScanResultMap();
        if (mSsidMap == null || mSsidMap.size() == 0) {
            return null;
        }
        for (String key : mSsidMap.keySet()) {
            BleLog.info("llgetScan:" + mSsidMap.get(key).SSID);
        }
        BleLog.info("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&end");

        List<LicenseRecord> foundDevices = new ArrayList<LicenseRecord>();
        for (LicenseRecord l : targetDevices) {
            // the SSID is the last five characters of the name, prefixed with LL or LLING
            String nameKey = l.getName();
            nameKey = nameKey.substring(nameKey.length() - 5);
            if (mSsidMap.containsKey("LL" + nameKey)) {
                nameKey = "LL" + nameKey;
            } else if (mSsidMap.containsKey("LLING" + nameKey)) {
                nameKey = "LLING" + nameKey;
            }
            if (mSsidMap.containsKey(nameKey)) {
                foundDevices.add(l);
                logPassword(l);
            }
        }

        return foundDevices;
    }

    private void notifyFailed(int reason, LicenseRecord device, String message) {
        if (null != callback)
            callback.onResult(reason, 11,
                    device == null ? null : device.getKey(),
                    device == null ? null : device.getSnCode(), message);
    }

    /**
     * Writes a masked log line only when a callback is set; nothing is read from the record.
     */
    private void logPassword(LicenseRecord device) {
        if (null != callback) {
            BleLog.logInfoTagged("DBG", "wifi密码：******");
        }

    }

    /**
     * Listens for both Wi-Fi state changes and scan results on the same static receiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(scanReceiver, filter);
        BleLog.logInfoTagged("DBG", "registerWifiStateChangeReceiver: "+filter);
    }

    /**
     * A receiver that is not registered makes this throw; the exception is only logged.
     */
    final void unregisterReceiver() {
        try {
            context.unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            BleLog.error(e.getMessage() + "");
        }
    }
}
