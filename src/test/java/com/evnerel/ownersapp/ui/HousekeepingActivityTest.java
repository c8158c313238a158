/*
 * Tests the housekeeping screen in two flows: booking a service, and rating a finished booking
 * reached from the message list. The booking test fills the form field by field after checking the
 * first validation, submits through interface_household, then reads the stored row. The rating
 * test seeds a finished, unrated booking and a message pointing at it, opens it from the Mine
 * tab's messages, and checks the button text and stored evaluation after a rating is chosen.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.evnerel.ownersapp.TestServer;
import com.google.gson.JsonObject;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 家政服务: booking (type, address picked from the address book, time picked, needs) and rating a finished one. */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingActivityTest {
    @Before
    public void seed() {
        // Resets so the household and message tables start from the seed in each test.
        TestServer.reset();
    }


    @Test
    public void bookWithAPickedAddress() {
        // Logs the seeded owner in; the form is then started directly, with no route expected at
        // its start.
        MallSteps.login();
        Activity form = MallSteps.start("HousekeepingActivity", null, null);
        form.findViewById(R.id.submit_btn).performClick();
        // An empty form stops at the first check, the service type.
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.project_choose).performClick();
        // Service type item 0, later stored as serviceType 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        form.findViewById(R.id.address_choose).performClick();
        // pickFirst opens AddressQueryActivity, clicks its first row and hands that screen's
        // result intent back to the form through receiveResult.
        MallSteps.pickFirst(form, "AddressQueryActivity", "interface_address_query", R.id.recyclerView);
        // The field shows the picked address in full, while the booking stores its id, 30001.
        assertEquals("陕西省西安市锦绣花园1号楼1单元301", MallSteps.text(form, R.id.address_choose));

        form.findViewById(R.id.time_choose).performClick();
        // The month argument is zero-based: 0 is shown as 01 in the field.
        RepairTest.pickTime(2027, 0, 16, 14, 5);
        assertEquals("2027-01-16 14:05", MallSteps.text(form, R.id.time_choose));
        ((EditText) form.findViewById(R.id.content_edit)).setText("厨房深度保洁");
        TestServer.answer("interface_household", () -> form.findViewById(R.id.submit_btn).performClick());
        // Pumps until the dialog shown after submitting is up, so the request has been handled
        // before the table is read.
        TestServer.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The table starts empty after reset, so the booking just made is row 0.
        JsonObject row = TestServer.table("household").get(0);
        assertEquals("30001", row.get("addressId").getAsString());
        assertEquals("1", row.get("serviceType").getAsString());
        assertEquals("2027-01-16 14:05", row.get("orderTime").getAsString());
    }

    @Test
    public void rateAFinishedOne() {
        // A booking of owner 10001 that is finished (householdState 1) and not yet rated
        // (evaluation 0), with an empty photo list.
        JsonObject done = new JsonObject();
        done.addProperty("id", "85001");
        done.addProperty("ownerId", "10001");
        done.addProperty("serviceType", 2);
        done.addProperty("relationName", "张三");
        done.addProperty("relationPhone", "13800000001");
        done.addProperty("detailAddr", "锦绣花园1号楼1单元301");
        done.add("photoPathList", new com.google.gson.JsonArray());
        done.addProperty("householdState", 1);
        done.addProperty("evaluation", 0);
        // pslType 4 with pslValue 85001 ties the message to that booking, so tapping it opens the
        // housekeeping screen loaded by interface_household_query_householdId.
        JsonObject message = new JsonObject();
        message.addProperty("id", "43101");
        message.addProperty("pslOwnerId", "10001");
        message.addProperty("pslTitle", "家政服务已完成");
        message.addProperty("pslType", 4);
        message.addProperty("pslValue", "85001");
        message.addProperty("status", 0);
        Activity main = MallSteps.login();
        TestServer.table("household").add(done);
        // Inserted at index 0 so it is the first row of the message list; both rows are added
        // after login.
        TestServer.table("message").add(0, message);

        main.findViewById(R.id.main_tab_4).performClick();
        // Idles the main looper so the Mine tab's content is shown before its message entry is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_message).performClick();
        Activity messages = MallSteps.next(main, "MessageListActivity", "interface_pushsentlog_query");
        // Id 0 makes row return the whole item view, which is clicked.
        MallSteps.row(((com.jude.easyrecyclerview.EasyRecyclerView) messages.findViewById(R.id.recycler_view)).getRecyclerView(), 0, 0).performClick();
        Activity shown = MallSteps.next(messages, "HousekeepingActivity", "interface_household_query_householdId");
        assertEquals("已完成，请评价", MallSteps.text(shown, R.id.submit_btn));
        shown.findViewById(R.id.submit_btn).performClick();
        // Rating item 0, answered by interface_household_evaluation; it is stored as evaluation 1
        // and the button then shows the matching label.
        TestServer.answer("interface_household_evaluation", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0));
        assertEquals("已评价(非常满意)", MallSteps.text(shown, R.id.submit_btn));
        assertEquals(1, TestServer.row("household", "id", "85001").get("evaluation").getAsInt());
    }
}
