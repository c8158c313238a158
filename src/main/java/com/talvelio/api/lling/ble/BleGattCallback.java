/*
 * Runs one encrypted exchange with a BLE door-control device over a BluetoothGatt connection. Once
 * connected it discovers services, takes the last service and reads its first characteristic, then
 * decrypts the reply with AES. An "AT1" reply with id 1 turns the device key into a stored hex key
 * and queues initData as an encrypted "ATC" frame; that frame is written to the second
 * characteristic. Each write completion leads to another read, and an "ATC" reply with id 2
 * reports the open result to the listener. GattTimeoutTask timers drop the link if a read or write
 * goes unanswered, and the finished and isSend flags decide whether a read sends the command or
 * ends the session.
 */
package com.talvelio.api.lling.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.talvelio.api.lling.util.AesCipher;
import com.talvelio.api.lling.util.BleLog;
import com.talvelio.api.lling.util.BleMessage;
import com.talvelio.api.lling.util.LocalStore;
import com.talvelio.api.lling.util.XorChecksum;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 与车控蓝牙设备结果回调
 */
public class BleGattCallback extends BluetoothGattCallback {
    private BluetoothGattService service = null;
    private BluetoothGatt gatt = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;
    private BluetoothGattCharacteristic readCharacteristic = null;
    private byte[] lastReadData = null;                             // 读到的数据
    /**
     * handleReadData compares each read with this value, so the device echoing back the last frame
     * just triggers another read.
     */
    private byte[] lastWriteData = null;                            // 最新写的数据

    private Timer readTimer = null;
    private TimerTask readTimeoutTask = null;
    private Timer writeTimer = null;
    private TimerTask writeTimeoutTask = null;

    private boolean connTimeOut = false;
    private byte checksum;                                          // 校验码

    /**
     * Only GattTimeoutTask writes this, setting it false after a timeout disconnect.
     */
    boolean connected;
    /**
     * Set false on a protocol error, a second reply or a timeout; onConnectionStateChange passes
     * it to listener.onReadyChanged when the link drops.
     */
    boolean connOk = true;

    GattListener listener = null;

    private LocalStore carKeyStore = null;                        // 车控钥匙
    private LocalStore snStore = null;                            // 通行证

    private LocalStore keyMsgStore = null; //保存key

    /**
     * Command payload encrypted after the key exchange; buildWriteQueue places it at offset 7 of a
     * 13-byte frame, so it may hold at most 6 bytes.
     */
    private byte[] initData = null;

    /**
     * Filled only by buildWriteQueue and drained by sendNext and onCharacteristicWrite.
     */
    private BlockingQueue<byte[]> writeQueue;

    private boolean firstRead = true;
    private AtomicBoolean isSend = new AtomicBoolean(false);// 是否发送指令
    /**
     * Once true, the next completed read disconnects instead of sending, and a later timeout skips
     * its onGattClosed report.
     */
    AtomicBoolean finished = new AtomicBoolean(false);

    public BleGattCallback(byte[] initData, GattListener listener, Context context) {
        this.initData = initData;
        new Handler(context.getMainLooper());
        carKeyStore = LocalStore.open(context, "car_key");
        LocalStore.open(context, "send_flag");
        snStore = LocalStore.open(context, "sn");
        keyMsgStore = LocalStore.open(context, "key_msg");
        this.listener = listener;
        writeQueue = new LinkedBlockingQueue<>();
        finished.set(false);
        BleLog.error("LLingMBLEGattCallback" + this.listener + " --" + listener);
    }

    /**
     * Reads always use the first characteristic of the chosen service; returns null if no service
     * is set yet or it has no characteristics.
     */
    private BluetoothGattCharacteristic findReadCharacteristic() {
        if (null == service) {
            return null;
        }
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        if (characteristics == null || characteristics.size() == 0) {
            return null;
        }
        return characteristics.get(0);
    }

