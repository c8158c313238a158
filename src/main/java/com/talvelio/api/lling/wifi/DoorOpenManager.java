/*
 * A singleton that picks one door device from the given records by matching them against Wi-Fi
 * scan results, then hands it to a connector. open arms a 20 s ConnectTimeoutTask, turns Wi-Fi on
 * if needed and calls doOpenDoor. When nothing matches, doOpenDoor re-registers WifiScanReceiver
 * and posts a scan, and the receiver calls doOpenDoor again on results, for up to four lookups. A
 * match chooses WifiV3Connector or WifiConnector by SSID prefix and stops the timeout. Failures go
 * to resultListener with channel value 2.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.talvelio.api.lling.ConnectCallback;
import com.talvelio.api.lling.Connector;
import com.talvelio.api.lling.util.BleLog;
import app.license.LicenseRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * wifi开门
 */
public class DoorOpenManager implements Connector {
    private static Context appContext = null;
    private static DoorOpenManager instance = null;
    /**
     * Static and created in the constructor; every open reuses the same receiver instance.
     */
    private static WifiScanReceiver wifiReceiver = null;
    private Timer timer = null;
    private ConnectTimeoutTask timeoutTask;
    ConnectCallback resultListener = null;
    private List<LicenseRecord> targetDevices = null;
    WifiHelper wifiHelper = null;
    private BaseWifiConnector opener = null;
    int scanCount = 0;
    private String targetWifiName = null;

    /**
     * Periodic scanning is started once, when the singleton is built.
     */
    private DoorOpenManager(Context appContext) {
        DoorOpenManager.appContext = appContext;
        wifiHelper = WifiHelper.getInstance(DoorOpenManager.appContext);
        wifiHelper.startPeriodicScan();
        wifiReceiver = new WifiScanReceiver(this);
    }

