/*
 * Drives the suggestion form from the home tile and the two ways of rating a finished complaint.
 * The form's checks and its confirm-dialog submit are followed through to the stored suggestion
 * row, then to the success screen. finishedComplaint seeds a rateable suggestion with one progress
 * step. fromTile and fromPush are static, so other tests can reach the same screen. Rating is read
 * back from the suggestion table or from the button's text and state.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 在线报事 (意见反馈): a suggestion from the home tile (house picked, photo), its record in 服务跟踪 rated, a pushed one rated. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void seed() {
        // Starts each test with only the seeded tables, so suggestion row 0 in the first test is
        // the one it sends.
        TestServer.reset();
    }

    /** A finished complaint of the seeded owner (step 13, may be rated) with one progress row. */
    static void finishedComplaint(String id) {
        // The list and detail screens read these fields; suggestionType 2 is the type the list
        // shows under the suggestion label checked in the tests.
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("ownerId", "10001");
        s.addProperty("suggestionType", 2);
        s.addProperty("address", "锦绣花园1号楼1单元3层301");
        s.addProperty("relationName", "张三");
        s.addProperty("relationPhone", "13800000001");
        s.addProperty("requireDesc", "楼道灯不亮");
        s.add("photoPathList", new JsonArray());
        // istep 13 together with evaluation 0 is what the helper's doc calls finished but not yet
        // rated.
        s.addProperty("istep", 13);
        s.addProperty("suggestionState", 1);
        s.addProperty("evaluation", 0);
        s.addProperty("suggestionStep", "已完成");
        s.addProperty("createTime", "2026-12-10 09:00:00");
        TestServer.table("suggestion").add(s);
        JsonObject step = new JsonObject();
        step.addProperty("suggestionId", id);
        // The step row's time is in ISO form with an offset, unlike the suggestion row's plain
        // form; the detail test only counts the step rows.
        step.addProperty("createTime", "2026-12-11T10:00:00+08:00");
        step.addProperty("employeeName", "物业客服");
        step.addProperty("remark", "已更换灯泡");
        step.addProperty("state", "已完成");
        TestServer.table("suggestion_step").add(step);
    }

    static Activity fromTile(Activity main) {
        // The tile is found by its label and exists only once the home screen has loaded, so the
        // server is pumped until it shows up.
        TestServer.pumpUntil(() -> PaymentTest.find(main.getWindow().getDecorView(), "在线报事") != null);
        PaymentTest.tap(PaymentTest.find(main.getWindow().getDecorView(), "在线报事"));
        return MallSteps.next(main, "FeedbackActivity", null);
    }

    @Test
    public void sendASuggestionFromTheHomeTile() {
        Activity form = fromTile(MallSteps.login());
        // The address is checked first: an empty form is refused for the address before the
        // content.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择报事地址", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.feedback_address).performClick();
        MallSteps.pickFirst(form, "SelectHouseActivity", "interface_ownerproject_query", R.id.house_list);
        assertEquals("锦绣花园1号楼1单元3层301", MallSteps.text(form, R.id.feedback_address));
        form.findViewById(R.id.project_choose).performClick();
        // Dialog item 1 is the type that is later stored as suggestionType 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        form.findViewById(R.id.submit_btn).performClick();
        // With an address and a type set, the missing content is the next thing refused.
        assertEquals("请输入投诉或建议的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.content_edit)).setText("希望增加儿童游乐设施");
        RepairTest.takePhoto(form);
        form.findViewById(R.id.submit_btn).performClick();
        // Submit opens a confirm dialog, and only its OK sends interface_suggestion.
        TestServer.answer("interface_suggestion", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick());
        // Waits until the form starts the next screen, which shows that the reply has been handled
        // before the row is read.
        TestServer.pumpUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        JsonObject row = TestServer.table("suggestion").get(0);
        assertEquals("希望增加儿童游乐设施", row.get("requireDesc").getAsString());
        // The room id is taken from the house picked in SelectHouseActivity, not typed in.
        assertEquals("R-0101301", row.get("roomNumberGuid").getAsString());
        assertEquals(2, row.get("suggestionType").getAsInt());
        // One photo path for the single photo taken above.
        assertEquals(1, row.getAsJsonArray("photoPathList").size());

        Activity done = MallSteps.next(form, "PostSuccessActivity", null);
        assertEquals("继续反馈", MallSteps.text(done, R.id.btn_continue));
        // Going back from the success screen finishes the form as well.
        done.findViewById(R.id.btn_back).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void rateAFinishedComplaintFromTheRecords() {
        finishedComplaint("87001");
        Activity form = fromTile(MallSteps.login());
        // The toolbar text button opens the service-tracking records.
        form.findViewById(R.id.toolbar_text_btn).performClick();
        Activity tracking = MallSteps.next(form, "ServiceTrackingActivity", "interface_suggestion_query");
        // Tracking opens on page 1, where the feedback list lives, not on page 0.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) tracking.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = ((EasyRecyclerView) MallSteps.fragment(tracking, "FeedbackListFragment", null).findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals("建议", MallSteps.text(MallSteps.row(list, 0, R.id.repair_title)));
        MallSteps.row(list, 0, 0).performClick();
        // The detail loads the progress steps through interface_suggestion_record; the one seeded
        // step gives one row.
        Activity detail = MallSteps.next(tracking, "FeedbackDetailActivity", "interface_suggestion_record");
        assertEquals("楼道灯不亮", MallSteps.text(detail, R.id.txt_content));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.feedback_detail_list)).getAdapter().getItemCount());
        // The rate button area is visible for a finished complaint that has no rating yet.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_btn).getVisibility());

        detail.findViewById(R.id.submit_btn).performClick();
        Activity rate = MallSteps.next(detail, "EvaluateActivity", null);
        ((RadioGroup) rate.findViewById(R.id.radio)).check(3);
        TestServer.answer("interface_evaluation", () -> rate.findViewById(R.id.submit_btn).performClick());
        assertTrue(rate.isFinishing());
        assertEquals(3, TestServer.row("suggestion", "id", "87001").get("evaluation").getAsInt());
    }

    /** Push type 5 shows the complaint in query mode: rated once at step 13, then shown as rated. */
    @Test
    public void pushedComplaintIsShownAndRated() {
        finishedComplaint("87002");
        MallSteps.login();
        // Opens the complaint as a push does, loading it by its id.
        Activity shown = fromPush("87002");
        assertEquals("楼道灯不亮", MallSteps.text(shown, R.id.content_edit));
        assertEquals("建议", MallSteps.text(shown, R.id.project_choose));
        assertEquals("已完成，请评价", MallSteps.text(shown, R.id.submit_btn));
        shown.findViewById(R.id.submit_btn).performClick();
        // Choosing item 1 sends the rating; the button then shows the satisfied label.
        TestServer.answer("interface_evaluation", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1));
        assertEquals("已评价(满意)", MallSteps.text(shown, R.id.submit_btn));

        // A second push reloads the row from the server; the stored rating now shows, and the
        // button stays disabled.
        Activity again = fromPush("87002");
        assertEquals("已评价(满意)", MallSteps.text(again, R.id.submit_btn));
        assertTrue(!again.findViewById(R.id.submit_btn).isEnabled());
    }

    static Activity fromPush(String id) {
        Intent push = new Intent();
        // Payload "5|id" as bytes, with action 10001; type 5 is the one routed to
        // FeedbackActivity.
        push.putExtra("action", 10001);
        push.putExtra("payload", ("5|" + id).getBytes());
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        // The receiver starts the screen from the application context, so the intent is read from
        // the application's shadow, not from an activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evnerel.ownersapp.ui.FeedbackActivity", open.getComponent().getClassName());
        return MallSteps.start("FeedbackActivity", open, "interface_suggestion_query_suggestionId");
    }
}
