/*
 * Base for the Wi-Fi door openers. open stores the target record and callback, then calls the
 * subclass's startOpen, which is expected to end in returnOpenSuccess or onOpenFailed. Both
 * outcomes cancel the timer that scheduleTimeout arms, and each may upload a log message built
 * with channel value 2. Subclasses listen for system broadcasts through registerStateReceiver;
 * each broadcast reaches the current stateListener on a new thread, so unregisterStateReceiver
 * clears that listener as well as detaching the receiver.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.talvelio.api.lling.ConnectCallback;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;
import app.license.LicenseRecord;
import app.logupload.LogUploader;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseWifiConnector {
    protected Context context = null;
    protected WifiHelper wifiHelper = null;
    private StateReceiverWrapper stateReceiver = null;
    /**
     * StateReceiverTask reads this field on a worker thread when each broadcast is handled; while
     * it is null, broadcasts are dropped.
     */
    WifiStateListener stateListener = null;

    private Timer timer = null;
    private TimerTask timerTask = null;
    private LicenseRecord device = null;
    private ConnectCallback resultListener = null;

    /**
     * One receiver wrapper is created per connector and reused for every register and unregister
     * call.
     */
    BaseWifiConnector(Context context) {
        this.context = context;
        this.wifiHelper = WifiHelper.getInstance(context);
        this.stateReceiver = new StateReceiverWrapper(this);
    }

    public abstract void startOpen();


    /**
     * The timer is cancelled before reporting, so a timeout task that has not started yet will not
     * run after this failure.
     */
    protected void onOpenFailed(int reason, LicenseRecord device, String message) {
        cancelTimer();

        if (null != resultListener) {
            resultListener.onOpenFaild(reason, 2,
                    device == null ? null : device.getKey(),
                            device == null ? null : device.getSnCode(), message);
        }

        String sn = device == null ? null : device.getSnCode();
        // The upload needs a non-empty serial, so a null device or blank serial reports to the
        // callback only.
        if (!TextUtils.isEmpty(sn)) {
            // 发送开门失败上传日志
            LogUploader.getInstance(context).sendMessage(
                    BleUtils.buildLogMessage(sn, 0, 2));
        }
    }

    /**
     * Synchronized with other synchronized methods of this connector. The listener is cleared
     * after the first success, so a later call only logs "null == resultListener". The timer is
     * cancelled in both branches.
     */
    protected synchronized void returnOpenSuccess(LicenseRecord device) {
        if (null != resultListener) {
            BleLog.info("returnOpenSuccess null != resultListener");
            resultListener.onOpenSuccess(device == null ? null : device.getKey(),
                    device == null ? null : device.getSnCode(), 2);

            // 发送开门成功上传日志
            LogUploader.getInstance(context).sendMessage(
                    BleUtils.buildLogMessage(device == null ? null : device.getSnCode(), 1, 2));

            resultListener = null;
        } else {
            BleLog.info("returnOpenSuccess null == resultListener");
        }
        cancelTimer();
    }

    /**
     * The record is stored before startOpen so the subclass can read it through getDevice.
     */
    public void open(LicenseRecord device, ConnectCallback listener) {
        this.device = device;
        this.resultListener = listener;
        startOpen();
    }

    /**
     * Locks on the class object, so the lock is shared with cancelTimer across all connector
     * instances. A null task leaves any running timer untouched. Otherwise the previous timer is
     * cancelled and a new Timer thread named name fires the task once after timeOutMs.
     */
    protected void scheduleTimeout(String name, TimerTask task, int timeOutMs) {
        synchronized (BaseWifiConnector.class) {
            if (task == null) {
                return;
            }
            cancelTimer();

            timerTask = task;
            timer = new Timer(name);
            timer.schedule(timerTask, timeOutMs);
        }
    }

    /**
     * The listener is set before registering, so the first broadcast already finds it. Every
     * action in intents is added to a single filter.
     */
    protected void registerStateReceiver(String[] intents,
                                         WifiStateListener receiverCallback) {

        this.stateListener = receiverCallback;

        IntentFilter filter = new IntentFilter();
        for (String s : intents) {
            filter.addAction(s);
        }
        context.registerReceiver(stateReceiver, filter);
    }

    /**
     * The WPA config is built with the SSID wrapped in quotes. If a saved network with this SSID
     * exists, its id is reused and the new config is discarded. Otherwise the config is added, and
     * when the returned id is below 1 it is added again with the bare SSID. For example, LL12345
     * is tried first as "\"LL12345\"".
     */
    protected boolean connectToTargetWifi(String targetSsid, String pwd) {
        BleLog.info("pwd=******");
        WifiConfiguration target = wifiHelper.createWpaConfig("\"" + targetSsid + "\"",
                pwd);
        WifiConfiguration inList = wifiHelper.findConfigBySsid(targetSsid);
        int networkId = -1;
        if (null == inList) {
            networkId = wifiHelper.addNetwork(target);
            if (networkId < 1) {
                target.SSID = targetSsid;
                networkId = wifiHelper.addNetwork(target);
            }
        } else {
            networkId = inList.networkId;
        }
        BleLog.info("connectToTargetWifi.networkId=" + networkId + " isSuccess:" + wifiHelper.connectToNetwork(networkId));
        return wifiHelper.connectToNetwork(networkId);
    }

    /**
     * Only the Timer is cancelled and cleared here; the timerTask field keeps its last task.
     */
    protected void cancelTimer() {
        synchronized (BaseWifiConnector.class) {
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * The listener is cleared first, so tasks already started but not yet run skip the callback.
     * Unregistering a receiver that is not registered throws, and that exception is only logged.
     */
    protected void unregisterStateReceiver() {

        stateListener = null;

        try {
            context.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            BleLog.error(e.getMessage() + "");
        }
    }

    public LicenseRecord getDevice() {
        return device;
    }

}
