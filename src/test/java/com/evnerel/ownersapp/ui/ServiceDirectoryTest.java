/*
 * Drives the online-application screens on Robolectric against TestServer, whose tables both tests
 * read and edit, mainly record 84101 of service_record. The first test goes from the home tile to
 * the service menu and checks the page intent of a menu row. It then opens the records list, reads
 * a record's progress dialog, and closes the record, checked both in the server row (status "4")
 * and on screen. The second test marks the same record refused with a remark, delivers a type 7
 * push to PushService, follows the started activity to the records, and applies again.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.service.PushService;
import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 在线申请: the service menu from the home tile, the owner's applications (progress, close, apply again), push type 7. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDirectoryTest {
    @Before
    public void seed() {
        // The second test rewrites row 84101 in place, so resetting before each test keeps the
        // tests independent of the order JUnit runs them in.
        TestServer.reset();
    }

    /**
     * The menu and the records screens both keep their rows in an EasyRecyclerView under
     * R.id.recycler_view, and the assertions count and read rows of its inner RecyclerView.
     */
    static RecyclerView list(Activity a) {
        return ((EasyRecyclerView) a.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    @Test
    public void applyOnlineAndFollowTheApplication() {
        Activity main = MallSteps.login();
        // Pumps TestServer until a view showing 在线申请 exists, so the tap on the next line never
        // gets a null view; the tap looks the view up again rather than reusing this lookup.
        TestServer.pumpUntil(() -> PaymentTest.find(main.getWindow().getDecorView(), "在线申请") != null);
        PaymentTest.tap(PaymentTest.find(main.getWindow().getDecorView(), "在线申请"));
        Activity menu = MallSteps.next(main, "ServiceDirectoryActivity", "interface_serviceDirectory_menu");
        assertEquals(2, MallSteps.count(list(menu)));
        // The second menu row should start a page whose url and title extras name the decoration
        // application.
        MallSteps.row(list(menu), 1, 0).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals("https://owners.example/apply/decoration.html", page.getStringExtra("url"));
        assertEquals("装修申请", page.getStringExtra("title"));

        // The toolbar text button leads from the menu to the owner's records, whose list comes
        // from interface_serviceDirectory_record.
        menu.findViewById(R.id.toolbar_text_btn).performClick();
        Activity records = MallSteps.next(menu, "ServiceDirectoryRecordActivity", "interface_serviceDirectory_record");
        assertEquals("审核中", MallSteps.text(MallSteps.row(list(records), 0, R.id.txt_state)));
        // The click on row 0 runs inside TestServer.answer for the progress route; the dialog it
        // leaves shows a RecyclerView with two progress entries.
        TestServer.answer("interface_serviceDirectory_progress", () -> MallSteps.row(list(records), 0, 0).performClick());
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, ((RecyclerView) shadowOf(progress).getView()).getAdapter().getItemCount());
        progress.dismiss();

        // Closing is wrapped in the record route, and the row is read again after the click; after
        // a close it shows 已关闭 and hides layout_1.
        TestServer.answer("interface_serviceDirectory_record",
                () -> MallSteps.row(list(records), 0, R.id.btn_close).performClick());
        assertEquals("4", TestServer.row("service_record", "id", "84101").get("status").getAsString());
        assertEquals("已关闭", MallSteps.text(MallSteps.row(list(records), 0, R.id.txt_state)));
        assertEquals(View.GONE, MallSteps.row(list(records), 0, R.id.layout_1).getVisibility());
    }

    /** A refused application offers to apply again; push type 7 opens the records. */
    @Test
    public void refusedApplicationFromAPushIsAppliedAgain() {
        // Gson's addProperty replaces the seeded values, so record 84101 is now refused with a
        // remark before login.
        TestServer.row("service_record", "id", "84101").addProperty("status", "2");
        TestServer.row("service_record", "id", "84101").addProperty("remark", "材料不全");
        MallSteps.login();
        // The push payload carries type 7 and the record id 84101, separated by a bar.
        Intent push = new Intent().putExtra(GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage("7|84101".getBytes()));
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        // PushService has no activity of its own, so the intent it starts is read from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity records = MallSteps.start("ServiceDirectoryRecordActivity", open, "interface_serviceDirectory_record");
        assertEquals("审核不通过", MallSteps.text(MallSteps.row(list(records), 0, R.id.txt_state)));
        assertEquals("备注内容： 材料不全", MallSteps.text(MallSteps.row(list(records), 0, R.id.txt_remark)));
        // A refused row offers btn_repeat, which leads back to the service menu.
        MallSteps.row(list(records), 0, R.id.btn_repeat).performClick();
        MallSteps.next(records, "ServiceDirectoryActivity", "interface_serviceDirectory_menu");
    }
}