    /**
     * Uses the second characteristic when the service has two or more, otherwise the first. It
     * also sets WRITE_TYPE_DEFAULT, so each write is acknowledged and onCharacteristicWrite is
     * called.
     */
    private BluetoothGattCharacteristic findWriteCharacteristic() {
        if (null == service) {
            return null;
        }
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        if (characteristics == null || characteristics.size() == 0) {
            return null;
        }

        BluetoothGattCharacteristic bluetoothGattCharacteristic = null;

        if (characteristics.size() > 1) {
            bluetoothGattCharacteristic = characteristics.get(1);
        } else {
            bluetoothGattCharacteristic = characteristics.get(0);
        }
        bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        BleLog.info("使用的写的UUID为" + bluetoothGattCharacteristic.getUuid());
        return bluetoothGattCharacteristic;
    }

    private void handleReadData(byte[] readBytes) { // 处理读到的数据 解析
        BleLog.info("开始处理读到的数据");

        // An empty read is retried; a null read skips this check and is retried by the length
        // check below.
        if (readBytes != null && readBytes.length == 0) {
            BleLog.error("读到空数据");
            startRead();
            return;
        }

        if (lastWriteData != null && readBytes != null) {
            // 相同的数据
            if (new String(readBytes).equals(new String(lastWriteData))) {
                BleLog.info("重新读取数据");
                startRead();
                return;
            }
        }

        BleLog.info("读到数据:" + Arrays.toString(readBytes));

        byte[] msgHeadBytes = new byte[3];
        // A usable frame is a 3-byte ASCII head plus one 16-byte AES block, so anything shorter
        // than 19 bytes is read again.
        if (readBytes == null || readBytes.length < msgHeadBytes.length + 16) { // 处理只发了msgHead数据的情形
            startRead();
            return;
        }
        System.arraycopy(readBytes, 0, msgHeadBytes, 0, 3);
        byte[] saveKeyBytes = new byte[16];
        // "AT1" frames are decrypted with the stored SN plus "000"; every other head uses the hex
        // key saved from an earlier AT1 exchange.
        String keyStr = snStore.getString() + "000";
        if (!"AT1".equals(new String(msgHeadBytes))) {
            keyStr = carKeyStore.getString();
        }
        BleLog.info(" key = ******");
        byte[] msgCipherText = Arrays.copyOfRange(readBytes, 3, readBytes.length);
        byte[] pPlainBytes = new byte[16];
        AesCipher cipher128 = new AesCipher();
        byte[] keyData = keyStr.getBytes();
        BleLog.error("密钥：******");
        cipher128.setKey(keyData);
        // Only the first 16 bytes after the head are decrypted; the plain block is then read from
        // pPlainBytes.
        cipher128.decrypt(pPlainBytes, msgCipherText, 16, keyData);

        BleLog.error("pPlainBytes[1]" + pPlainBytes[1] + " pPlainBytes.length:" + 16 + " pPlainBytes:******");
        // Plain layout is [msgId, bodyLength, body..., checksum], so the checksum index bodyLength
        // + 2 must lie inside the 16-byte block. The largest allowed length is 13, which puts the
        // checksum at index 15; a negative length or 14 and up is treated as a protocol error and
        // ends the session.
        if (pPlainBytes[1] < 0 || pPlainBytes[1] + 2 >= pPlainBytes.length) {
            BleLog.error("读到的数据不符合协议");
            connOk = false;
            gatt.disconnect();
            listener.onGattClosed(gatt);
            finished.set(true);
            return;
        }
        byte[] msgBody = new byte[pPlainBytes[1]];// 2代表msgId和bodyLength
        byte[] msgBytes = new byte[pPlainBytes[1] + 2];
        System.arraycopy(pPlainBytes, 2, msgBody, 0, pPlainBytes[1]);
        System.arraycopy(pPlainBytes, 0, msgBytes, 0, pPlainBytes[1] + 2);
        checksum = pPlainBytes[pPlainBytes[1] + 2];// 获取校验码
        // The checksum is the XOR over msgId, length and body; a mismatch returns without setting
        // finished, so onCharacteristicRead goes on to its send-or-fail step.
        byte checksumTemp = XorChecksum.compute(msgBytes);
        BleLog.info("msgBs:" + Arrays.toString(msgBytes) + " " + checksumTemp + " " + checksum);
        if (checksum != checksumTemp) {
            BleLog.info("消息传输有误，校验码不一致");
            return;
        }
        BleMessage message = new BleMessage(new String(msgHeadBytes), pPlainBytes[0], pPlainBytes[1], msgBody, checksum);
        BleLog.info("bleMessage = " + message);
        // 获取玲灵钥匙
        if ("AT1".equals(message.getMsgHead()) && message.getMsgId() == 1) {
            int len = 0;
            byte[] tempBytes = message.getMsgBody();
            keyMsgStore.putBytes(tempBytes);
            len = tempBytes.length <= 8 ? tempBytes.length : 8;
            for (int i = 0; i < len; i++) {
                saveKeyBytes[i * 2] = (byte) ((tempBytes[i] >> 4) & 0xf);
                if (saveKeyBytes[i * 2] > 9) {
                    saveKeyBytes[i * 2] = (byte) (saveKeyBytes[i * 2] - 10 + 'A');
                } else {
                    saveKeyBytes[i * 2] = (byte) (saveKeyBytes[i * 2] + '0');
                }
                saveKeyBytes[i * 2 + 1] = (byte) (tempBytes[i] & 0xf);
                if (saveKeyBytes[i * 2 + 1] > 9) {
                    saveKeyBytes[i * 2 + 1] = (byte) (saveKeyBytes[i * 2 + 1] - 10 + 'A');
                } else {
                    saveKeyBytes[i * 2 + 1] = (byte) (saveKeyBytes[i * 2 + 1] + '0');
                }
            }
            carKeyStore.putString(new String(saveKeyBytes));
            BleLog.info("saveKeyBytes:******");
            buildWriteQueue(initData);

        } else if ("ATC".equals(message.getMsgHead()) && message.getMsgId() == 2) { // ATC 自动开关门指令
            byte[] bodyBytes = message.getMsgBody();
            cancelWriteTimer();
            String msg = "";
            if(bodyBytes.length > 0 && 1 == bodyBytes[0]) {
                BleLog.info("读到返回的开门结果：SUCCESS");
                listener.onDisconnected(gatt, readBytes);
            } else {
                if (bodyBytes.length > 0 && 2 == bodyBytes[0]) {
                    msg = "读到返回的开门结果：FAIL " + Arrays.toString(message.getMsgBody());
                } else {
                    msg = "读到返回的开门结果："+new String(message.getMsgBody());
                }
                BleLog.info(msg);
                listener.onGattClosed(gatt);
            }
            finished.set(true);
        } else {
            cancelWriteTimer();

            String msg = "读到数据有误。。。。。。。。。";
            BleLog.info(msg);
            listener.onGattClosed(gatt);
            finished.set(true);
        }


    }

