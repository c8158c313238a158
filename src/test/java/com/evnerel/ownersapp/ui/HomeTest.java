package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen after login: its start-up calls and the home tab (project, banner, notices, tools, activities, housekeeper). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void seed() {
        TestServer.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen of the logged-in owner, once the home tab's loads are answered. */
    static Activity ownerHome() {
        int notices = TestServer.answered("interface_notice");
        int activities = TestServer.answered("interface_activity_list");
        Activity main = MallSteps.login();
        TestServer.pumpUntil(() -> TestServer.answered("interface_notice") >= notices + 2
                && TestServer.answered("interface_activity_list") > activities
                && TestServer.answered("interface_entdevicelist_query") > 0 && TestServer.answered("interface_mall_auth") > 0);
        return main;
    }

    @Test
    public void ownerHomeShowsHisProjectNoticesToolsAndActivities() {
        Activity main = ownerHome();
        // start-up calls: flash advert, mall link and door devices stored for later screens
        assertEquals("https://owners.example/files/flash1.png", UserPrefs.getString("flash_advertise"));
        assertEquals("https://owners.example/files/mall.html", UserPrefs.getString("url_mall"));
        assertTrue(UserPrefs.getString("deviceData").length() > 0);

        assertEquals("锦绣花园", MallSteps.text(main, R.id.txt_house));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_switcher).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_no_notice).getVisibility());
        assertEquals(12, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerView_activity)).getAdapter().getItemCount());
        assertEquals("管家日记：园区绿化修剪", MallSteps.text(main, R.id.txt_housekeeper));

        // contact the property manager: the dialog names him, a message goes to his number
        main.findViewById(R.id.txt_contact).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("王经理 13900000001", MallSteps.text(contact.findViewById(R.id.tv_title)));
        contact.findViewById(R.id.send_msg).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());

        // the notice ticker opens the community notices; the mall shortcut the mall page
        main.findViewById(R.id.layout_bulletin).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        main.findViewById(R.id.layout_more_shop).performClick();
        Activity mall = MallSteps.next(main, "WebViewPayActivity", null);
        assertEquals("https://owners.example/files/mall.html", shadowOf(((android.webkit.WebView) find(mall, android.webkit.WebView.class))).getLastLoadedUrl());
    }

    private static View find(Activity a, Class<?> type) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (type.isInstance(v)) return v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError(type + " not found");
    }

    @Test
    public void housekeeperPostOpensTheTaskWithItsSteps() {
        Activity main = ownerHome();
        main.findViewById(R.id.layout_more_gjly).performClick();
        Activity profile = MallSteps.next(main, "HousekeeperProfileActivity", "interface_notice");
        RecyclerView posts = ((com.jude.easyrecyclerview.EasyRecyclerView) profile.findViewById(R.id.recycler_view)).getRecyclerView();
        assertEquals(2, MallSteps.count(posts));
        MallSteps.row(posts, 0, 0).performClick();
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals("T-0001", detail.getStringExtra("tskGuid"));
        int before = TestServer.answered("getQTaskCus");
        Activity task = MallSteps.start("TaskDetailActivity", detail, "getTdRelationList");
        TestServer.pumpUntil(() -> TestServer.answered("getQTaskCus") > before);
        idle();
        assertEquals("园区绿化修剪", MallSteps.text(task, R.id.tv_pename));
        assertEquals("绿化/锦绣花园/中心花园", MallSteps.text(task, R.id.task_place));
        RecyclerView steps = task.findViewById(R.id.list_glimpse_of_butler_detail);
        assertEquals("已完成(已处理)", MallSteps.text(MallSteps.row(steps, 0, R.id.task_detail_stat)));
        assertEquals("2026-12-12 16:00", MallSteps.text(MallSteps.row(steps, 0, R.id.task_detail_date)));

        // the step's photo opens full screen, without the delete button
        RecyclerView photos = (RecyclerView) MallSteps.row(steps, 0, R.id.image_grid_list);
        MallSteps.row(photos, 0, R.id.image_view).performClick();
        Activity image = MallSteps.next(task, "ViewImageActivity", null);
        assertEquals("1/1", MallSteps.text(image, R.id.page_size));
        assertEquals(View.GONE, image.findViewById(R.id.delete_btn).getVisibility());
    }

}
