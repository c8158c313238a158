/*
 * Timeout task armed by BleGattCallback for reads and writes. When it fires it marks the
 * connection failed, disconnects and closes the gatt, and reports onGattClosed. That report is
 * skipped if the exchange had already finished, so the listener hears of the close once.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothGatt;

import com.talvelio.api.lling.util.BleLog;

import java.util.TimerTask;

class GattTimeoutTask extends TimerTask {// 读写超时后主动断开连接
    final BleGattCallback owner;
    BluetoothGatt gatt = null;

    GattTimeoutTask(BleGattCallback owner, BluetoothGatt gatt) {
        super();
        this.owner = owner;
        this.gatt = gatt;
    }

    public void run() {
        if (this.gatt != null) {
            BleLog.info("read 主动断开");
            this.owner.connOk = false;
            this.gatt.disconnect();
            this.gatt.close();
            this.owner.connected = false;
            if (!this.owner.finished.get()) {
                this.owner.listener.onGattClosed(this.gatt);
                this.owner.finished.set(true);
            }
        }
    }
}