    /**
     * Builds the 13-byte command frame {1, 12, 0,0,0,0,0, writeData...}, encrypts it and queues
     * the 19-byte result. The literal 01 is octal but still equals 1. Payloads longer than 6 bytes
     * make arraycopy throw.
     */
    private BlockingQueue<byte[]> buildWriteQueue(byte[] writeData) {
        BleLog.info("组装消息");
        byte[] msgTypeBytes = {01, 12};
        byte[] data = new byte[13];
        byte[] idEast = new byte[5];
        Arrays.fill(idEast, (byte) 0);
        System.arraycopy(msgTypeBytes, 0, data, 0, 2);
        System.arraycopy(idEast, 0, data, 2, 5);
//        0-1：消息类型ID
//        2-6：填0
//        7-X：写入的数据
        BleLog.info("data:" + Arrays.toString(data));
        BleLog.info("writeData:" + Arrays.toString(writeData));
        System.arraycopy(writeData, 0, data, 7, writeData.length);
        byte[] messageBs = encryptMessage(data);
        writeQueue.offer(messageBs);
        BleLog.info("组装数据 #1:" + Arrays.toString(messageBs));
        return writeQueue;
    }

    /**
     * Waits 100 ms, finds the read characteristic again, enables notification and requests a read.
     * It then arms a 4-second read timeout that onCharacteristicRead or onCharacteristicWrite
     * cancels.
     */
    private void startRead() {
        BleLog.info("开始读");
        SystemClock.sleep(100);
        readCharacteristic = null;
        readCharacteristic = findReadCharacteristic();
        gatt.setCharacteristicNotification(readCharacteristic, true);
        gatt.readCharacteristic(readCharacteristic);
        startReadTimer(gatt, 4 * 1000);
    }

