/*
 * Drives the community activity screens against the test server: registering from the list reached
 * from Home, registering twice and cancelling from Mine, an ended activity that cannot be joined,
 * and a visitor who is stopped before the detail. MallSteps helpers log in, open the next screen
 * and wait for its route; server rows are changed before the app reads them and read back after it
 * writes. Each result an activity sets is handed to its caller by hand, and the caller's reload is
 * waited for.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Community activities: the list from Home, the detail (share, register, cancel), the form, my activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    @Before
    public void seed() {
        // Reset gives every test the seeded rows, since tests here change counts and add or remove
        // signup rows.
        TestServer.reset();
    }

    private static RecyclerView list(Activity a) {
        return ((EasyRecyclerView) a.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    @Test
    public void registerFromTheHomeList() {
        // Sets the registered count to 47, so the form's adult counter is capped: 50 − 47 = 3.
        TestServer.row("activity", "id", "80001").addProperty("num", "47");
        Activity main = MallSteps.login();
        main.findViewById(R.id.txt_more_hd).performClick();
        Activity all = MallSteps.next(main, "ActivityListActivity", "interface_activity_list");
        // Two activities are seeded; the second is the ended one used in a later test.
        assertEquals(2, MallSteps.count(list(all)));
        MallSteps.row(list(all), 0, 0).performClick();
        Activity detail = MallSteps.next(all, "ActivityDetailActivity", "interface_activity_detail");
        assertEquals("元旦亲子游园会", MallSteps.text(detail, R.id.txt_title));
        assertEquals("报名参加", MallSteps.text(detail, R.id.btn_join));
        assertTrue(detail.findViewById(R.id.btn_join).isShown());
        detail.findViewById(R.id.toolbar_image_btn).performClick(); // share to WeChat: there is none here
        // Sharing with no target app must leave the detail open.
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btn_join).performClick();
        Activity apply = MallSteps.next(detail, "ActivityApplyActivity", null);
        ((EditText) apply.findViewById(R.id.edt_name)).setText("");
        apply.findViewById(R.id.btn_sure).performClick();
        // An empty name is refused by a toast before any call is made.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edt_name)).setText("张三");
        // Four taps give 3, not 4: the last tap is refused because only 3 places remain.
        for (int i = 0; i < 4; i++) apply.findViewById(R.id.txt_adult_plus).performClick();
        assertEquals("3", MallSteps.text(apply, R.id.txt_adult_count)); // 3 places left of 50
        TestServer.answer("interface_activity_participate", () -> apply.findViewById(R.id.btn_sure).performClick());
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // The server adds the 3 adults to 47, giving 50.
        assertEquals("50", TestServer.row("activity", "id", "80001").get("num").getAsString());

        // Handing the form's RESULT_OK back makes the detail reload, which is waited for on the
        // detail route.
        TestServer.answer("interface_activity_detail", () -> shadowOf(detail).receiveResult(apply.getIntent(), Activity.RESULT_OK, null));
        assertEquals("取消报名", MallSteps.text(detail, R.id.btn_join));
        // Once registered, the detail shows the cancel label and the sign-up time block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_sign_time).getVisibility());
        all.findViewById(R.id.toolbar_text_btn).performClick(); // 我的活动
        assertEquals(MallSteps.screen("ActivityMyListActivity").getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myActivitiesRegisteringTwiceAndCancelling() {
        JsonObject signup = new JsonObject();
        // A signup of owner 10001 for activity 80001, so My Activities lists one entry and the
        // detail shows cancel.
        signup.addProperty("activityId", "80001");
        signup.addProperty("ownerId", "10001");
        signup.addProperty("people", 1);
        signup.addProperty("createTime", "2026-12-11 10:00:00");
        TestServer.table("activity_signup").add(signup);
        Activity mine = MallSteps.fromMine(R.id.layout_activity, "ActivityMyListActivity", "interface_activity_list");
        assertEquals(1, MallSteps.count(list(mine)));
        MallSteps.row(list(mine), 0, 0).performClick();
        Activity detail = MallSteps.next(mine, "ActivityDetailActivity", "interface_activity_detail");
        assertEquals("取消报名", MallSteps.text(detail, R.id.btn_join));

        // Opens the form again with the detail's intent; the server refuses the second
        // registration with a toast and the form stays open.
        Activity again = MallSteps.start("ActivityApplyActivity", detail.getIntent(), null);
        TestServer.answer("interface_activity_participate", () -> again.findViewById(R.id.btn_sure).performClick());
        assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        detail.findViewById(R.id.btn_join).performClick();
        // Cancelling asks first; only the dialog's positive button sends the cancel call, after
        // which the detail finishes and the signup row is gone.
        TestServer.answer("interface_activity_cancel", () -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertTrue(TestServer.table("activity_signup").isEmpty());
        // The returned result makes My Activities reload its list, which is now empty.
        TestServer.answer("interface_activity_list", () -> shadowOf(mine).receiveResult(detail.getIntent(), Activity.RESULT_OK, null));
        assertEquals(0, MallSteps.count(list(mine)));
    }

    @Test
    public void anEndedActivityOffersNoRegistration() {
        Activity main = MallSteps.login();
        main.findViewById(R.id.txt_more_hd).performClick();
        Activity all = MallSteps.next(main, "ActivityListActivity", "interface_activity_list");
        MallSteps.row(list(all), 1, 0).performClick();
        Activity detail = MallSteps.next(all, "ActivityDetailActivity", "interface_activity_detail");
        assertEquals("秋季义诊", MallSteps.text(detail, R.id.txt_title));
        // An ended activity hides the join button.
        assertFalse(detail.findViewById(R.id.btn_join).isShown());
    }

    @Test
    public void aVisitorSeesTheProjectsActivitiesButMustRegister() {
        Activity main = MallSteps.visitor();
        main.findViewById(R.id.txt_more_hd).performClick();
        Activity all = MallSteps.next(main, "ActivityListActivity", "interface_activity_list");
        assertEquals(2, MallSteps.count(list(all)));
        MallSteps.row(list(all), 0, 0).performClick();
        // Drains every started intent; each must lack a component, so no detail screen was started
        // for a visitor.
        for (android.content.Intent i = shadowOf(all).getNextStartedActivity(); i != null; i = shadowOf(all).getNextStartedActivity()) {
            assertNull(i.getComponent()); // only a permission request, no detail
        }
        // A dialog is shown in place of the detail.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