    /**
     * Double-checked creation. A null context before the first instance exists returns null, and
     * contexts passed after creation are ignored.
     */
    public static DoorOpenManager getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (DoorOpenManager.class) {
                if (instance == null && context != null) {
                    instance = new DoorOpenManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Records are matched against the scan map and the one with the best signal is returned;
     * targetWifiName is set as a side effect that doOpenDoor reads. A null or empty map returns
     * null.
     */
    private LicenseRecord findTargetDevice(List<LicenseRecord> targetDevices) {
        LicenseRecord targetDevice = null;
        ScanResult result = null;
        for (LicenseRecord l : targetDevices) {
            BleLog.info("target SSID:" + l.getName());
        }
        HashMap<String, ScanResult> mSsidMap = wifiHelper.getScanResultMap();
        if (mSsidMap == null || mSsidMap.size() == 0) {
            return null;
        }
        for (String key : mSsidMap.keySet()) {
            BleLog.info("getScan:" + mSsidMap.get(key).SSID);
        }
        BleLog.info("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&end");
        for (LicenseRecord l : targetDevices) {
            // the SSID is the last five characters of the name, prefixed with LL or LLING
            String nameKey = l.getName();
            // For example, name DOOR-A1B2C gives key A1B2C, which becomes LLA1B2C if present, else
            // LLINGA1B2C if present, else stays bare. A name shorter than five characters makes
            // substring throw.
            nameKey = nameKey.substring(nameKey.length() - 5);
            if (mSsidMap.containsKey("LL" + nameKey)) {
                nameKey = "LL" + nameKey;
            } else if (mSsidMap.containsKey("LLING" + nameKey)) {
                nameKey = "LLING" + nameKey;
            }
            if (mSsidMap.containsKey(nameKey)) {
                // The first match is always taken. A later match replaces it whenever
                // compareSignalLevel(current, candidate) returns false.
                if (null == result
                        || !wifiHelper.compareSignalLevel(result.level,
                                mSsidMap.get(nameKey).level)) {
                    result = mSsidMap.get(nameKey);
                    targetDevice = l;
                    targetWifiName = nameKey;
                }
            }
        }
        return targetDevice;
    }

    final void doOpenDoor() {
        BleLog.info("doOpenDoor*******************");
        // The receiver is detached during the lookup and re-registered only on the rescan path.
        unregisterWifiReceiver();
        LicenseRecord targetDevice = findTargetDevice(targetDevices);
        if (null == targetDevice) {
            BleLog.info("null == targetDevice");
            // The post-increment tests the old value: lookups with scanCount 0, 1 and 2 rescan,
            // and the fourth lookup (count 3) fails with reason 5.
            if (scanCount++ > 2) {
                BleLog.info("没有找到设备 scanCount:" + scanCount + "耗时："
                        + (System.currentTimeMillis() - startTime));
                onOpenFailed(5, null, "附近没有可用的设备");
                // Stopping the timer here keeps the 20 s task from reporting a second failure.
                cancelTimer();
            } else {
                BleLog.info("重新扫描scanCount:" + scanCount + "耗时："
                        + (System.currentTimeMillis() - startTime));
                registerWifiReceiver();
                wifiHelper.postScan();
            }
        } else {
            // The found and connecting callbacks run on their own thread, started before the
            // connector is called.
            notifyDeviceFound(targetDevice);
            BleLog.info("targetDevice.getName():" + targetDevice.getName());
            cancelTimer();

            // connect the device
            BleLog.info("targetWifiName=" + targetWifiName);
            // An LLING SSID selects the V3 connector, and the record's name is rewritten to the
            // full SSID found in the scan.
            if (targetWifiName != null && targetWifiName.contains("LLING")) {
                opener = WifiV3Connector.getInstance(appContext);
                targetDevice.setName(targetWifiName);
                targetDevice.setReversedSerial("WIFI_PASSWORD_PLACEHOLDER");
            } else {
                opener = WifiConnector.getInstance(appContext);
            }
            wifiHelper.acquireWifiLock();
            opener.open(targetDevice, this.resultListener);
            wifiHelper.releaseWifiLock();
        }
    }

    /**
     * Reports only. The callers decide whether to cancel the timer.
     */
    final void onOpenFailed(int reason, LicenseRecord device, String message) {
        if (null != resultListener)
            resultListener.onOpenFaild(
                    reason,
                    2,
                    device == null ? null : device.getKey(),
                    device == null ? null : device.getSnCode(), message);
    }

    private void notifyDeviceFound(LicenseRecord targetDevice) {
        new Thread(new FoundDeviceNotifier(this, targetDevice),
                "THREAD_SEND_BROAD").start();
    }

    /**
     * Acts only while a timer exists, and then also cancels and drops the task.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    private void startConnectTimeout(LicenseRecord targetDevice) {
        cancelTimer();

        timer = new Timer("TIMER_WIFI_TIME_OUT_CONN");
        timeoutTask = new ConnectTimeoutTask(this, targetDevice);
        // 20 * 1000 ms is a 20 s limit for the whole search. open passes a null device, so the
        // timeout failure carries no key or serial.
        timer.schedule(timeoutTask, 20 * 1000);
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        appContext.registerReceiver(wifiReceiver, filter);
    }

    final void unregisterWifiReceiver() {
        try {
            appContext.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            BleLog.error(e.getMessage() + "");
        }
    }

    /**
     * Read only for the elapsed-time logs.
     */
    long startTime;
    /**
     * Only read by ConnectTimeoutTask's log line; the rescan limit comes from the comparison in
     * doOpenDoor.
     */
    int maxScanRetry;

    /**
     * The timeout is armed before the Wi-Fi check, so it also covers the wait for Wi-Fi to turn
     * on.
     */
    @Override
    public void open(List<LicenseRecord> targets, int durationInMs,
            ConnectCallback listener) {
        targetDevices = targets;
        this.resultListener = listener;
        scanCount = 0;
        maxScanRetry = 3;
        startConnectTimeout(null);

        startTime = System.currentTimeMillis();
        if (!wifiHelper.isWifiEnabled()) {
            boolean result = wifiHelper.ensureWifiEnabled();
            // After enabling succeeds, WifiScanReceiver posts the first scan once Wi-Fi reports
            // enabled (scanCount is still 0), and doOpenDoor runs when the results arrive.
            if (result) {
                registerWifiReceiver();
            } else {
                // Failure when enabling is reported at once, and the 20 s timeout is stopped.
                onOpenFailed(5, null, "附近没有可用的设备");
                cancelTimer();
            }
            return;
        }
        doOpenDoor();
    }
}