    /**
     * Cancelling first keeps at most one write timer; each call creates a new Timer thread, and
     * the task disconnects the gatt passed here.
     */
    private void startWriteTimer(BluetoothGatt gatt, long period) {
        cancelWriteTimer();
        writeTimer = new Timer("TIMER_BLE_WRITE_TIMEOUT");
        writeTimeoutTask = null;
        writeTimeoutTask = new GattTimeoutTask(this, gatt);
        writeTimer.schedule(writeTimeoutTask, period);
    }

    private void startReadTimer(BluetoothGatt gatt, long period) {
        cancelReadTimer();
        readTimer = new Timer("TIMER_BLE_READ_TIMEOUT");
        readTimeoutTask = null;
        readTimeoutTask = new GattTimeoutTask(this, gatt);
        readTimer.schedule(readTimeoutTask, period);
    }

    /**
     * Timer.cancel stops the timer thread and TimerTask.cancel stops a task that has not yet run;
     * nulling both fields lets the method be called again without effect.
     */
    private void cancelReadTimer() {
        if (readTimer != null) {
            readTimer.purge();
            readTimer.cancel();
            readTimer = null;
            readTimeoutTask.cancel();
            readTimeoutTask = null;
        }
    }

    private void cancelWriteTimer() {
        if (writeTimer != null) {
            writeTimer.purge();
            writeTimer.cancel();
            writeTimer = null;
            writeTimeoutTask.cancel();
            writeTimeoutTask = null;
        }
    }

    /**
     * Returns false without writing when no write characteristic has been found; otherwise it
     * returns what BluetoothGatt.writeCharacteristic reports about starting the write.
     */
    private boolean writeData(BluetoothGatt gatt, byte[] data) {

        if (writeCharacteristic != null) {
            gatt.setCharacteristicNotification(writeCharacteristic, true);
            writeCharacteristic.setValue(data);
            BleLog.info("写入数据:" + Arrays.toString(data));
            return gatt.writeCharacteristic(writeCharacteristic);
        }
        return false;
    }

