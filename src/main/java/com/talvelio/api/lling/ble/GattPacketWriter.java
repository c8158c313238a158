/*
 * Sends a byte array to a BLE device in 20-byte packets, one write at a time, then reads back a
 * reply. The constructor queues the packets. After connection and service discovery, it appends
 * the packets of a built command and writes the first one, and each onCharacteristicWrite sends
 * the next. Once the queue is empty it reads the first characteristic with notifications on, and a
 * read or change that arrives with an empty queue disconnects. Each step rearms a Timer that
 * schedules a DisconnectTask. On disconnect the last value goes to the GattCallback, then
 * onTimeout is called and the gatt is closed.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;

import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class GattPacketWriter extends BluetoothGattCallback {

    /**
     * Kept only so onServicesDiscovered can test for null or empty; sending drains packetQueue
     * instead.
     */
    private List<byte[]> packets = null;
    // 当前使用的服务
    private BluetoothGattService service = null;
    // 写数据的特征引用
    private BluetoothGattCharacteristic writeCharacteristic = null;
    // 读数据的特征引用
    private BluetoothGattCharacteristic readCharacteristic = null;

    /**
     * Last value from a read or notification, handed to the listener on disconnect; null if none
     * arrived.
     */
    private byte[] lastValue = null;

    private Timer timeoutTimer = null;
    // 计时任务
    private TimerTask timeoutTask = null;

    private GattCallback listener = null;
    private int pendingPackets = 0;

    /**
     * FIFO of packets still to send: the data packets first, then the command packets appended
     * after service discovery.
     */
    private final BlockingDeque<byte[]> packetQueue;

    public GattPacketWriter(byte[] writeData, GattCallback listener) {
        new AtomicInteger(0);
        // Example: 45 bytes become packets of 20, 20 and 5 bytes.
        packets = splitPackets(writeData, 20);
        packetQueue = new LinkedBlockingDeque<>();
        this.listener = listener;
        BleLog.info("分包:" + packets.size() + Arrays.toString(writeData));
        for (int i = 0; i < packets.size(); i++) {
            packetQueue.offer(packets.get(i));
            BleLog.info("分包:#" + i + " " + Arrays.toString(packets.get(i)));
        }
        if (packets == null) {
            BleLog.info("writeData.len=" + writeData.length);
            BleLog.error("***********************崩溃");
        }
        pendingPackets = packets.size();
        lastValue = null;

    }

    /**
     * 向待发队列追加重启指令
     */
    private void enqueueRestartCommand() {
        // The packets go to the tail of the queue, so they are sent only after every data packet.
        int[] data = {0x02};
        List<byte[]> cmds = BleUtils.buildCommand(data, 178);

        for (byte[] cmd : cmds) {
            packetQueue.offer(cmd);
            BleLog.error("加入重启指令:" + Arrays.toString(cmd));
        }
    }

    /**
     * Copies data into consecutive chunks of packetSize bytes, the last one shorter when the
     * length is not a multiple. A null array or a non-positive size yields null, and an empty
     * array yields an empty list.
     */
    private List<byte[]> splitPackets(byte[] data, int packetSize) {
        List<byte[]> packets = null;
        if ((data != null) && (packetSize > 0)) {
            packets = new ArrayList<>();
            int len = 0;
            int maxLen = data.length;
            byte[] newArray = null;
            while (len < maxLen) {
                int count = 0;
                // A full chunk fits, so copy up to len + packetSize; otherwise copy the remaining
                // maxLen - len bytes.
                if (len + packetSize <= maxLen) {
                    newArray = new byte[packetSize];
                    count = len + packetSize;
                } else {
                    newArray = new byte[maxLen - len];
                    count = maxLen;
                }
                for (int i = 0; len < count; i++, len++) {
                    newArray[i] = data[len];
                }
                packets.add(newArray);
            }
        }
        return packets;
    }

    // 获取第一个特征 用作读特征
    private BluetoothGattCharacteristic getFirstCharacteristic() {
        // Null when no service has been chosen yet or the service lists no characteristics.
        if (service == null) return null;
        List<BluetoothGattCharacteristic> list = this.service.getCharacteristics();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 获取当前服务的写特征通道
     */
    private BluetoothGattCharacteristic getWriteCharacteristic() {
        if (service == null) return null;
        List<BluetoothGattCharacteristic> list = this.service.getCharacteristics();
        if (list == null || list.size() == 0) {
            return null;
        }

        for (BluetoothGattCharacteristic s : list) {
            BleLog.info("getWriteCharacteristic s.uuid1=:" + s.getUuid());


        }

        // Takes the second characteristic when there are two or more, else the only one, and asks
        // for writes with response.
        BluetoothGattCharacteristic c = list.size() > 1 ? list.get(1) : list.get(0);
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        BleLog.info("使用的写的UUID为" + c.getUuid());
        return c;
    }

    /**
     * Replaces any pending timeout with a new Timer that runs DisconnectTask(this, gatt) once
     * after ms milliseconds.
     */
    private void startReadTimeout(BluetoothGatt gatt, long ms) {
        cancelReadTimeout();

        timeoutTimer = new Timer("TIMER_BLE_READ_TIMEOUT");
        timeoutTask = new DisconnectTask(this, gatt);
        timeoutTimer.schedule(timeoutTask, ms);
    }

    /**
     * Does nothing when no timer is set, so calling it twice is harmless.
     */
    private void cancelReadTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.purge();
            timeoutTimer.cancel();
            timeoutTimer = null;
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Returns false without writing when no write characteristic was found; otherwise returns
     * whether gatt.writeCharacteristic started the write.
     */
    private boolean writeBytes(BluetoothGatt gatt, byte[] bytes) {

        BleLog.info("writeByteData size:" + bytes.length + Arrays.toString(bytes));
        boolean success = false;
        if (writeCharacteristic != null) {
            gatt.setCharacteristicNotification(writeCharacteristic, true);
            writeCharacteristic.setValue(bytes);

            //发送数据
            success = gatt.writeCharacteristic(writeCharacteristic);
        }
        return success;
    }

    /**
     * Sends the next queued packet
     */
    private void writeNextPacket(BluetoothGatt gatt) {
        BleLog.info("writePacks" + packetQueue.size());
        // With an empty queue nothing is written, so no onCharacteristicWrite follows to continue
        // the chain.
        if (!packetQueue.isEmpty()) {
            //发送前休眠50毫秒
              SystemClock.sleep(50);
            BleLog.info(this.writeBytes(gatt, packetQueue.poll()) ? "writeByteData success" : "writeByteData faild");
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        //保存读到的数据
        BleLog.info("onCharacteristicChanged");
        lastValue = characteristic.getValue();
        // A reply ends the session only after every queued packet has been sent.
        if (packetQueue.isEmpty()) {
            cancelReadTimeout();
            gatt.disconnect();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        lastValue = characteristic.getValue();

        if (packetQueue.isEmpty()) {
            cancelReadTimeout();
            gatt.disconnect();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        BleLog.info("onCharacteristicWrite.status=" + status);
        byte[] array = characteristic.getValue();
        // 2000 ms while packets remain, 6000 ms once the read has started.
        long timeout = 2000;
        for (byte b : array) {
            BleLog.info("Write:" + Integer.toHexString(b & 0xFF));
        }
        // The timeout for this write is dropped, and a fresh one is armed below for whichever step
        // comes next.
        cancelReadTimeout();

        --pendingPackets;
        if (!packetQueue.isEmpty()) {
            writeNextPacket(gatt);
        } else {
            BleLog.info("开始读");
            // Reads the first characteristic and subscribes to it, so the reply can arrive as a
            // read result or as a notification.
            readCharacteristic = getFirstCharacteristic();
            gatt.readCharacteristic(readCharacteristic);
            gatt.setCharacteristicNotification(readCharacteristic, true);
            timeout = 6000;
        }
        startReadTimeout(gatt, timeout);

    }

    /**
     * 连接状态改变
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        BleLog.info("onConnectionStateChange.status=" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            BleLog.info("************************Connected to GATT server.***************************");

            listener.onConnected(gatt);

            // 连接成功后开始进行发现服务
            gatt.discoverServices();

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BleLog.info("Disconnected from GATT server.");
            // Both calls run on every disconnect, whether it came from a reply, an empty packet
            // list or a timeout; lastValue may be null.
            listener.onDataReceived(gatt, this.lastValue);
            listener.onTimeout();
            gatt.close();

        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        BleLog.info("onServicesDiscovered");
        listener.onServicesDiscovered(gatt);

        // With nothing to send, it disconnects at once, which reaches the disconnect branch with
        // no value read.
        if (packets == null || packets.size() == 0) {
            gatt.disconnect();
            return;
        }

        // 使用最后一个服务
        List<BluetoothGattService> list = gatt.getServices();
        service = list.get(list.size() - 1);
        // If the service has no characteristics this is null, and writeBytes then writes nothing.
        writeCharacteristic = getWriteCharacteristic();

        enqueueRestartCommand();

        writeNextPacket(gatt);
        // 4000 ms for the first packet's write callback.
        startReadTimeout(gatt, 4000);


    }

}
