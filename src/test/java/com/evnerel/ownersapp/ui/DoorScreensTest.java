/*
 * Covers door screens reached from the home grid tile, chosen by the house's
 * projectAccessControlType: type 1 opens the bluetooth phone-opening screen, type 2 the hub with
 * one-key opening, a timed dynamic code and callee setup. It also covers the QR code in Mine and
 * an intercom call started from a push. tapPhoneOpen sets the type on house 20001 before logging
 * in, and hubItem builds on it to open one hub row. Door hardware is simulated with DoorTestKeys
 * and Robolectric's bluetooth shadow, the clock is moved with ShadowSystemClock, and server rows
 * are checked for what the app sent.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.service.PushService;
import com.evnerel.ownersapp.util.UserPrefs;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTNotificationMessage;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talvelio.api.lling.DoorTestKeys;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Door screens from the 手机开门 tile by the project's access-control type: phone opening (1), the
 * hub (2) with one-key opening, the dynamic code and call objects; the QR code from Mine; the
 * intercom call a push opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorScreensTest {
    @Before
    public void seed() {
        // Reset restores the house type, door codes and callee rows these tests change.
        TestServer.reset();
    }

    private static void idle() {
        // Runs only tasks due now; it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After login, the home grid's 手机开门 tile for a project of that access-control type; returns Main. */
    private static Activity tapPhoneOpen(String type) {
        // The type must be in the house row before login so the home screen reads it with the
        // house.
        TestServer.row("house", "id", "20001").addProperty("projectAccessControlType", type);
        Activity main = MallSteps.login();
        View root = main.getWindow().getDecorView();
        // The grid fills after loading, so the tile is waited for by its label text.
        TestServer.pumpUntil(() -> PaymentTest.find(root, "手机开门") != null);
        PaymentTest.tap(PaymentTest.find(root, "手机开门"));
        return main;
    }

    /** After login, the door hub (type 2) and the screen its row opens. */
    static Activity hubItem(int row, String screen, String route) {
        Activity hub = MallSteps.next(tapPhoneOpen("2"), "OpenDoorManagementActivity", null);
        hub.findViewById(row).performClick();
        // The hub is opened without waiting for a route; the row's screen then waits for the given
        // one.
        return MallSteps.next(hub, screen, route);
    }

    private static RecyclerView list(Activity a) {
        return ((EasyRecyclerView) a.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    @Test
    public void phoneOpeningAsksForBluetoothThenOpensTheDoor() throws Exception {
        DoorTestKeys.resetSdk();
        // Clears the static instance so a helper left from an earlier test is not reused, and the
        // one built here sees the bluetooth state set below.
        Field instance = Class.forName("com.evnerel.ownersapp.util.OpenDoorUtil").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        DoorTestKeys.grantLocation(RuntimeEnvironment.getApplication());
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // BLE support and location are in place, but the adapter is off, so the first tap must ask
        // to turn it on.
        shadowOf(bluetooth).setEnabled(false);
        Activity main = tapPhoneOpen("1");
        Activity door = MallSteps.next(main, "OpenDoorActivity", null);

        door.findViewById(R.id.scanView).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("蓝牙功能尚未打开，是否打开蓝牙", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog turns bluetooth on and reports it in a toast.
        assertEquals("打开蓝牙成功", ShadowToast.getTextOfLatestToast());

        door.findViewById(R.id.scanView).performClick();
        assertEquals("正在开门...", MallSteps.text(door, R.id.txt_text));
        // Waits until the app has registered an LE scan callback, so the advertisement below has a
        // listener.
        TestServer.pumpUntil(() -> !shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
        DoorTestKeys.advertise("LL21828");
        idle();
        // The device's reply makes the app log the opening on the server; answer waits for that
        // call.
        TestServer.answer("interface_add_entranceGuard", () -> DoorTestKeys.answer(DoorTestKeys.reply(1, DoorTestKeys.SN)));
        assertEquals("开门成功!", ShadowToast.getTextOfLatestToast());
        // After a successful opening the screen returns to its waiting prompt.
        assertEquals("重试摇一摇\n或者点击开门", MallSteps.text(door, R.id.txt_text));
        main.findViewById(R.id.main_tab_4).performClick(); // the QR code is for server-opened doors (type 2) only
        idle();
        // With type 1, the QR code in Mine stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.img_qr_code).getVisibility());
    }

    @Test
    public void oneKeyOpensADoorThroughTheServer() {
        Activity oneKey = hubItem(R.id.layout_yjkm, "OneKeyOpenDoorActivity", "interface_openTheDoor_list");
        RecyclerView doors = list(oneKey);
        assertEquals(2, MallSteps.count(doors));
        assertEquals("锦绣花园南大门", MallSteps.text(MallSteps.row(doors, 0, R.id.txt_name)));
        View opened = MallSteps.row(doors, 1, R.id.img_door_open);
        // Opening the second door logs a remote record with that door's deviceId, 50002, and owner
        // 10001.
        TestServer.answer("interface_openTheDoor_open", () -> MallSteps.row(doors, 1, R.id.btn_open).performClick());
        JsonObject log = TestServer.row("door_log", "kind", "remote");
        assertEquals("50002", log.get("deviceId").getAsString());
        assertEquals("10001", log.get("ownerId").getAsString());
        // The opened icon shows at once and is hidden again within 2 s of looper time.
        assertEquals(View.VISIBLE, opened.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, opened.getVisibility());
    }

    private static String shownCode(Activity pwd) {
        StringBuilder code = new StringBuilder();
        // Joins the six digit views in order into the full code.
        for (int id : new int[]{R.id.txt_pwd1, R.id.txt_pwd2, R.id.txt_pwd3, R.id.txt_pwd4, R.id.txt_pwd5, R.id.txt_pwd6}) code.append(MallSteps.text(pwd, id));
        return code.toString();
    }

    /** Moves the clock on by that many seconds and lets the countdown's next tick run. */
    private static void after(int seconds) {
        // Moving SystemClock and then idling runs the countdown ticks that have become due.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        idle();
    }

    @Test
    public void dynamicCodeCountsDownExpiresAndIsMadeAgain() {
        Activity pwd = hubItem(R.id.layout_mmkm, "PasswordOpenDoorActivity", null);
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // else each frame moves the clock on and the countdown ends at once
        TestServer.answer("interface_openTheDoor_dynamicCode", () -> pwd.findViewById(R.id.btn_create).performClick());
        idle();
        String code = shownCode(pwd);
        // The shown code equals the one the server stored for owner 10001.
        assertEquals(TestServer.row("door_code", "ownerId", "10001").get("dynamicCode").getAsString(), code);
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.layout_pwd_create).getVisibility());
        assertEquals("重新生成", MallSteps.text(pwd, R.id.btn_create));
        // The countdown starts at 301 s, shown as 5 minutes 1 second.
        assertEquals("5分1秒", MallSteps.text(pwd, R.id.txt_time));
        after(60);
        // 301 − 60 = 241 s, which is 4 minutes 1 second.
        assertEquals("4分1秒", MallSteps.text(pwd, R.id.txt_time));
        after(241);
        // 60 + 241 = 301 s, so the code has expired and the time info line is hidden.
        assertEquals("密码已失效，请重新生成", MallSteps.text(pwd, R.id.txt_time));
        assertEquals(View.GONE, pwd.findViewById(R.id.txt_time_info).getVisibility());

        TestServer.answer("interface_openTheDoor_dynamicCode", () -> pwd.findViewById(R.id.btn_create).performClick());
        idle();
        assertNotEquals(code, shownCode(pwd));
        // A new code is made and stored on the server, and the countdown starts again at 301 s.
        assertNotNull(TestServer.row("door_code", "dynamicCode", shownCode(pwd)));
        assertEquals("5分1秒", MallSteps.text(pwd, R.id.txt_time));
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.txt_time_info).getVisibility());
    }

    @Test
    public void qrCodeFromMineHoldsTheServersCode() throws Exception {
        // Type 2 makes Mine show the QR code entry.
        TestServer.row("house", "id", "20001").addProperty("projectAccessControlType", "2");
        Activity qr = MallSteps.fromMine(R.id.img_qr_code, "MyQrCodeActivity", "interface_openTheDoor_getQRcode");
        ImageView image = qr.findViewById(R.id.img);
        // The image is set after the server answers, so the test waits for it.
        TestServer.pumpUntil(() -> image.getDrawable() != null);
        Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // Reads the QR code back from the bitmap pixels with ZXing to compare it with the server's
        // code.
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
        assertEquals(TestServer.row("door_code", "ownerId", "10001").get("qrCode").getAsString(), read);

        TestServer.answer("interface_openTheDoor_getQRcode", () -> qr.findViewById(R.id.txt_refresh).performClick());
        // Refresh asks for a new code, adding a second door_code row.
        assertEquals(2, TestServer.table("door_code").size());
    }

    /** Hub > 呼叫对象设置 > the room > APP呼叫: the room's callees. */
    private static Activity callees() {
        Activity rooms = hubItem(R.id.layout_hjdxsz, "CallObjectSetActivity", "interface_ownerproject_query");
        assertEquals(1, MallSteps.count(list(rooms)));
        MallSteps.row(list(rooms), 0, 0).performClick();
        Activity info = MallSteps.next(rooms, "CallObjectSetInfoActivity", "interface_callObject_list");
        assertEquals("陕西省 西安市", MallSteps.text(info, R.id.txt_area));
        assertEquals("锦绣花园1号楼1单元3层301", MallSteps.text(info, R.id.txt_location));
        // The app-call status loads after the screen opens, so the test waits for non-empty text.
        TestServer.pumpUntil(() -> !MallSteps.text(info, R.id.txt_app_set).isEmpty());
        assertEquals("已配置", MallSteps.text(info, R.id.txt_app_set));
        info.findViewById(R.id.layout_app_call).performClick();
        return MallSteps.next(info, "AppCallSetActivity", null);
    }

    /** Opens the picker from the callees screen, picks those rows and comes back with them. */
    private static void pick(Activity callees, int... rows) {
        callees.findViewById(R.id.txt_add).performClick();
        Activity add = MallSteps.next(callees, "AppCallObjectAddActivity", "interface_callObject_candidates");
        // Ticks the checkbox of each given row in the picker.
        for (int row : rows) MallSteps.row(list(add), row, R.id.check_box).performClick();
        add.findViewById(R.id.submit_btn).performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // is handed to the callees screen with the intent it started for result.
        Intent asked = shadowOf(callees).getNextStartedActivityForResult().intent;
        shadowOf(callees).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void anAppUserIsAddedAsCallee() {
        Activity callees = callees();
        RecyclerView rows = callees.findViewById(R.id.recycler_view);
        // One callee is seeded, against a limit of 5.
        assertEquals("添加被呼叫对象1/5", MallSteps.text(callees, R.id.txt_add));
        pick(callees, 0);
        assertEquals("添加被呼叫对象2/5", MallSteps.text(callees, R.id.txt_add));
        // The picked user is added after the seeded callee, as row 1.
        assertEquals("张三", MallSteps.text(MallSteps.row(rows, 1, R.id.txt_name)));
        TestServer.answer("interface_callObject_submit", () -> callees.findViewById(R.id.submit_btn).performClick());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(callees.isFinishing());
        // Submitting saves the new callee as the second call_object row with its phone.
        assertEquals("13800000001", TestServer.table("call_object").get(1).get("phone").getAsString());
    }

    @Test
    public void calleesStopAtFive() {
        for (int i = 3; i <= 6; i++) {
            // Adds copies of the seeded callee with ids 10003 to 10006, making 5 in all.
            JsonObject c = TestServer.table("call_object").get(0).deepCopy();
            c.addProperty("id", "1000" + i);
            TestServer.table("call_object").add(c);
        }
        Activity callees = callees();
        assertEquals("添加被呼叫对象5/5", MallSteps.text(callees, R.id.txt_add));
        callees.findViewById(R.id.txt_add).performClick();
        // At 5 of 5, adding is refused by a toast and, as the next line shows, no screen is
        // started.
        assertEquals("已超过呼叫对象数量限制", ShadowToast.getTextOfLatestToast());
        assertNull(PaymentTest.next0(callees));

        MallSteps.row(callees.findViewById(R.id.recycler_view), 4, R.id.txt_delete).performClick();
        // Deleting one callee frees a place: 4 of 5.
        assertEquals("添加被呼叫对象4/5", MallSteps.text(callees, R.id.txt_add));
        callees.findViewById(R.id.txt_add).performClick();
        Activity add = MallSteps.next(callees, "AppCallObjectAddActivity", "interface_callObject_candidates");
        CompoundButton first = (CompoundButton) MallSteps.row(list(add), 0, R.id.check_box);
        CompoundButton second = (CompoundButton) MallSteps.row(list(add), 1, R.id.check_box);
        first.performClick();
        second.performClick();
        assertTrue(first.isChecked());
        // Only one place is free, so the second tick is refused and stays unchecked.
        assertFalse(second.isChecked());
        assertEquals("已超过呼叫对象数量限制", ShadowToast.getTextOfLatestToast());

        // the phone way in: an intercom set for phone calls asks how the callee is added
        Intent phone = new Intent(callees.getIntent()).putExtra("Type", 2);
        // Type 2 builds the phone-call variant of the callee screen.
        Activity phoneSet = Robolectric.buildActivity(AppCallSetActivity.class, phone).setup().get();
        assertEquals("电话呼叫", MallSteps.text(phoneSet, R.id.toolbar_title));
        phoneSet.findViewById(R.id.txt_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // In its add dialog, item 1 opens the phone picker directly.
        assertEquals(PhoneCallObjectAddActivity.class.getName(), shadowOf(phoneSet).getNextStartedActivity().getComponent().getClassName());
        phoneSet.findViewById(R.id.txt_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 starts a screen for result and passes Type 2 on.
        assertEquals(2, shadowOf(phoneSet).getNextStartedActivityForResult().intent.getIntExtra("Type", 0));
    }

    @Test
    public void intercomCallFromAPushIsAnsweredAndHungUp() {
        MallSteps.login();
        JsonObject log = new JsonObject();
        log.addProperty("taskId", "T-9");
        log.addProperty("pslContent", "8|{\"cmdType\":\"request\",\"roomInfo\":\"1号楼1单元301\"}");
        // A push log row keyed by task id, which the service fetches when a notification with that
        // task id arrives.
        TestServer.table("push_log").add(log);
        // Starting the service with the notification makes the app query the push log; answer
        // waits for that call.
        TestServer.answer("interface_videoIntercom_getPushLog", () -> Robolectric.buildService(PushService.class,
                new Intent().putExtra(GTIntentService.EXTRA_MESSAGE, new GTNotificationMessage("T-9"))).create().startCommand(0, 1));
        Intent[] ring = new Intent[1];
        // Other started intents are taken and dropped until the call screen's intent appears; the
        // one-element array lets the lambda store it.
        TestServer.pumpUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(VoiceTalkActivity.class.getName())) ring[0] = i;
            return ring[0] != null;
        });
        Activity call = Robolectric.buildActivity(VoiceTalkActivity.class, ring[0]).setup().get();
        assertEquals("1号楼1单元301", MallSteps.text(call, R.id.txt_location));
        call.findViewById(R.id.answer_btn).performClick();
        // Answering shows the in-call state and hides the answer button.
        assertEquals("通话中", MallSteps.text(call, R.id.txt_state));
        assertEquals(View.GONE, call.findViewById(R.id.answer_btn).getVisibility());
        call.findViewById(R.id.hangup_btn).performClick();
        // Hanging up finishes the call screen.
        assertTrue(call.isFinishing());
    }
}
