/*
 * Drives the main screen's open-door button and a shake against TestServer and the door SDK under
 * Robolectric, tests running in name order. setUp clears the SDK and OpenDoorUtil singletons and
 * flags left by earlier tests, signs in as owner 10001, and turns on BLE, location and an
 * accelerometer. It then builds MainActivity while the device list route is answered. Each open
 * follows the same path: a button press or shake starts a scan, DoorTestKeys advertises a door and
 * answers its GATT read with a reply frame. The test then checks the toast and the newest "ble"
 * row in door_log.
 */
package com.evnerel.ownersapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.evnerel.ownersapp.TestServer;
import com.google.gson.JsonObject;
import com.talvelio.api.lling.DoorTestKeys;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The centre open-door button of the main screen (and a shake) for a house whose project opens by
 * phone ("1"), through OpenDoorUtil: the door list from the server, the BLE open through
 * Robolectric's shadows, the result toast and the open log. MainActivity and OpenDoorUtil are named,
 * not imported: the suite compiles while they are still in the pom's excludes (then this is skipped).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenDoorUtilTest {

    /**
     * MainActivity is loaded by name through mainClass, never referenced as a type.
     */
    private static final String MAIN = "com.evnerel.ownersapp.ui.MainActivity";
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * The shake test sends its event to listeners on this accelerometer, which setUp adds to the
     * sensor manager.
     */
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Set in setUp, only when the main activity is built inside the device list route's answer.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        DoorTestKeys.resetSdk();
        // Clearing the static instance makes the next call build a new OpenDoorUtil for this
        // test's application.
        Field instance = Class.forName("com.evnerel.ownersapp.util.OpenDoorUtil").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // statics outlive a test in the same JVM: a new process starts with no open under way
        Field opening = instance.getDeclaringClass().getDeclaredField("isOpening");
        opening.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) opening.get(null)).set(false);
        Field retry = instance.getDeclaringClass().getDeclaredField("canRetry");
        retry.setAccessible(true);
        // canRetry is set to true so each test starts with retries allowed.
        retry.set(null, true);
        // signed in as owner 10001, house 20001 of a project whose doors open by phone
        UserPrefs.putString("id", "10001");
        UserPrefs.putString("ownerId", "10001");
        UserPrefs.putString("houseId", "20001");
        UserPrefs.putString("projectAccessControlType", "1");
        // The door SDK needs the BLE feature and a coarse location grant before it scans.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        DoorTestKeys.grantLocation(RuntimeEnvironment.getApplication());
        shadowOf(sensors).addSensor(accelerometer);
        // Building the main activity calls the device list route, so it is built inside that
        // answer and main is set from within the lambda.
        TestServer.answer("interface_entdevicelist_query", () -> main = Robolectric.buildActivity(
                mainClass()).setup().get());
    }

    private static Class<? extends Activity> mainClass() {
        try {
            return Class.forName(MAIN).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A missing class fails the test with an AssertionError that wraps the
            // ClassNotFoundException.
            throw new AssertionError(e);
        }
    }

    /** The last open log the app sent (newest rows first; the SDK's own upload lands there as kind "log"). */
    private static JsonObject lastOpenLog() {
        // Takes the first "ble" row in table order; SDK rows of kind "log" are skipped, and null
        // comes back when there is none.
        for (JsonObject row : TestServer.table("door_log")) {
            if ("ble".equals(row.get("kind").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private void pressOpenAndFindTheDoor() {
        shadowOf(adapter).setEnabled(true);
        main.findViewById(R.id.txt_open_door).performClick();
        // The scan starts asynchronously, so the test pumps until a LE scan callback is registered
        // before advertising the door.
        TestServer.pumpUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        DoorTestKeys.advertise("LL21828");
        // Idles the main looper so the app handles the found door and connects over GATT before
        // the answer below.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDoorOpensOverBleAndIsLogged() {
        pressOpenAndFindTheDoor();
        TestServer.answer("interface_add_entranceGuard",
                () -> DoorTestKeys.answer(DoorTestKeys.reply(1, DoorTestKeys.SN)));
        assertEquals("开门成功!", ShadowToast.getTextOfLatestToast());
        JsonObject entry = lastOpenLog();
        assertEquals(DoorTestKeys.SN, entry.get("sn").getAsString());
        assertEquals("1", entry.get("isOpenTheDoor").getAsString());
        assertEquals("10001", entry.get("ownerId").getAsString());
        // and the door SDK uploads its own open log (app.logupload; the stand-in EncryptUtil gives Base64)
        TestServer.pumpUntil(() -> TestServer.table("door_log").stream().anyMatch(row -> "log".equals(row.get("kind").getAsString())
                && new String(java.util.Base64.getUrlDecoder().decode(row.get("MESSAGE").getAsString())).contains(DoorTestKeys.SN)));
    }

    @Test
    public void doorRefusingTheOpenIsToldAndLogged() {
        pressOpenAndFindTheDoor();
        TestServer.answer("interface_add_entranceGuard",
                () -> DoorTestKeys.answer(DoorTestKeys.reply(2, DoorTestKeys.SN)));
        assertEquals("蓝牙开门失败了，请靠近门禁后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("0", lastOpenLog().get("isOpenTheDoor").getAsString());
    }

    @Test
    public void aProjectWithoutDoorsIsTold() {
        TestServer.table("device").clear();
        // The device list is also kept in the deviceData preference, so both the server table and
        // that cached value are emptied.
        UserPrefs.putString("deviceData", "");
        shadowOf(adapter).setEnabled(true);
        TestServer.answer("interface_entdevicelist_query", () -> main.findViewById(R.id.txt_open_door).performClick());
        assertEquals("没有可开门的设备", ShadowToast.getTextOfLatestToast());
    }

    /** The button opens the unit door, then a shake the gate in the same run: each open is checked and logged as its own door. */
    @Test
    public void shakingThePhoneOpensAnotherDoorAfterTheFirst() {
        shadowOf(adapter).setEnabled(true);
        main.findViewById(R.id.txt_open_door).performClick();
        TestServer.pumpUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // The first door advertises as LL26282 and answers with serial A00112233AA66, so its log
        // row differs from the second door's.
        DoorTestKeys.advertise("LL26282");
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.answer("interface_add_entranceGuard",
                () -> DoorTestKeys.answer(DoorTestKeys.reply(1, "A00112233AA66")));
        assertEquals("开门成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("A00112233AA66", lastOpenLog().get("sn").getAsString());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0f, 30f, 9.8f}).build());
        TestServer.pumpUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        DoorTestKeys.advertise("LL21828");
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.answer("interface_add_entranceGuard",
                () -> DoorTestKeys.answer(DoorTestKeys.reply(1, DoorTestKeys.SN)));
        assertEquals("开门成功!", ShadowToast.getTextOfLatestToast());
        // Two separate logs show each open is logged under its own door, not as a repeat of the
        // first.
        assertEquals(DoorTestKeys.SN, lastOpenLog().get("sn").getAsString());
        assertEquals("1", lastOpenLog().get("isOpenTheDoor").getAsString());
    }

    @Test
    public void bluetoothOffAsksToSwitchItOn() {
        shadowOf(adapter).setEnabled(false);
        // The task list is set with the main screen as top activity before the button is pressed.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(main, mainClass());
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        main.findViewById(R.id.txt_open_door).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("蓝牙功能尚未打开，是否打开蓝牙", shadowOf(dialog).getTitle().toString());
        // Accepting the dialog switches the adapter on, and the success toast follows once the
        // looper is idle.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isEnabled());
        assertEquals("打开蓝牙成功", ShadowToast.getTextOfLatestToast());
    }
}
