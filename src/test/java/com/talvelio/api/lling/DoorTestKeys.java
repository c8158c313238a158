package com.talvelio.api.lling;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Base64;


import java.io.ByteArrayOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the door: v2 keys made the way com.ralrelia.decode.StringDecoder reads them, and a
 * BLE door that is found by the scan and answers the open request.
 */
public final class DoorTestKeys {

    /** Serial code of the test door: type A, MAC 00:11:22:33:44:55, device name 21828. */
    public static final String SN = "A001122334455";
    /**
     * Same MAC as the serial's digits after the type letter; the scan and GATT lookups use this
     * address.
     */
    public static final String ADDRESS = "00:11:22:33:44:55";

    /** A v2 door key valid until endTime (ms). */
    public static String v2Key(String sn, long endTime) {
        // endTime goes in as a quoted decimal string, not as a JSON number.
        String plain = "{\"SN\":\"" + sn + "\",\"wifiPassword\":\"12345678\",\"effecDate\":\"" + endTime
                + "\",\"regcode\":\"01\"}";
        // Each character is raised by the key character at i % 4. The key and its length in hex
        // are then appended, so a 4-character key ends the string with "k3Y94".
        String key = "k3Y9";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            sb.append((char) (plain.charAt(i) + key.charAt(i % key.length())));
        }
        return sb.append(key).append(Integer.toHexString(key.length())).toString();
    }

    /** A v3 door key (as the com.smart.ssm stand-in decodes it): in effect from effectSeconds for days. */
    public static String v3Key(String sn, long effectSeconds, int days, String extra) {
        // extra is spliced in before the closing brace, so it must start with a comma (e.g.
        // ,"PC":2); an empty extra adds nothing.
        String plain = "{\"SN\":\"" + sn + "\",\"MD\":" + effectSeconds + ",\"ED\":" + days + extra + "},sig";
        // NO_WRAP keeps the Base64 free of line breaks.
        return Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
    }

    /** The door's answer to an open: "ATC", id 2, length, result, serial, XOR of id..serial. */
    public static byte[] reply(int result, String sn) {
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        msg.write(2);
        // The length counts the result byte plus the serial. A 13-character serial gives 14, and
        // the whole frame is 20 bytes.
        msg.write(sn.length() + 1);
        msg.write(result);
        msg.write(sn.getBytes(), 0, sn.length());
        byte[] m = msg.toByteArray();
        // The XOR covers id, length, result and serial, not "ATC".
        byte x = 0;
        for (byte b : m) {
            x ^= b;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write("ATC".getBytes(), 0, 3);
        frame.write(m, 0, m.length);
        frame.write(x);
        return frame.toByteArray();
    }

    /** Drops the SDK's singletons, which would keep the previous test's context and adapter. */
    public static void resetSdk() throws Exception {
        // Each class must have a static field named instance, or setUp fails with
        // NoSuchFieldException.
        for (String name : new String[]{"com.talvelio.api.lling.OpenDoorManager", "com.talvelio.api.lling.DoorController",
                "com.talvelio.api.lling.connect.ConnectorManager", "com.talvelio.api.lling.ble.BleConnectManager",
                "com.talvelio.api.lling.ble.BleScanManager", "com.talvelio.api.lling.wifi.DoorOpenManager",
                "com.talvelio.api.lling.wifi.WifiHelper", "com.talvelio.api.lling.wifi.WifiConnector",
                "com.talvelio.api.lling.wifi.WifiV3Connector", "app.prefs.CacheManager", "app.logupload.LogUploader"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Grants the coarse location the SDK checks through the PackageManager (a user's grant). */
    public static void grantLocation(Context context) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        String[] names = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        // Missing flags become all zeros (nothing granted), one for each requested name.
        int[] flags = info.requestedPermissionsFlags == null ? new int[names.length] : info.requestedPermissionsFlags;
        int i = Arrays.asList(names).indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (i < 0) {
            i = names.length;
            // Both arrays grow together; copyOf pads the new flag with 0.
            names = Arrays.copyOf(names, i + 1);
            names[i] = Manifest.permission.ACCESS_COARSE_LOCATION;
            flags = Arrays.copyOf(flags, i + 1);
        }
        flags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
        // Written back because the arrays may be new copies.
        info.requestedPermissions = names;
        info.requestedPermissionsFlags = flags;
    }

    /**
     * An M door's 19-byte message: head, then the AES-128 block of id, length, body, XOR, zero padding,
     * under key (the serial + "000" for AT1, its car key as 16 hex characters for ATC).
     */
    public static byte[] mMessage(String head, int id, byte[] body, String key) throws Exception {
        // id, length, body and XOR must fit in 16 bytes, so body is at most 13 bytes and zeros pad
        // the rest. E.g. id 2 with body {1} gives 02 01 01 02, then twelve zeros.
        byte[] block = new byte[16];
        block[0] = (byte) id;
        block[1] = (byte) body.length;
        System.arraycopy(body, 0, block, 2, body.length);
        byte x = 0;
        for (int i = 0; i < body.length + 2; i++) {
            x ^= block[i];
        }
        block[body.length + 2] = x;
        // This is one block with no padding, so key must be exactly 16 bytes (AES-128), like the
        // 16-character keys the tests pass.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the first 3 bytes of head are sent; a shorter head throws.
        out.write(head.getBytes(), 0, 3);
        out.write(aes.doFinal(block), 0, 16);
        return out.toByteArray();
    }

    /** Lets the pending scan see the door advertising under its name (LL21828, or LLING21828 for v2 keys). */
    public static void advertise(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice door = adapter.getRemoteDevice(ADDRESS);
        shadowOf(door).setName(name);
        // The scan must already be registered; tests pump until a callback exists before calling
        // this.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(door, -60, new byte[0]);
    }

    /** Accepts the GATT connection the app made and answers its read with reply. */
    public static BluetoothGatt answer(byte[] reply) {
        return answer(reply, true);
    }

    /**
     * As answer(reply); with acknowledgeWrites false the door's write acknowledgements are left to the
     * test (onCharacteristicWrite), as a real link delivers them later.
     */
    public static BluetoothGatt answer(byte[] reply, boolean acknowledgeWrites) {
        BluetoothDevice door = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        List<BluetoothGatt> gatts = shadowOf(door).getBluetoothGatts();
        // Takes the most recent connection, the one the app just made; throws if none was made
        // yet.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The read characteristic is added first and the write one second; tests fetch them by
        // index 0 and 1.
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        read.setValue(reply);
        service.addCharacteristic(read);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                acknowledgeWrites ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The service is added before the connection is announced, so it is in place when the app
        // reacts to the connection.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
        return gatt;
    }
}
