/*
 * Covers the visitor screens reached from the 访客邀请 tile, with TestServer reset before each test. A
 * house seeded with access type 1 leads to the door cloud pass form. hikList switches house 20001
 * to type 2, which leads instead to the invitation list, its add form and the pass it produces.
 * Small helpers drive the dialogs these screens open: list pickers, a date picker whose day wheel
 * can be moved, and a plate grid. Each form test submits repeatedly and reads the latest toast to
 * walk through the validation in its order. Saved data is checked in the server tables afterwards.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ziwei.ownersapp.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Visitors: the 访客邀请 tile (type 1: door cloud pass; type 2: invitations), the passes and their sharing. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {
    @Before
    public void seed() {
        // Tests edit house 20001 and clear the device table, so each starts from fresh tables.
        TestServer.reset();
    }

    /** After login, the 访客邀请 tile of 更多服务 (the only grid that holds it); the route, when given, is the screen's first call. */
    private static Activity fromVisitorTile(String name, String route) {
        Activity main = MallSteps.login();
        // Opens MoreAppActivity by an explicit intent from the main screen instead of tapping
        // through to it, and waits for its interface_getprojectbulter call.
        Activity more = MallSteps.start("MoreAppActivity", new Intent(main, MallSteps.screen("MoreAppActivity")), "interface_getprojectbulter");
        // Row 3 of recyclerView1 is the 访客邀请 tile; its layout_info view takes the click.
        MallSteps.row((RecyclerView) more.findViewById(R.id.recyclerView1), 3, R.id.layout_info).performClick();
        return MallSteps.next(more, name, route);
    }

    private static void pick(Activity a, int id, int item) {
        a.findViewById(id).performClick();
        // Picks by position in the latest alert dialog's list, so item 1 is the second entry
        // offered.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void pickTime(Activity a, int id) {
        pickTime(a, id, 0);
    }

    /** Picks the time the picker offers, moved by that many days on its day wheel. */
    private static void pickTime(Activity a, int id, int days) {
        a.findViewById(id).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Child 4 of the picker dialog's view is used as the day wheel; with days 0 its value is
        // left as offered.
        NumberPicker day = (NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(4);
        day.setValue(day.getValue() + days);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the positive button has updated the form before
        // the next submit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks that value in the plate picker dialog just opened (its grid of provinces or letters). */
    private static void pickPlate(Activity a, int id, String value) {
        a.findViewById(id).performClick();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The grid's rows are taken to follow the same order as the string array for that picker:
        // provinces for layout_province, letters for any other id.
        String[] values = a.getResources().getStringArray(id == R.id.layout_province ? R.array.plate_provinces : R.array.plate_letters);
        MallSteps.row(grid, java.util.Arrays.asList(values).indexOf(value), 0).performClick();
    }

    private static Activity hikList() {
        // Access type 2 on the owner's house makes the tile open the invitation list instead of
        // the door cloud pass form.
        TestServer.row("house", "id", "20001").addProperty("projectAccessControlType", "2");
        return fromVisitorTile("VisitorsInviteHikActivity", "interface_visitor_list");
    }

    private static RecyclerView list(Activity a) {
        return ((EasyRecyclerView) a.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    /**
     * Each validation step clicks submit and expects exactly the toast given, so the order of
     * calls in a test follows the form's order of checks.
     */
    private static void submit(Activity a, String toast) {
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void doorCloudPassSharedAsImage() {
        Activity invite = fromVisitorTile("VisitorsInviteActivity", "interface_entdevicelist_query");
        // With nothing filled in, the form refuses to submit at all.
        invite.findViewById(R.id.submit_btn).performClick();
        assertEquals("还有未完成的输入项！", ShadowToast.getTextOfLatestToast());

        // Second device, second frequency, and the offered time; the frequency choice is later
        // stored as effecNumber "2".
        pick(invite, R.id.txt_device, 1);
        pick(invite, R.id.txt_frequency, 1);
        pickTime(invite, R.id.txt_time);
        type(invite, R.id.name_edit, "王五");
        // A seven-digit number passes the empty check but fails the phone check; the eleven-digit
        // one below is accepted.
        type(invite, R.id.phone_edit, "1370000");
        invite.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入有效的电话号码", ShadowToast.getTextOfLatestToast());
        type(invite, R.id.phone_edit, "13700000007");
        TestServer.answer("addVisitorQrCode", () -> invite.findViewById(R.id.submit_btn).performClick());
        JsonObject pass = TestServer.table("visitor_qr").get(0);
        assertEquals("LL10001", pass.get("lingLingId").getAsString());
        assertEquals("2", pass.get("effecNumber").getAsString());
        // endTime is stored as a flag, "0" or "1", not as a time.
        assertTrue(pass.get("endTime").getAsString().matches("[01]"));

        // The pass screen is opened without a server route of its own and shows the chosen device
        // and the visitor's name.
        Activity visitors = MallSteps.next(invite, "VisitorsActivity", null);
        assertEquals("1号楼1单元门", MallSteps.text(visitors, R.id.txt_device));
        assertEquals("王五", MallSteps.text(visitors, R.id.txt_name));
        // The QR image is set later than the text fields, so the test pumps until the ImageView
        // has a drawable before sharing it.
        TestServer.pumpUntil(() -> ((ImageView) visitors.findViewById(R.id.img)).getDrawable() != null);
        // Sharing both opens a chooser and records a visit row in door_log with the invitee's
        // phone.
        TestServer.answer("interface_add_entvisit", () -> visitors.findViewById(R.id.layout_share).performClick());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(visitors).getNextStartedActivity().getAction());
        JsonObject log = TestServer.row("door_log", "kind", "visit");
        assertEquals("13700000007", log.get("inviteesPhone").getAsString());
    }

    @Test
    public void invitationAddedWithPlateAndHouse() {
        Activity invitations = hikList();
        assertEquals(2, MallSteps.count(list(invitations)));
        invitations.findViewById(R.id.toolbar_image_btn).performClick();
        Activity add = MallSteps.next(invitations, "VisitorsInviteAddActivity", null);
        // The add form starts from the owner's current house, shown as a full address.
        assertEquals("锦绣花园1号楼1单元3层301", MallSteps.text(add, R.id.txt_house));
        submit(add, "请输入访客姓名!");
        type(add, R.id.edit_name, "王五");
        // An eleven-digit number starting with 2 passes the form's earlier checks and is refused
        // only after both times, which shows the phone is validated after the times.
        type(add, R.id.edit_phone, "23700000009");
        submit(add, "请选择访客性别!");
        pick(add, R.id.txt_sex, 1);
        submit(add, "请选择二维码有效时间!");
        // a start tomorrow (on the last day of a month: an end yesterday) puts the end before the start
        Calendar today = Calendar.getInstance();
        // On, say, the 15th of a 30-day month later is 1: the start is the 16th and the end the
        // 15th, which is refused, then the 16th, which is accepted; on the last day later is 0, so
        // neither wheel goes past the month's end.
        int later = today.get(Calendar.DAY_OF_MONTH) < today.getActualMaximum(Calendar.DAY_OF_MONTH) ? 1 : 0;
        pickTime(add, R.id.txt_start_time, later);
        submit(add, "请选择二维码失效时间!");
        pickTime(add, R.id.txt_end_time, later - 1);
        submit(add, "请选择合理的二维码失效时间");
        pickTime(add, R.id.txt_end_time, later);
        submit(add, "请输入有效的访客电话号码!");
        type(add, R.id.edit_phone, "13700000009");
        pickPlate(add, R.id.layout_province, "京");
        pickPlate(add, R.id.layout_letter, "B");
        assertEquals("京", MallSteps.text(add, R.id.txt_province));
        // Four characters after the province and letter are refused; five are accepted and saved
        // as 京-B12345.
        type(add, R.id.edt_car_number, "1234");
        submit(add, "请输入有效的车牌号!");
        type(add, R.id.edt_car_number, "12345");

        // back from the house list without a choice keeps the current house
        add.findViewById(R.id.txt_house).performClick();
        Activity select = MallSteps.next(add, "SelectHouseActivity", "interface_ownerproject_query");
        // Backing out sets no result data, so the result is delivered by hand with null data, and
        // the house must stay as it was.
        select.onBackPressed();
        shadowOf(add).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), null);
        assertEquals("锦绣花园1号楼1单元3层301", MallSteps.text(add, R.id.txt_house));
        add.findViewById(R.id.txt_house).performClick();
        select = MallSteps.next(add, "SelectHouseActivity", "interface_ownerproject_query");
        // Choosing row 0 finishes the picker; its result intent is handed to the form, which then
        // shows project and house in separate fields.
        MallSteps.row((RecyclerView) select.findViewById(R.id.house_list), 0, 0).performClick();
        assertTrue(select.isFinishing());
        shadowOf(add).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("锦绣花园", MallSteps.text(add, R.id.txt_project));
        assertEquals("301", MallSteps.text(add, R.id.txt_house));

        TestServer.answer("interface_visitor_save", () -> add.findViewById(R.id.submit_btn).performClick());
        JsonObject saved = TestServer.row("visitor", "visitorName", "王五");
        assertEquals("京-B12345", saved.get("carNo").getAsString());
        // gender "1" comes from sex item 1, and ownerProjectId from house 20001 chosen above.
        assertEquals("1", saved.get("gender").getAsString());
        assertEquals("20001", saved.get("ownerProjectId").getAsString());
        // After a save, the form finishes and the pass screen opens for the same house.
        Activity pass = MallSteps.next(add, "VisitorsHikActivity", null);
        assertTrue(add.isFinishing());
        assertEquals("301", MallSteps.text(pass, R.id.txt_house));
        // The pass shows the form's end time followed by 过期.
        assertEquals(MallSteps.text(add, R.id.txt_end_time) + " 过期", MallSteps.text(pass, R.id.txt_time));
        TestServer.pumpUntil(() -> ((ImageView) pass.findViewById(R.id.img)).getDrawable() != null);
    }

    @Test
    public void invitationSharedAgainOrReinvited() {
        Activity invitations = hikList();
        RecyclerView rows = list(invitations);
        // Row 0 offers to share again and row 1 to reinvite, so the two rows lead to different
        // screens.
        assertEquals("邀请分享", MallSteps.text(MallSteps.row(rows, 0, R.id.txt_invite)));
        assertEquals("重新邀请", MallSteps.text(MallSteps.row(rows, 1, R.id.txt_invite)));
        // Sharing again goes through interface_visitor_register and opens the pass with project
        // and house run together.
        TestServer.answer("interface_visitor_register", () -> MallSteps.row(rows, 0, R.id.txt_invite).performClick());
        Activity pass = MallSteps.next(invitations, "VisitorsHikActivity", null);
        assertEquals("锦绣花园301", MallSteps.text(pass, R.id.txt_house));
        TestServer.pumpUntil(() -> ((ImageView) pass.findViewById(R.id.img)).getDrawable() != null);
        pass.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pass).getNextStartedActivity().getAction());

        // Reinviting opens the add form filled from the earlier invitation: name, sex and house.
        MallSteps.row(rows, 1, R.id.txt_invite).performClick();
        Activity edit = MallSteps.next(invitations, "VisitorsInviteAddActivity", null);
        assertEquals("孙七", MallSteps.text(edit, R.id.edit_name));
        assertEquals("女", MallSteps.text(edit, R.id.txt_sex));
        assertEquals("301", MallSteps.text(edit, R.id.txt_house));
    }

    @Test
    public void noDoorsNoPass() {
        // With no devices on the server, the device field shows an error toast instead of a list.
        TestServer.table("device").clear();
        Activity invite = fromVisitorTile("VisitorsInviteActivity", "interface_entdevicelist_query");
        invite.findViewById(R.id.txt_device).performClick();
        assertEquals("获取门禁设备信息失败, 请稍后重试!", ShadowToast.getTextOfLatestToast());
    }
}
