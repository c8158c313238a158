/*
 * Exercises OpenDoorManager.openDoor against simulated doors: BLE advertisements and GATT answers
 * are fed through Robolectric shadows and DoorTestKeys, and a local WebSocket server stands in for
 * the door's wifi side. Each test toggles BLE support, optionally places the door's access point
 * in range with the server as its gateway, starts an open, and pumps the looper until the listener
 * writes into result. The WebSocket server is shared by the whole class, so what it has received
 * lives in a static buffer that is cleared before each test. The assertions compare the full
 * result string, so exactly one callback per open is expected.
 */
package com.talvelio.api.lling;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evnerel.ownersapp.TestServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's open as OpenDoorUtil calls it (type 1): over BLE, and over the door's wifi on a phone
 * without BLE; an M door, which hands over its car key first; and type 9, where a failed BLE open
 * falls back to wifi.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorManagerTest {

    /**
     * One day in milliseconds. It gives the v2 key an expiry a day ahead.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Per-test record of the listener's callbacks. It is a StringBuffer because the SDK may call
     * back from other threads while the test thread polls it.
     */
    private final StringBuffer result = new StringBuffer();
    /**
     * Static because the server thread that fills it outlives each test instance. setUp clears it.
     */
    private static final StringBuffer received = new StringBuffer();
    private static WebSocketServer door;
    /** The door's gateway 127.a.b.2: its own per run, since other suites on this machine may hold another's :7681. */
    private static final int a = 1 + new java.util.Random().nextInt(254), b = 1 + new java.util.Random().nextInt(254);
    private final LLingOpenDoorStateListener listener = new LLingOpenDoorStateListener() {
        @Override
        public void onOpenSuccess(String deviceId, String userId, int openType) {
            // For example, "success <SN> over 2" means the wifi path opened the door.
            result.append("success ").append(userId).append(" over ").append(openType);
        }

        @Override
        public void onOpenFaild(int code, int openType, String deviceId, String userId, String msg) {
            result.append("failed ").append(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The SDK's manager is a singleton. Resetting it stops a scan or state left by an earlier
        // test from answering this one.
        DoorTestKeys.resetSdk();
        DoorTestKeys.grantLocation(app);
        received.setLength(0);
    }

    @Test
    public void opensOverBle() throws Exception {
        // The BLE feature flag and an enabled adapter are what separate the BLE tests from
        // opensOverWifiWithoutBle, which sets neither.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String key = DoorTestKeys.v2Key(DoorTestKeys.SN, System.currentTimeMillis() + DAY);
        OpenDoorManager.getInstance(app).openDoor(new LLingOpenDoorConfig(1, new String[]{key}), listener);
        // The scan starts asynchronously. The advertisement is injected only once a scan callback
        // is registered, otherwise it would reach nobody.
        TestServer.pumpUntil(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        DoorTestKeys.advertise("LLING21828");
        // Idling lets the SDK handle the scan result and post its connection before the door's
        // answer is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        DoorTestKeys.answer(DoorTestKeys.reply(1, DoorTestKeys.SN));
        assertEquals("success " + DoorTestKeys.SN + " over 1", result.toString());
    }

    @Test
    public void opensAnMDoorWithTheCarKeyItHandsOver() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A v3 key dated now, in seconds, for an M serial.
        String key = DoorTestKeys.v3Key("M0011223344553", System.currentTimeMillis() / 1000, 30, "");
        OpenDoorManager.getInstance(app).openDoor(new LLingOpenDoorConfig(1, new String[]{key}), listener);
        TestServer.pumpUntil(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        DoorTestKeys.advertise("LL21828");
        shadowOf(Looper.getMainLooper()).idle();
        // the door hands over its car key 12 34 56 78 9A BC DE F0 under the serial's key
        byte[] carKey = {0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC, (byte) 0xDE, (byte) 0xF0};
        // Passing false leaves the exchange open and returns the GATT object, so the test can
        // drive the rest by hand.
        BluetoothGatt gatt = DoorTestKeys.answer(DoorTestKeys.mMessage("AT1", 1, carKey, "M001122334455000"), false);
        // the app's open command, then the door's answer "opened" under the car key
        BluetoothGattCharacteristic read = gatt.getServices().get(0).getCharacteristics().get(0);
        BluetoothGattCharacteristic write = gatt.getServices().get(0).getCharacteristics().get(1);
        // The app's open command, written to characteristic 1, must be 19 bytes long.
        assertEquals(19, write.getValue().length);
        read.setValue(DoorTestKeys.mMessage("ATC", 2, new byte[]{1}, "123456789ABCDEF0"));
        // The write callback makes the SDK read the door's answer that was just placed on
        // characteristic 0.
        shadowOf(gatt).getGattCallback().onCharacteristicWrite(gatt, write, BluetoothGatt.GATT_SUCCESS);
        assertEquals("success M001122334455 over 1", result.toString());
    }

    @Test
    public void opensOverWifiWithoutBle() throws Exception {
        doorApInRange();
        OpenDoorManager.getInstance(app).openDoor(new LLingOpenDoorConfig(1, new String[]{v3Key()}), listener);
        pumpUntilResult();
        assertEquals("success " + DoorTestKeys.SN + " over 2", result.toString());
        // The door server keeps only the middle of each frame (see onMessage), so this is the
        // payload the app sent over wifi.
        assertEquals("00300004386021828005117493", received.toString());
    }

    @Test
    public void fallsBackToWifiWhenTheBleOpenFails() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        doorApInRange();
        // Type 9 tries BLE first and uses wifi only when BLE fails, so the access point is placed
        // in range before the open starts.
        OpenDoorManager.getInstance(app).openDoor(new LLingOpenDoorConfig(9, new String[]{v3Key()}), listener);
        TestServer.pumpUntil(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        DoorTestKeys.advertise("LL21828");
        shadowOf(Looper.getMainLooper()).idle();
        // This BLE answer is built with 2 instead of the 1 of opensOverBle. The test expects the
        // open to fail over BLE and then succeed over wifi, which is why openType is 2.
        DoorTestKeys.answer(DoorTestKeys.reply(2, DoorTestKeys.SN));
        pumpUntilResult();
        assertEquals("success " + DoorTestKeys.SN + " over 2", result.toString());
    }

    @Test
    public void aWifiOpenThatTimedOutOpensNothingLater() throws Exception {
        // no door in range: the scans go on until the 20 s timeout reports failure 4
        OpenDoorManager.getInstance(app).openDoor(new LLingOpenDoorConfig(1, new String[]{v3Key()}), listener);
        // A 30 s limit gives margin over the 20 s timeout. The loop idles the main looper every 50
        // ms so that the timeout task can run.
        long end = System.currentTimeMillis() + 30_000;
        while (result.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("failed 4", result.toString());
        // the door's scan result coming after that opens nothing
        doorApInRange();
        // A scan result arriving after the timeout must not restart the open.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep lets any socket work started by the late broadcast finish, and the second idle
        // delivers its callbacks, before the result is checked again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed 4", result.toString());
    }

    private String v3Key() {
        // The key's time is in seconds, unlike the v2 key's expiry in milliseconds.
        return DoorTestKeys.v3Key(DoorTestKeys.SN, System.currentTimeMillis() / 1000, 30, "");
    }

    private void pumpUntilResult() {
        TestServer.pumpUntil(() -> result.length() > 0);
    }

    /** The door's wifi side: it answers the open request at its gateway address 127.a.b.2:7681. */
    @BeforeClass
    public static void startWifiDoor() throws InterruptedException {
        // start() binds on a background thread. The latch lets the class wait until onStart shows
        // the port is open.
        final CountDownLatch started = new CountDownLatch(1);
        door = new WebSocketServer(new InetSocketAddress("127." + a + "." + b + ".2", 7681)) {
            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                // Drops the first 5 bytes and the last byte of each frame. For example, a 32-byte
                // frame yields the 26 characters asserted in opensOverWifiWithoutBle.
                received.append(new String(message.array(), 5, message.limit() - 6));
                // Every request is answered as a successful open, so failures in these tests come
                // only from the BLE side or from a timeout.
                conn.send(DoorTestKeys.reply(1, DoorTestKeys.SN));
            }

            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }
        };
        // Lets the address be bound again right after a previous run closed it.
        door.setReuseAddr(true);
        door.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
    }

    @AfterClass
    public static void stopWifiDoor() throws InterruptedException {
        // Waits up to 1000 ms for the server to close its connections.
        door.stop(1000);
    }

    /** The door's access point LL21828 in range and joined, with the door as its gateway. */
    private void doorApInRange() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("LL21828", DoorTestKeys.ADDRESS, "", -50, 2412)));
        WifiInfo onDoorAp = ShadowWifiInfo.newInstance();
        // Android reports a connected SSID wrapped in double quotes, so the SSID is set that way
        // here.
        shadowOf(onDoorAp).setSSID("\"LL21828\"");
        shadowOf(wifi).setConnectionInfo(onDoorAp);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo stores the address with its first octet in the low byte. For example, a=1 and
        // b=1 give 127 + 256 + 65536 + 33554432 = 33620351, which is 127.1.1.2.
        dhcp.gateway = 127 | a << 8 | b << 16 | 2 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }
}
