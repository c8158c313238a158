/*
 * Tests the app's background entry points: PushService and PushReceiver fed as the push SDK feeds
 * them, UpdateService, and the main screen's update offer and screen-state handling. Each message
 * is delivered by creating and starting the service or sending a broadcast, then idling the main
 * looper so posted work runs. A transmitted payload is a type number, a bar, then arguments;
 * transmit reads back the activity that message started from the application and checks its class.
 * Client ids reach interface_push only after an owner has logged in.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evnerel.ownersapp.PushReceiver;
import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.service.PushService;
import com.evnerel.ownersapp.service.UpdateService;
import com.evnerel.ownersapp.util.UserPrefs;
import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ziwei.ownersapp.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The background handlers, each started as Android starts it, with the server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Joined with simple screen names to match the component class names of started intents.
     */
    private static final String UI = "com.evnerel.ownersapp.ui.";
    /**
     * Services and receivers run against the application, and the activities they start are read
     * back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void theClientIdIsRegisteredForALoggedInOwnerOnly() {
        // answered counts the handled calls of a route; taking it first lets the check below
        // compare counts rather than rely on a fixed number.
        int before = TestServer.answered("interface_push");
        service(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-0"));
        receiver(10002, "cid-0", null);
        idle();
        // With nobody logged in, neither the service's cid-0 nor the receiver's broadcast calls
        // interface_push, and no cid is stored.
        assertEquals(before, TestServer.answered("interface_push"));
        assertTrue(UserPrefs.getString("cid").isEmpty());

        MallSteps.login();
        // After login the service registers cid-1 under owner 10001 with remark android.
        TestServer.answer("interface_push", () -> service(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-1")));
        JsonObject client = TestServer.row("push_client", "purClientid", "cid-1");
        assertEquals("10001", client.get("purOwnerId").getAsString());
        assertEquals("android", client.get("purRemark").getAsString());
        // The receiver's 10002 broadcast registers cid-2 and also stores it as cid in UserPrefs.
        TestServer.answer("interface_push", () -> receiver(10002, "cid-2", null));
        assertEquals("10001", TestServer.row("push_client", "purClientid", "cid-2").get("purOwnerId").getAsString());
        assertEquals("cid-2", UserPrefs.getString("cid"));
    }

    @Test
    public void eachPushedMessageOpensItsScreen() {
        // Type 1 with a zero and an address opens the web screen with that url and a fixed title.
        Intent web = transmit("1|0|https://owners.example/notice.html", "WebViewActivity");
        assertEquals("https://owners.example/notice.html", web.getStringExtra("url"));
        assertEquals("消息详情", web.getStringExtra("title"));
        // Type 2 opens order detail with the id, types 3 and 5 open the same tracking screen at
        // Position 0 and 1, type 4 opens housekeeping in query mode, type 7 the service directory
        // record.
        assertEquals("50001", transmit("2|50001", "OrderDetailActivity").getStringExtra("orderId"));
        assertEquals(0, transmit("3|0", "ServiceTrackingActivity").getIntExtra("Position", -1));
        assertEquals(1, transmit("5|0", "ServiceTrackingActivity").getIntExtra("Position", -1));
        Intent housekeeping = transmit("4|70001", "HousekeepingActivity");
        assertEquals("70001", housekeeping.getStringExtra("id"));
        assertTrue(housekeeping.getBooleanExtra("isQuery", false));
        transmit("7|0", "ServiceDirectoryRecordActivity");
        // Type 6, a web message lacking its address, and a bare type with no arguments each start
        // nothing.
        transmit("6|0", null);
        transmit("1|0", null); // a web message without its address
        transmit("1", null);

        // The receiver's 10001 pass-through maps types its own way: 3 opens the online repair
        // screen with the id, and an unknown 9 opens the main screen.
        receiver(10001, null, "3|80001");
        Intent repair = shadowOf(app).getNextStartedActivity();
        assertEquals(UI + "RepairOnlineActivity", repair.getComponent().getClassName());
        assertEquals("80001", repair.getStringExtra("id"));
        receiver(10001, null, "9");
        assertEquals(UI + "MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIntercomCallRingsAndTheDoorUnitsCancelHangsUp() {
        // Type 8 carries JSON; a request command opens the talk screen, which shows roomInfo as
        // the location.
        Intent ring = transmit("8|{\"cmdType\":\"request\",\"roomInfo\":\"1栋1单元101\"}", "VoiceTalkActivity");
        Activity call = Robolectric.buildActivity(MallSteps.screen("VoiceTalkActivity"), ring).setup().get();
        assertEquals("1栋1单元101", ((TextView) call.findViewById(R.id.txt_location)).getText().toString());

        JsonObject log = new JsonObject();
        log.addProperty("taskId", "T-1");
        log.addProperty("pslContent", "8|{\"cmdType\":\"cancel\"}");
        TestServer.table("push_log").add(log);
        // A notification message carries only a task id; the service fetches the payload by taskId
        // through interface_videoIntercom_getPushLog, and its cancel hangs up the open call with a
        // toast.
        TestServer.answer("interface_videoIntercom_getPushLog",
                () -> service(new Intent().putExtra(GTIntentService.EXTRA_MESSAGE, new GTNotificationMessage("T-1"))));
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());

        // the cancel sent as a transmitted message hangs up too
        Activity again = Robolectric.buildActivity(MallSteps.screen("VoiceTalkActivity"), ring).setup().get();
        // A transmitted cancel starts no screen and finishes the second call screen.
        transmit("8|{\"cmdType\":\"cancel\"}", null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void theMainScreenOffersANewerVersionAndFollowsTheScreen() {
        // With vsCode raised to 99 in the seeded version row, the main screen after login offers
        // the update titled with vsName.
        JsonObject version = TestServer.table("version").get(0);
        version.addProperty("vsCode", 99);
        version.addProperty("vsName", "2.0");
        Activity main = MallSteps.login();
        TestServer.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0", shadowOf(offer).getTitle().toString());
        // A normal offer can be dismissed; its positive button downloads owner_app.apk into the
        // external cache directory, or the internal one when there is none.
        assertTrue(shadowOf(offer).isCancelable());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File cache = main.getExternalCacheDir() != null ? main.getExternalCacheDir() : main.getCacheDir();
        TestServer.pumpUntil(() -> new File(cache, "owner_app.apk").exists());

        // vsIsForbid 1 makes the update forced: the dialog from Settings' check cannot be
        // cancelled and hides its negative button.
        version.addProperty("vsIsForbid", 1);
        Activity setting = Robolectric.buildActivity(MallSteps.screen("SettingActivity")).setup().get();
        TestServer.answer("interface_version_query", () -> setting.findViewById(R.id.check_update_layout).performClick());
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        // Screen-off and user-present broadcasts flip MainActivity.screenOn; idling after each
        // lets the registered receiver run.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(MainActivity.screenOn);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(MainActivity.screenOn);
    }

    @Test
    public void theUpdateServiceDownloadsThenPromptsTheInstall() {
        String url = "https://owners.example/files/UPPayPlugin.apk";
        // one external storage, as on a device (Robolectric keeps the public directories apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // One start command with the download url and file name makes the service enqueue a
        // DownloadManager request for that url.
        UpdateService service = Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class)
                .putExtra("down_url", url).putExtra("app_name", "UPPayPlugin.apk")).create().startCommand(0, 1).get();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        // Marking the request successful and broadcasting completion makes the service start the
        // package-installer view for the file and stop itself.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/UPPayPlugin.apk"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Hands the message to PushService as the push SDK does; the screen it opened (none when name is null). */
    private Intent transmit(String payload, String name) {
        service(new Intent().putExtra(GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage(payload.getBytes())));
        // getNextStartedActivity takes the intent off the queue, so each call sees only what its
        // own message started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        if (name == null) {
            assertNull(opened);
        } else {
            assertEquals(UI + name, opened.getComponent().getClassName());
        }
        return opened;
    }

    private void service(Intent intent) {
        // Builds a new service instance for each delivery and sends it one start command with
        // start id 1.
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        idle();
    }

    /** The push SDK's broadcast to PushReceiver: a client id (10002) or a pass-through payload (10001). */
    private void receiver(int action, String clientId, String payload) {
        // The client id is always put, null included; the payload only when given, as bytes.
        Intent intent = new Intent(app, PushReceiver.class).putExtra("action", action).putExtra("clientid", clientId);
        if (payload != null) intent.putExtra("payload", payload.getBytes());
        app.sendBroadcast(intent);
        idle();
    }

    private static void idle() {
        // Runs everything posted to the main looper, so broadcasts and handler work finish before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
