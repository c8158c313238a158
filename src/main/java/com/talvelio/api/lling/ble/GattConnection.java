/*
 * Holds one BLE device link and chooses which callback drives it: the first constructor builds a
 * GattPacketWriter for the given bytes, and the second builds a BleGattCallback with the listener
 * and stores the license serial number through LocalStore. connect only posts ConnectRunnable to a
 * main-looper handler, so gatt stays null until that runnable runs. closeGatt disconnects, closes
 * and clears it.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;

import app.license.ExtendedLicense;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.LocalStore;

public class GattConnection {

    // 蓝牙连接
    Context context = null;
    BluetoothDevice device = null;
    BluetoothGatt gatt = null;
    private GattListener listener = null;
    GattPacketWriter packetWriter = null;
    /**
     * Only the licensed constructor sets this, and ConnectRunnable checks it first, so it wins
     * over packetWriter.
     */
    BleGattCallback commandSender = null;
    private Handler handler = null;

    /**
     * 默认的构造函数用来进行普通进行蓝牙的连接
     */
    public GattConnection(Context context, BluetoothDevice device, byte[] data, GattCallback callback) {

        this.device = device;
        this.context = context;
        handler = new Handler(context.getMainLooper());
        // 分包写入的回调
        packetWriter = new GattPacketWriter(data, callback);
    }

    /**
     * 使用许可信息的构造函数，并保存其序列号
     */
    public GattConnection(Context context, BluetoothDevice device, byte[] data, ExtendedLicense license, GattListener listener) {
        this.device = device;
        this.context = context;
        this.listener = listener;
        handler = new Handler(context.getMainLooper());
        // 命令发送的回调
        commandSender = new BleGattCallback(data, this.listener, context);
        LocalStore store = LocalStore.open(context, "sn");
        store.putString(license.getSnCode());

    }


    /**
     * 进行蓝牙的连接
     */
    public void connect() {

        BleLog.info("doWrite:" + device.getName());


        // The connection is opened later on the main thread, not within this call.
        handler.post(new ConnectRunnable(GattConnection.this));
    }

    /**
     * 断开并关闭GATT连接
     */
    public void closeGatt() {
        if (gatt != null) {
            // The lock is the class object, so it is shared by all GattConnection instances; the
            // second null check stops a caller that waited on the lock from closing a gatt another
            // caller already cleared.
            synchronized (GattConnection.class) {
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                }
            }
        }
    }
}
