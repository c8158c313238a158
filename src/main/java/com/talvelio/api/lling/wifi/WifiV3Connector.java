/*
 * Opens a door by joining the device's WIFI network and treating the four-way handshake as
 * success. startOpen removes any saved config for the target SSID, joins it, starts a 15-second
 * timeout and listens for supplicant state changes. When the handshake state appears on the target
 * SSID, a HandshakeTask thread removes the network and reports success. WifiV3TimeoutTask reports
 * code 4 when its timer fires.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.license.LicenseRecord;
import com.talvelio.api.lling.util.BleLog;

public class WifiV3Connector extends BaseWifiConnector {

    private static WifiV3Connector instance = null;
    String targetSsid = null;
    /**
     * Reset per startOpen so only the first handshake broadcast starts the task.
     */
    private boolean handshakeDone = false;
    private String previousSsid = null;

    private WifiStateListener stateReceiver2 = new WifiStateForwarder(this);

    public static WifiV3Connector getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (WifiV3Connector.class) {
                if (instance == null && context != null) {
                    instance = new WifiV3Connector(context);
                }
            }
        }
        return instance;
    }

    private WifiV3Connector(Context context) {
        super(context);
    }

    final void onSupplicantStateChanged(Intent intent) {
        // Locks the class so concurrent broadcasts cannot both see handshakeDone as false.
        synchronized (WifiV3Connector.class) {
            if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                BleLog.info("EXTRA_NEW_STATE=" + state);
                String ssid = wifiHelper.getCurrentSsid();
                BleLog.info("CURR SSID=" + ssid);
                if (!TextUtils.isEmpty(ssid) && ssid.equals(targetSsid)) {
                    if (!handshakeDone) {
                        if (SupplicantState.FOUR_WAY_HANDSHAKE == state) {
                            handshakeDone = true;
                            startConnectThread(getDevice());
                        }
                    }
                }
            }
        }
    }

    private void startConnectThread(LicenseRecord info) {
        // The receiver is dropped before the thread starts, to stop further supplicant events from
        // reaching this open.
        unregisterStateReceiver();
        Thread t = new Thread(new HandshakeTask(this, info));
        t.start();

    }

    private void startTimeoutTimer() {
        scheduleTimeout("TIMER_WIFI_V3_TIME_OUT_CONN", new WifiV3TimeoutTask(this), 15000);
    }

    private void registerSupplicantReceiver() {
        registerStateReceiver(new String[] { WifiManager.SUPPLICANT_STATE_CHANGED_ACTION, "supplicantError" }, stateReceiver2);
    }

    @Override
    public void startOpen() {
        handshakeDone = false;
        // targetSsid is also read by HandshakeTask and WifiV3TimeoutTask to remove the network.
        targetSsid = getDevice().getName();
        previousSsid = wifiHelper.getCurrentSsid();
        BleLog.error("cacheWifi=" + previousSsid);
        wifiHelper.findConfigBySsid(targetSsid);

        WifiConfiguration existsConfig = wifiHelper.findConfigBySsid(targetSsid);
        // A saved network for the SSID is removed before joining again.
        if (existsConfig != null) {
            BleLog.info("WIFI已存在,,," + existsConfig.SSID);
            wifiHelper.removeNetworkById(existsConfig.networkId);
        }

        if (connectToTargetWifi(targetSsid, getDevice().getReversedSerial())) {
            startTimeoutTimer();
            registerSupplicantReceiver();
        } else {
            // When joining fails, nothing is registered or scheduled and the open ends with code
            // 5.
            onOpenFailed(5, getDevice(), "附近没有可用的设备");
        }

    }

}
