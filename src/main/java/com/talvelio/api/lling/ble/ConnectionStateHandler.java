/*
 * Handles device callbacks for one connect attempt. Received data is stored on the session and
 * checked against the record's SN code, and the result is reported as open success or failure code
 * 4. Missing data or states 3, 7 and 8 lead to a retry while retries remain, or to a failure
 * report.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;

import app.license.LicenseRecord;

import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;

class ConnectionStateHandler implements DeviceCallback {
    final LicenseRecord result;
    final BleConnectManager session;

    ConnectionStateHandler(BleConnectManager session, LicenseRecord result) {
        this.session = session;
        this.result = result;
    }

    public void onStateChanged(BluetoothDevice device, int state, boolean status) {

    }

    public void onDataReceived(BluetoothDevice device, byte[] data) {
        this.session.scanRecord = data;
        // Retries only when no data arrived and more than one attempt is left; if retryConnect
        // declines, verification runs on the null record and fails.
        if (this.session.scanRecord == null && this.session.retryCount > 1) {
            if (session.retryConnect(this.result, this.session.device, 0)) {
                return;
            }
        }
        if (BleUtils.verifyRecord(this.result.getSnCode(), this.session.scanRecord)) {
            session.notifyOpenSuccess(this.result);
        } else {
            session.notifyOpenFailed(4, this.result, "鉴权失败");
        }
    }

    public void onStatusChanged(BluetoothDevice device, int state) {
        BleLog.error("***************onStateChange:" + state + " listener:" + this.session.deviceCallback);
        // States 3 and 7 retry or fail when no data has arrived; state 8 fails only when at most
        // one retry remains, and every other state is ignored.
        if (3 != state && 7 != state) {
            if (8 == state) {
                BleLog.error("连接中断 剩余次数:" + this.session.retryCount);
                if (this.session.retryCount <= 1) {
                    session.notifyOpenFailed(4, this.result, "数据通信失败！");
                    BleLog.error("异常连接中断");
                }
            }
        } else {
            BleLog.info("******************statu=" + state);
            if (this.session.scanRecord == null) {
                if (!session.retryConnect(this.result, this.session.device, 0)) {
                    session.notifyOpenFailed(4, this.result, "数据通信失败！");
                }
            }
        }
    }
}
