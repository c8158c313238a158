/*
 * Builds and checks the door protocol frames described above, and holds small Android helpers.
 * buildFrame is shared by the open requests and by buildCommand. verifyRecord reverses it on a
 * reply, first decrypting replies from M devices with the key kept in LocalStore. Call init before
 * verifyRecord with an M serial, because that path reads the stored key through the saved
 * application context.
 */
package com.talvelio.api.lling.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import app.license.ExtendedLicense;
import com.smart.ssm.util.KeyDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 门禁协议与SDK公共方法
 * <pre>
 * 帧: "ATC" + 消息ID + 消息体长度 + 消息体 + 校验码(消息ID、长度、消息体的异或, 见BleMessage)
 * 开门请求: ID 1, 消息体为序列号(BLE)或设备ID(WIFI)
 * 开门应答: ID 2, 消息体为 结果(1成功, 2失败) + 序列号
 * BLE按20字节分包发送
 * </pre>
 */
public class BleUtils {

    private static final byte[] MSG_HEAD = "ATC".getBytes();
    private static final int MSG_OPEN = 1;
    private static final int MSG_OPEN_RESULT = 2;

    /**
     * Set by init and read by verifyRecord to open the key store.
     */
    private static Context appContext;

    /**
     * 保存应用Context，调试版本开启SDK日志
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // SDK logging is switched on only when the app is built debuggable.
        BleLog.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * v3密钥解码后为JSON加","及签名
     */
    public static boolean isV3Key(String key) {
        try {
            // Any runtime failure while decoding counts as "not a v3 key" instead of escaping.
            String text = KeyDecoder.decode(key);
            return text != null && text.startsWith("{") && text.contains(",");
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void sendBroadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 启动应用为该动作注册的界面，没有注册时不启动
     */
    public static void startActivity(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity is registered for the action, nothing is started, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 开门日志: 序列号、结果(1成功0失败)、开门方式(1 BLE, 2 WIFI)
     */
    public static JSONObject buildLogMessage(String sn, int result, int openType) {
        JSONObject json = new JSONObject();
        try {
            json.put("sn", sn);
            json.put("result", result);
            json.put("openType", openType);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            BleLog.error(e.getMessage());
        }
        return json;
    }

    /**
     * BLE开门请求
     */
    public static byte[] buildSnData(String sn) {
        // sn must be non-null; unlike buildPacket, there is no empty check here.
        return buildFrame(MSG_OPEN, sn.getBytes());
    }

    /**
     * WIFI开门请求，设备ID为空时返回null
     */
    public static byte[] buildPacket(String deviceId) {
        if (deviceId == null || deviceId.length() == 0) {
            return null;
        }
        return buildFrame(MSG_OPEN, deviceId.getBytes());
    }

    /**
     * M设备写入的6字节数据: 通道号，其余填0
     */
    public static byte[] buildLicenseData(ExtendedLicense license) {
        byte[] data = new byte[6];
        // Only the low 8 bits of the level are written. Bytes 1 to 5 stay zero.
        data[0] = (byte) license.getLevel();
        return data;
    }

    /**
     * 指令帧，按20字节分包
     */
    public static List<byte[]> buildCommand(int[] data, int msgId) {
        byte[] body = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Each int keeps only its low 8 bits.
            body[i] = (byte) data[i];
        }
        byte[] frame = buildFrame(msgId, body);
        List<byte[]> packets = new ArrayList<>();
        // The frame is cut into 20-byte packets, with a shorter last packet. For example, a frame
        // of 45 bytes gives packets of 20, 20 and 5.
        for (int i = 0; i < frame.length; i += 20) {
            packets.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
        return packets;
    }

    /**
     * 校验门禁应答: 帧完整、校验码一致、结果为成功且序列号相同;
     * M设备的应答为车控钥匙加密的16字节(见BleGattCallback)，不带序列号
     */
    public static boolean verifyRecord(String sn, byte[] reply) {
        // At least the three-byte head plus four bytes (ID, length, result, checksum) are needed
        // before any index is read.
        if (sn == null || reply == null || reply.length < MSG_HEAD.length + 4
                || !Arrays.equals(MSG_HEAD, Arrays.copyOf(reply, MSG_HEAD.length))) {
            return false;
        }
        byte[] msg = Arrays.copyOfRange(reply, MSG_HEAD.length, reply.length);
        boolean mDevice = sn.toUpperCase().startsWith("M");
        if (mDevice) {
            // M replies are decrypted with the stored car key. That gives a 16-byte block, in
            // which bytes after the checksum are ignored.
            byte[] key = LocalStore.open(appContext, "car_key").getString().getBytes();
            byte[] plain = new byte[16];
            new AesCipher().decrypt(plain, msg, msg.length, key);
            msg = plain;
        }
        int bodyLen = msg[1] & 0xFF;
        // A non-M reply must be exactly ID + length + body + checksum. For example, sn "AB"
        // arrives as "ATC", 2, 3, 1, 'A', 'B', checksum: bodyLen is 3 and msg has 6 bytes.
        if (bodyLen < 1 || msg.length < bodyLen + 3 || (!mDevice && msg.length != bodyLen + 3)) {
            return false;
        }
        // The checksum covers the ID, length and body bytes. The ID must be the open reply (2),
        // and the result byte must be 1 (success).
        if (XorChecksum.compute(Arrays.copyOf(msg, bodyLen + 2)) != msg[bodyLen + 2]
                || msg[0] != MSG_OPEN_RESULT || msg[2] != 1) {
            return false;
        }
        // M replies carry no serial, so they pass here. Other replies must echo the serial: for
        // the "AB" example, 2 bytes from index 3.
        return mDevice || sn.equals(new String(msg, 3, bodyLen - 1));
    }

    private static byte[] buildFrame(int msgId, byte[] body) {
        byte[] msg = new byte[body.length + 2];
        msg[0] = (byte) msgId;
        // The cast keeps only the low 8 bits of the body length, so bodies longer than 255 bytes
        // wrap around.
        msg[1] = (byte) body.length;
        System.arraycopy(body, 0, msg, 2, body.length);
        byte[] frame = new byte[MSG_HEAD.length + msg.length + 1];
        System.arraycopy(MSG_HEAD, 0, frame, 0, MSG_HEAD.length);
        System.arraycopy(msg, 0, frame, MSG_HEAD.length, msg.length);
        // The checksum covers ID, length and body but not the "ATC" head. A 2-byte body gives a
        // frame of 3 + 4 + 1 = 8 bytes.
        frame[frame.length - 1] = XorChecksum.compute(msg);
        return frame;
    }
}
