/*
 * Declares callbacks for GATT connection, service discovery, disconnection with a payload, close
 * and ready-state changes.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothGatt;

public interface GattListener {
    void onConnected(BluetoothGatt gatt);

    void onServicesDiscovered(BluetoothGatt gatt);

    void onDisconnected(BluetoothGatt gatt, byte[] payload);

    void onGattClosed(BluetoothGatt gatt);

    void onReadyChanged(boolean ready);
}