    /**
     * The input is copied into a 14-byte block and index 13 gets the XOR checksum of the input, so
     * the input must be at most 13 bytes; a 14-byte input loses its last byte. The block is
     * encrypted with the stored hex key into 16 bytes and sent as "ATC" followed by the cipher, 19
     * bytes in all.
     */
    public byte[] encryptMessage(byte[] bleMessageBytes) { // msg Head为ATC
        byte[] msgHead = "ATC".getBytes();
        byte[] encryptMsg = new byte[19];
        byte[] bleMsgBytes68 = new byte[14];
        System.arraycopy(bleMessageBytes, 0, bleMsgBytes68, 0, bleMessageBytes.length);
        byte[] msgCipherText = new byte[16];
        byte checksumTemp = XorChecksum.compute(bleMessageBytes);
        bleMsgBytes68[13] = checksumTemp;
        BleLog.info("需加密数据:" + Arrays.toString(bleMsgBytes68));
        AesCipher cipher128 = new AesCipher();
        String key = carKeyStore.getString();
        BleLog.info("获取的密钥：******");
        byte[] ss = key.getBytes();
        cipher128.setKey(ss);
        cipher128.encrypt(bleMsgBytes68, msgCipherText, 14, ss);
        for (int i = 0; i < msgCipherText.length; i++) {
            BleLog.info("加密数据——Write: msgCipherText : " + Integer.toHexString(msgCipherText[i] & 0XFF));
        }
        System.arraycopy(msgHead, 0, encryptMsg, 0, 3);
        System.arraycopy(msgCipherText, 0, encryptMsg, 3, 16);
        return encryptMsg;
    }
    /**
     * Looks up the write characteristic again, waits 50 ms, writes the head of the queue and arms
     * the 4-second read timer; onCharacteristicWrite then replaces it with the write timer.
     */
    public void sendNext() {
        writeCharacteristic = null;
        this.writeCharacteristic = findWriteCharacteristic();
        SystemClock.sleep(50);
        writeData(gatt, writeQueue.poll());
        startReadTimer(gatt, 4 * 1000);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        BleLog.info("onCharacteristicChanged");
    }

    /**
     * Each read cancels the read timer and is parsed first. A parse that set finished disconnects;
     * otherwise the first such read sends the queued command and a later one is taken as a failed
     * reply.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        this.gatt = gatt;
        lastReadData = characteristic.getValue();
        BleLog.info("接收到BLE返回的消息" + new String(characteristic.getValue()) + " array:" + Arrays.toString(characteristic.getValue()) + ",...status = " + status);
        cancelReadTimer();
        handleReadData(lastReadData);
        if(firstRead) {
            firstRead = false;
        }
        if (finished.get()) {
            gatt.disconnect();
            return;
        }
        BleLog.info("是否发送指令状态：isSend = " + isSend.get());
        if (!isSend.get()){
            sendNext();
            isSend.set(true);
        } else {
            BleLog.info("读到返回的开门结果：FAIL");
            connOk = false;
            gatt.disconnect();
            listener.onGattClosed(gatt);
            finished.set(true);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        BleLog.info("onCharacteristicWrite.status=" + status);
        this.gatt = gatt;
        lastWriteData = characteristic.getValue();
        cancelReadTimer();
        startWriteTimer(gatt, 3 * 1000);
        if (writeQueue.isEmpty()) {
            startRead();
        } else {
            writeData(gatt, writeQueue.poll());
        }

    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newStatus) {
        super.onConnectionStateChange(gatt, status, newStatus);
        BleLog.info("onConnectionStateChange.status=" + newStatus + "time = " + System.currentTimeMillis() + " listener:" + this.listener);
        // 2 and 0 are BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED; the 200 ms pause
        // comes before service discovery.
        if (newStatus == 2) {
            BleLog.info("Connected to GATT server.");
            listener.onConnected(gatt);
            if (!connTimeOut) {
                BleLog.info("isConnTimeOut = " + connTimeOut);
                SystemClock.sleep(200);
                gatt.discoverServices();
            }
        } else if (newStatus == 0) {
            BleLog.info("Disconnected from GATT server." + this);
            // On disconnect the listener learns whether the session ended normally before the gatt
            // is closed.
            listener.onReadyChanged(connOk);
            gatt.close();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        try {
            BleLog.info("onServicesDiscovered....." + System.currentTimeMillis());
            listener.onServicesDiscovered(gatt);
            this.gatt = gatt;
            List<BluetoothGattService> list;
            list = gatt.getServices();
            service = list.get(list.size() - 1);
            startRead();
        } catch (Exception e) {
            BleLog.error("重新搜索服务");
            gatt.discoverServices();
        }


    }

}
