/*
 * Exercises community screens against the test server: notices opened from the home ticker and
 * marked read, the message list from Mine, posts with replies and a new post, forum praise and
 * comments, and a flea-market item's contact button. Helpers reach the list inside an
 * EasyRecyclerView, wait for the home ticker before tapping it, read which screen a tap started
 * and find a posts tab by its postType argument. Server rows are read back to confirm what the app
 * sent, and activity results are handed back by hand so the caller reloads.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.data.FleaMarketData;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Community: notices from the home ticker, messages from Mine, posts and replies, the forum, a flea-market item. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Before
    public void seed() {
        // Reset restores read flags, reply counts and posts that these tests change.
        TestServer.reset();
    }

    private static RecyclerView list(Activity a, int id) {
        return ((EasyRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    /** The notice list the home ticker opens, once the home screen has its notices. */
    private static Activity notices(Activity main) {
        // Waits until the ticker is visible, failing after 10 s, so the tap opens a loaded notice
        // list.
        TestServer.pumpUntil(() -> main.findViewById(R.id.text_switcher).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.layout_bulletin).performClick();
        return MallSteps.next(main, "CommunityListActivity", "interface_notice");
    }

    private static String opened(Activity from) {
        // Consumes the next started intent; if nothing was started, this throws. The short name
        // may begin with a dot, hence the endsWith checks below.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void aNoticeOpenedFromTheTickerIsRead() {
        Activity main = MallSteps.login();
        Activity list = notices(main);
        RecyclerView rows = list(list, R.id.recycler_view);
        assertEquals(2, MallSteps.count(rows));
        // message_state is hidden for an unread notice and shown once it is read.
        assertEquals(View.GONE, MallSteps.row(rows, 0, R.id.message_state).getVisibility());
        MallSteps.row(rows, 0, 0).performClick();
        Activity notice = MallSteps.next(list, "MessageActivity", "interface_notice_read");
        assertEquals("12月20日停水通知", MallSteps.text(notice, R.id.title));
        assertTrue(MallSteps.text(notice, R.id.content).contains("停水"));

        // Opens the list again from the same home screen to see the state after reading: the first
        // notice is now read, the second is not.
        RecyclerView again = list(notices(main), R.id.recycler_view);
        assertEquals(View.VISIBLE, MallSteps.row(again, 0, R.id.message_state).getVisibility());
        assertEquals(View.GONE, MallSteps.row(again, 1, R.id.message_state).getVisibility());
    }

    @Test
    public void messagesOpenTheirScreensAndAReadOneShowsRead() {
        Activity messages = MallSteps.fromMine(R.id.layout_message, "MessageListActivity", "interface_pushsentlog_query");
        RecyclerView rows = list(messages, R.id.recycler_view);
        assertEquals(3, MallSteps.count(rows));
        MallSteps.row(rows, 0, 0).performClick();
        assertTrue(opened(messages).endsWith("WebViewActivity"));
        // Rows 0 and 2 open their own screens instead of the message screen.
        MallSteps.row(rows, 2, 0).performClick();
        assertTrue(opened(messages).endsWith("RepairTaskDetailActivity"));

        assertEquals(View.GONE, MallSteps.row(rows, 1, R.id.message_state).getVisibility());
        MallSteps.row(rows, 1, 0).performClick();
        Activity message = MallSteps.next(messages, "MessageActivity", "interface_pushsentlog_changeMsg");
        assertEquals("停车场施工通知", MallSteps.text(message, R.id.title));
        assertTrue(MallSteps.text(message, R.id.content).contains("请提前挪车"));
        // Opening message 43002 sets its status to 1 on the server.
        assertEquals(1, TestServer.row("message", "id", "43002").get("status").getAsInt());
        message.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());
        // The returned result makes the list query again, and row 1 then shows as read.
        TestServer.answer("interface_pushsentlog_query", () -> shadowOf(messages).receiveResult(message.getIntent(), Activity.RESULT_OK, null));
        assertEquals(View.VISIBLE, MallSteps.row(rows, 1, R.id.message_state).getVisibility());
    }

    /** The posts of one type in the posts screen's tabs. */
    private static RecyclerView posts(Activity host, int type) {
        // Matches the tab whose fragment arguments hold that postType; a fragment without
        // arguments would throw here.
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("postType") == type) return ((EasyRecyclerView) f.getView().findViewById(R.id.recyclerView)).getRecyclerView();
        }
        throw new AssertionError("no tab of type " + type);
    }

    @Test
    public void postsRepliesAndWritingAPost() {
        MallSteps.login();
        Activity host = MallSteps.start("PostsListActivity", null, "interface_post_query");
        RecyclerView rows = posts(host, 1);
        // The tab fills after its own query, so the test waits for the single seeded post.
        TestServer.pumpUntil(() -> MallSteps.count(rows) == 1);
        assertFalse(MallSteps.row(rows, 0, R.id.image_view1).isShown()); // a post without photos
        MallSteps.row(rows, 0, 0).performClick();
        Activity detail = MallSteps.next(host, "PostsDetailActivity", "interface_reply_query");
        RecyclerView replies = list(detail, R.id.posts_list);
        assertEquals(1, MallSteps.count(replies));
        assertEquals("周末一起去爬山", MallSteps.text(MallSteps.row(replies, 0, R.id.posts_title)));
        int sent = TestServer.answered("interface_reply");
        detail.findViewById(R.id.comment_send).performClick();
        // An empty comment sends nothing: the count of answered reply calls is unchanged.
        assertEquals(sent, TestServer.answered("interface_reply"));
        ((EditText) detail.findViewById(R.id.comment_input)).setText("我也去");
        TestServer.answer("interface_reply", () -> detail.findViewById(R.id.comment_send).performClick());
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        TestServer.pumpUntil(() -> MallSteps.count(replies) == 2);
        // The server raises the post's reply count from 1 to 2.
        assertEquals("2", TestServer.row("post", "id", "81001").get("replyCount").getAsString());

        host.findViewById(R.id.toolbar_text_btn).performClick();
        Activity write = MallSteps.next(host, "WritePostsActivity", null);
        ((EditText) write.findViewById(R.id.content_edit)).setText("有人一起拼车上班吗？");
        write.findViewById(R.id.btn_post).performClick();
        // A post with content but no title is refused by a toast.
        assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.title_edit)).setText("拼车");
        ((Spinner) write.findViewById(R.id.posts_sort)).setSelection(2);
        TestServer.answer("interface_post", () -> write.findViewById(R.id.btn_post).performClick());
        assertTrue(write.isFinishing());
        JsonObject post = TestServer.row("post", "postTitle", "拼车");
        assertEquals("3", post.get("postType").getAsString());
        // The post's owner name comes from the logged-in user, not from the form.
        assertEquals("张三", post.get("ownerName").getAsString());
    }

    @Test
    public void forumPraiseAndComment() {
        MallSteps.login();
        Activity forum = MallSteps.start("CommunityHelpActivity", null, "interface_forum_query");
        RecyclerView rows = list(forum, R.id.recycler_view);
        assertEquals(1, MallSteps.count(rows));
        // A praise makes the forum query again; the shown count becomes 3.
        TestServer.answer("interface_forum_query", () -> MallSteps.row(rows, 0, R.id.txt_praise).performClick());
        assertEquals("3", MallSteps.text(MallSteps.row(rows, 0, R.id.txt_praise)));

        MallSteps.row(rows, 0, R.id.txt_comment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast for an empty comment is posted, so the looper runs before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        MallSteps.row(rows, 0, R.id.txt_comment).performClick();
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(comment).getView()).setText("谢谢，晚点来拿");
        TestServer.answer("interface_forum_query", () -> comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("2", MallSteps.text(MallSteps.row(rows, 0, R.id.txt_comment)));
    }

    @Test
    public void fleaMarketItemCallsItsSeller() {
        // The item is built locally and passed as an intent extra; this screen makes no server
        // call.
        FleaMarketData item = new FleaMarketData();
        item.setPostMan("李四");
        item.setAmount("120");
        item.setPostDesc("九成新自行车");
        item.setPhotoPathList(new ArrayList<>(Collections.singletonList("https://owners.example/files/post1.png")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSteps.screen("FleaMarketDetailActivity")).putExtra("FleaMarketData", item);
        Activity noPhone = MallSteps.start("FleaMarketDetailActivity", intent, null);
        // The amount is shown with a currency sign and a space before it.
        assertEquals("¥ 120", MallSteps.text(noPhone, R.id.txt_money));
        noPhone.findViewById(R.id.layout_contact).performClick();
        // With no mobile, the contact tap shows a toast instead of a dialog.
        assertEquals("电话号码不能为空!", ShadowToast.getTextOfLatestToast());

        item.setMobile("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A copy of the first intent with the updated item; CALL_PHONE is granted above so
        // confirming leads to a direct call intent.
        Activity detail = MallSteps.start("FleaMarketDetailActivity", new Intent(intent).putExtra("FleaMarketData", item), null);
        detail.findViewById(R.id.layout_contact).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        item.setStatus(3);
        Activity sold = MallSteps.start("FleaMarketDetailActivity", new Intent(intent).putExtra("FleaMarketData", item), null);
        // Status 3 hides the contact row, while the screen itself stays open.
        assertEquals(View.GONE, sold.findViewById(R.id.layout_contact).getVisibility());
        assertFalse(sold.isFinishing());
    }
}
