/*
 * Drives the repair screens under Robolectric: the 在线报修 form from the home tile, its task in 服务跟踪
 * with rating, requests opened from a push, and a work-order message opening its task detail.
 * repair adds rows to the repair table, so tests call it before the screens query them. takePhoto
 * plays the camera: it grants the permission, takes the chooser's first item, writes to the Uri
 * the app passed and returns RESULT_OK. pickTime confirms the date and then the time picker,
 * idling the main looper after each. Screens are moved through with MallSteps, and text views are
 * found and tapped with PaymentTest's helpers.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.PushReceiver;
import com.evnerel.ownersapp.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ziwei.ownersapp.R;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 在线报修: a request from the home tile, its task in 服务跟踪 rated, a pushed one confirmed or rated. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    @Before
    public void seed() {
        // Each test starts from the reset tables, so the repair rows it adds are the only ones it
        // sees.
        TestServer.reset();
    }

    /** A repair of the seeded owner in that state, on work order T-0001 (which has one timeline step). */
    static JsonObject repair(String id, int state) {
        // Builds a repair for owner 10001 and adds it to the repair table; the row is also
        // returned so callers could change it.
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("ownerId", "10001");
        r.addProperty("repairType", 1);
        r.addProperty("serviceCate", 2);
        r.addProperty("repairState", state);
        r.addProperty("isConfirm", 0);
        r.addProperty("evaluation", 0);
        r.add("photoPathList", new JsonArray());
        // T-0001 is the work order the task detail is looked up by, and the message test's
        // pslValue points at it.
        r.addProperty("tskGuid", "T-0001");
        r.addProperty("relationName", "张三");
        r.addProperty("relationPhone", "13800000001");
        r.addProperty("detailAddr", "锦绣花园1号楼1单元301");
        r.addProperty("requireDesc", "厨房水管漏水");
        r.addProperty("createTime", "2026-12-10 09:00:00");
        TestServer.table("repair").add(r);
        return r;
    }

    /** The camera hands back the picture it was asked to write. */
    static void takePhoto(Activity form) {
        // The picker is the first cell's image_view in the form's image grid.
        takePhoto(form, MallSteps.row(form.findViewById(R.id.image_grid), 0, R.id.image_view));
    }

    /** 拍照 in the dialog that view opens; the camera writes the picture where it was told and hands it back. */
    static void takePhoto(Activity form, View picker) {
        // The permission is granted before the click; the test then expects the chooser dialog and
        // the camera intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.performClick();
        // Item 0 of the chooser is 拍照, which must start an ACTION_IMAGE_CAPTURE intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app must pass a content Uri in EXTRA_OUTPUT, since the picture is written there
        // through the ContentResolver.
        android.net.Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            // A few bytes are written so the file exists before the result is delivered.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // RESULT_OK with no data, so the app must read the picture from the Uri it passed.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The time field's date picker, then the time picker it leads to, both confirmed. */
    static void pickTime(int year, int month, int day, int hour, int minute) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 0 is shown as 01.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker opens only after the looper runs, so it is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportARepairFromTheHomeTile() {
        // Address 30001 is marked not default, so the form starts with no address.
        TestServer.row("address", "id", "30001").addProperty("isDefault", 0);
        Activity main = MallSteps.login();
        TestServer.pumpUntil(() -> PaymentTest.find(main.getWindow().getDecorView(), "在线报修") != null);
        PaymentTest.tap(PaymentTest.find(main.getWindow().getDecorView(), "在线报修"));
        Activity form = MallSteps.next(main, "RepairOnlineActivity", "interface_address_query");
        // The contact name is prefilled from the logged-in owner.
        assertEquals("张三", MallSteps.text(form, R.id.name_edit));
        // no default address: refused until one is picked from the address book
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入报修地址", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.repari_address).performClick();
        // Picks the first address from the address book; the field then shows the full address
        // text.
        MallSteps.pickFirst(form, "AddressQueryActivity", "interface_address_query", R.id.recyclerView);
        assertEquals("陕西省西安市锦绣花园1号楼1单元301", MallSteps.text(form, R.id.repari_address));

        form.findViewById(R.id.project_choose).performClick();
        // Chooser positions map one up in the stored row: item 1 gives repairType 2 and item 2
        // gives serviceCate 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        form.findViewById(R.id.category_choose).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The tips view shows once the category is chosen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.repait_tips).getVisibility());
        form.findViewById(R.id.time_choose).performClick();
        pickTime(2027, 0, 15, 9, 30);
        assertEquals("2027-01-15 09:30", MallSteps.text(form, R.id.time_choose));

        // neither the description nor a photo yet, then a description without a photo: refused
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请描述报修的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.content_edit)).setText("电梯按钮失灵");
        form.findViewById(R.id.submit_btn).performClick();
        // The same toast shows while there is a description but no photo, so a photo is required
        // too.
        assertEquals("请描述报修的问题", ShadowToast.getTextOfLatestToast());

        takePhoto(form);
        form.findViewById(R.id.submit_btn).performClick();
        // Submit opens a confirm dialog; its txt_ok runs under the repair route's answer.
        TestServer.answer("interface_repair", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick());
        // The success screen starts only once the request is answered.
        TestServer.pumpUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        JsonObject row = TestServer.table("repair").get(0);
        assertEquals("电梯按钮失灵", row.get("requireDesc").getAsString());
        assertEquals("30001", row.get("addressId").getAsString());
        assertEquals(2, row.get("repairType").getAsInt());
        assertEquals(3, row.get("serviceCate").getAsInt());
        assertEquals(1, row.getAsJsonArray("photoPathList").size());
        assertEquals("2027-01-15 09:30", row.get("orderTime").getAsString());

        Activity done = MallSteps.next(form, "PostSuccessActivity", null);
        assertEquals("继续报修", MallSteps.text(done, R.id.btn_continue));
        done.findViewById(R.id.btn_continue).performClick();
        // 继续报修 empties the description and leaves the image grid with a single item.
        assertEquals("", MallSteps.text(form, R.id.content_edit));
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.image_grid)).getAdapter().getItemCount());
    }

    @Test
    public void trackAFinishedRepairAndRateIt() {
        // State 5 is a finished repair, which the task screen offers to rate.
        repair("86001", 5);
        Activity tracking = MallSteps.fromMine(R.id.layout_service, "ServiceTrackingActivity", "interface_repair_query");
        RecyclerView list = ((EasyRecyclerView) MallSteps.fragment(tracking, "RepairListFragment", null).findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals("个人报修", MallSteps.text(MallSteps.row(list, 0, R.id.repair_title)));
        MallSteps.row(list, 0, 0).performClick();
        Activity task = MallSteps.next(tracking, "RepairTaskDetailActivity", "interface_RTask_query");
        // The timeline adapter is set only after the task query is answered, so the test waits for
        // it before counting.
        TestServer.pumpUntil(() -> ((RecyclerView) task.findViewById(R.id.repair_detail_list)).getAdapter() != null);
        // The one item is the single timeline step of work order T-0001.
        assertEquals(1, ((RecyclerView) task.findViewById(R.id.repair_detail_list)).getAdapter().getItemCount());
        assertEquals("门窗", MallSteps.text(task, R.id.txt_case));
        assertEquals("评价", MallSteps.text(task, R.id.submit_btn));

        task.findViewById(R.id.submit_btn).performClick();
        Activity rate = MallSteps.next(task, "EvaluateActivity", null);
        // Submitting with no choice is refused with a toast.
        rate.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) rate.findViewById(R.id.radio)).check(2);
        TestServer.answer("interface_repair_evaluation", () -> rate.findViewById(R.id.submit_btn).performClick());
        assertTrue(rate.isFinishing());
        assertEquals(2, TestServer.row("repair", "id", "86001").get("evaluation").getAsInt());
    }

    /** Push type 3 opens the request in query mode: a cancelled one is confirmed, a finished one rated. */
    @Test
    public void pushedRepairIsConfirmedOrRated() {
        // State 6 is a cancelled request and state 5 a finished one.
        repair("86002", 6);
        repair("86003", 5);
        MallSteps.login();
        Activity cancelled = fromPush("86002");
        assertEquals("已取消，请确认", MallSteps.text(cancelled, R.id.submit_btn));
        // The request opens in query mode, so the description field is disabled.
        assertEquals(false, cancelled.findViewById(R.id.content_edit).isEnabled());
        cancelled.findViewById(R.id.submit_btn).performClick();
        TestServer.answer("interface_repair_confirm",
                () -> ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("已取消", MallSteps.text(cancelled, R.id.submit_btn));
        // Confirming the cancelled request sets isConfirm to 1 and the button to 已取消.
        assertEquals(1, TestServer.row("repair", "id", "86002").get("isConfirm").getAsInt());

        Activity finished = fromPush("86003");
        assertEquals("已完成，请评价", MallSteps.text(finished, R.id.submit_btn));
        finished.findViewById(R.id.submit_btn).performClick();
        // Item 0 of the rating list stores evaluation 1 and shows 非常满意 on the button.
        TestServer.answer("interface_repair_evaluation", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0));
        assertEquals("已评价(非常满意)", MallSteps.text(finished, R.id.submit_btn));
        assertEquals(1, TestServer.row("repair", "id", "86003").get("evaluation").getAsInt());
    }

    static Activity fromPush(String id) {
        Intent push = new Intent();
        // Push action 10001 with a payload of 3, a bar and the repair id, as bytes.
        push.putExtra("action", 10001);
        push.putExtra("payload", ("3|" + id).getBytes());
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        // The receiver starts the screen from the application context, so the start is read from
        // the application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evnerel.ownersapp.ui.RepairOnlineActivity", open.getComponent().getClassName());
        // The request is queried by its id as the screen starts.
        return MallSteps.start("RepairOnlineActivity", open, "interface_repair_query_repairId");
    }

    /** A message about a work order opens its task detail; the message is marked read. */
    @Test
    public void repairMessageOpensTheTaskAndIsMarkedRead() {
        // State 3 is a repair in progress, which the task screen shows as 处理中.
        repair("86004", 3);
        JsonObject message = new JsonObject();
        message.addProperty("id", "43201");
        message.addProperty("pslOwnerId", "10001");
        message.addProperty("pslTitle", "报修处理中");
        message.addProperty("pslType", 3);
        message.addProperty("pslValue", "T-0001");
        message.addProperty("status", 0);
        // Inserted at index 0 so it is the first row of the message list; its status is 0 until
        // opened.
        TestServer.table("message").add(0, message);
        Activity main = MallSteps.login();
        main.findViewById(R.id.main_tab_4).performClick();
        // Switching to the Mine tab needs the looper idled before its 消息 entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_message).performClick();
        Activity messages = MallSteps.next(main, "MessageListActivity", "interface_pushsentlog_query");
        MallSteps.row(((EasyRecyclerView) messages.findViewById(R.id.recycler_view)).getRecyclerView(), 0, 0).performClick();
        Activity task = MallSteps.next(messages, "RepairTaskDetailActivity", "interface_RTask_query");
        // Opening the message marks it read, which shows as status 1 once the server has been
        // told.
        TestServer.pumpUntil(() -> TestServer.row("message", "id", "43201").get("status").getAsInt() == 1);
        assertEquals("处理中", MallSteps.text(task, R.id.submit_btn));
        // The task screen's remark shows the repair's description.
        assertEquals("厨房水管漏水", MallSteps.text(task, R.id.txt_remark));
    }
}
