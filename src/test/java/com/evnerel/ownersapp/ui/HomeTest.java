/*
 * Logs in, or enters as a visitor, and checks what the main screen loads and where its home,
 * service and mine tabs lead. Most steps click a view and then read the next started intent, or
 * open that screen with MallSteps and wait for the named server call. Robolectric's main looper is
 * idled by hand after tab switches and text input, so fragments and filters settle before they are
 * read. find, tile and dump walk view trees to reach views that have no fixed id.
 */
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
        // Clears server state and grants the start-up permissions, so login reaches the main
        // screen without a permission prompt.
        TestServer.reset();
        MallSteps.allowStartPermissions();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; a tab switch or a search filter only takes
        // effect once these have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerHomeShowsHisProjectNoticesToolsAndActivities() {
        // Login triggers the start-up calls, whose results are kept in UserPrefs for later
        // screens.
        Activity main = MallSteps.login();
        // start-up calls: flash advert, mall link and door devices stored for later screens
        assertEquals("https://owners.example/files/flash1.png", UserPrefs.getString("flash_advertise"));
        assertEquals("https://owners.example/files/mall.html", UserPrefs.getString("url_mall"));
        assertTrue(UserPrefs.getString("deviceData").length() > 0);

        assertEquals("锦绣花园", MallSteps.text(main, R.id.txt_house));
        // The banner's first child is its ViewPager, which holds the two seeded adverts.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Notices exist, so the ticker shows and the no-notice label is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_switcher).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_no_notice).getVisibility());
        // Twelve tool tiles and two recommended activities come from the seeded data.
        assertEquals(12, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerView_activity)).getAdapter().getItemCount());
        assertEquals("管家日记：园区绿化修剪", MallSteps.text(main, R.id.txt_housekeeper));

        // an advert without a link opens as a message, one with a link as a web page
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        // Page 0 is the advert without a link, checked to open MessageActivity.
        banner.getChildAt(0).performClick();
        assertEquals("com.evnerel.ownersapp.ui.MessageActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        banner.setCurrentItem(1, false);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        // Child order is not the page order, so every child is clicked and the intent with a url
        // is then searched for.
        for (int i = 0; i < banner.getChildCount(); i++) banner.getChildAt(i).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The first started intent may come from the link-less page, which has no url extra; in
        // that case the next one is taken.
        if (web.getStringExtra("url") == null) web = shadowOf(main).getNextStartedActivity();
        assertEquals("https://owners.example/files/groupbuy.html", web.getStringExtra("url"));

        // a recommended activity opens its detail
        MallSteps.row((RecyclerView) main.findViewById(R.id.recyclerView_activity), 0, 0).performClick();
        assertEquals("com.evnerel.ownersapp.ui.ActivityDetailActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // contact the property manager: the dialog names him, a message goes to his number
        main.findViewById(R.id.txt_contact).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        // The dialog title joins the manager's name and number with a space.
        assertEquals("王经理 13900000001", MallSteps.text(contact.findViewById(R.id.tv_title)));
        contact.findViewById(R.id.send_msg).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());

        // the notice ticker opens the community notices; the mall shortcut the mall page
        main.findViewById(R.id.layout_bulletin).performClick();
        // The notice ticker opens its screen with type 2.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        main.findViewById(R.id.layout_more_shop).performClick();
        Activity mall = MallSteps.next(main, "WebViewPayActivity", null);
        // The WebView is found by type, since the check is on the URL it last loaded, which should
        // be the mall link stored at login.
        assertEquals("https://owners.example/files/mall.html", shadowOf(((android.webkit.WebView) find(mall, android.webkit.WebView.class))).getLastLoadedUrl());
    }

    /**
     * Breadth-first search from the decor view; returns the first view of that type, or fails the
     * test naming the type.
     */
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
        Activity main = MallSteps.login();
        main.findViewById(R.id.layout_more_gjly).performClick();
        // The housekeeper screen lists its posts from interface_notice; two are seeded.
        Activity profile = MallSteps.next(main, "HousekeeperProfileActivity", "interface_notice");
        RecyclerView posts = ((com.jude.easyrecyclerview.EasyRecyclerView) profile.findViewById(R.id.recycler_view)).getRecyclerView();
        assertEquals(2, MallSteps.count(posts));
        MallSteps.row(posts, 0, 0).performClick();
        Intent detail = shadowOf(profile).getNextStartedActivity();
        // The post's intent carries the task id, and the task screen is opened with it while
        // waiting for getTdRelationList.
        assertEquals("T-0001", detail.getStringExtra("tskGuid"));
        Activity task = MallSteps.start("TaskDetailActivity", detail, "getTdRelationList");
        assertEquals("园区绿化修剪", MallSteps.text(task, R.id.tv_pename));
        assertEquals("绿化/锦绣花园/中心花园", MallSteps.text(task, R.id.task_place));
        RecyclerView steps = task.findViewById(R.id.list_glimpse_of_butler_detail);
        // Status and date of the first step as the step row shows them.
        assertEquals("已完成(已处理)", MallSteps.text(MallSteps.row(steps, 0, R.id.task_detail_stat)));
        assertEquals("2026-12-12 16:00", MallSteps.text(MallSteps.row(steps, 0, R.id.task_detail_date)));

        // the step's photo opens full screen, without the delete button
        RecyclerView photos = (RecyclerView) MallSteps.row(steps, 0, R.id.image_grid_list);
        MallSteps.row(photos, 0, R.id.image_view).performClick();
        Activity image = MallSteps.next(task, "ViewImageActivity", null);
        assertEquals("1/1", MallSteps.text(image, R.id.page_size));
        // Opened without canEdit, the viewer hides its delete button.
        assertEquals(View.GONE, image.findViewById(R.id.delete_btn).getVisibility());
    }

    /**
     * Looks in the home grid for the tile whose label matches and returns its clickable layout;
     * fails naming the title if none matches.
     */
    private static View tile(Activity main, String title) {
        RecyclerView grid = MallSteps.fragment(main, "HomeFragment", null).findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (MallSteps.text(MallSteps.row(grid, i, R.id.txt_name)).equals(title)) return MallSteps.row(grid, i, R.id.layout_info);
        }
        throw new AssertionError(title);
    }

    /** The service tab's first tile for that search word, tapped. */
    private static void tapServiceTile(Activity main, String word) {
        // Switch to the service tab, then idle so its fragment is attached before the search box
        // is read.
        main.findViewById(R.id.main_tab_2).performClick();
        idle();
        ((android.widget.EditText) MallSteps.fragment(main, "ServiceFragment", null).findViewById(R.id.edt_input)).setText(word);
        // Idle again so that typing the word has filtered the list before row 0 is clicked.
        idle();
        MallSteps.row((RecyclerView) MallSteps.fragment(main, "ServiceFragment", null).findViewById(R.id.recyclerView), 0, 0).performClick();
    }

    @Test
    public void rubbishSearchFindsTheClassOrSaysItIsUnknown() {
        // A visitor is enough for the rubbish screen, which loads its classes from
        // interface_index_query.
        Activity main = MallSteps.visitor();
        tapServiceTile(main, "垃圾");
        Activity rubbish = MallSteps.next(main, "RubbishClassifyActivity", "interface_index_query");
        assertEquals("适宜回收利用的生活废弃物", MallSteps.text(rubbish, R.id.txt_info));
        assertEquals(4, ((RecyclerView) rubbish.findViewById(R.id.typeRecyclerView)).getAdapter().getItemCount());

        // An empty search is refused with a toast before any server call.
        rubbish.findViewById(R.id.txt_search).performClick();
        assertEquals("请输入搜索内容!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) rubbish.findViewById(R.id.edt_input)).setText("手机壳");
        // This search answer shows a dialog naming the item, while the next search opens the
        // standard screen.
        TestServer.answer("interface_Search_query", () -> rubbish.findViewById(R.id.txt_search).performClick());
        assertEquals("手机壳", MallSteps.text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_rubbish_name)));

        ((android.widget.EditText) rubbish.findViewById(R.id.edt_input)).setText("电池");
        TestServer.answer("interface_Search_query", () -> rubbish.findViewById(R.id.txt_search).performClick());
        Activity standard = MallSteps.next(rubbish, "RubbishStandardActivity", null);
        assertEquals("电池", MallSteps.text(standard, R.id.txt_rubbish_name));
        // The class line ends with the class name, so only its ending is compared.
        assertTrue(MallSteps.text(standard, R.id.txt_shuyu).endsWith("有害垃圾"));
        assertEquals("投放时注意轻放", MallSteps.text(standard, R.id.txt_sm_info));

        // The standard button opens the same standard screen for the class shown, here the
        // recyclables.
        rubbish.findViewById(R.id.txt_standard).performClick();
        standard = MallSteps.next(rubbish, "RubbishStandardActivity", null);
        assertEquals("可回收物", MallSteps.text(standard, R.id.txt_shuyu));
    }

    @Test
    public void convenienceServiceListsTheBanksAround() {
        Activity main = MallSteps.login();
        tapServiceTile(main, "便民");
        Activity service = MallSteps.next(main, "ConvenienceServiceActivity", null);
        RecyclerView grid = service.findViewById(R.id.recyclerView);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Tile index 2 is the one that opens the bank list through the search call.
        MallSteps.row(grid, 2, R.id.layout_info).performClick();
        Activity banks = MallSteps.next(service, "ConvenienceInfoActivity", "search");
        RecyclerView list = banks.findViewById(R.id.info_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row has no single text id, so all its texts are joined by dump and searched.
        assertTrue(dump(MallSteps.row(list, 0, 0)).contains("工商银行锦绣支行"));
    }

    @Test
    public void partyNewsListOpensTheAdvert() {
        Activity main = MallSteps.login();
        tile(main, "党建活动").performClick();
        // The party news list comes from interface_advertise with one seeded item.
        Activity news = MallSteps.next(main, "HomeDjActivity", "interface_advertise");
        RecyclerView list = ((com.jude.easyrecyclerview.EasyRecyclerView) news.findViewById(R.id.recycler_view)).getRecyclerView();
        assertEquals(1, MallSteps.count(list));
        assertEquals("党的建设新闻", MallSteps.text(MallSteps.row(list, 0, R.id.txt_tittle)));
        MallSteps.row(list, 0, R.id.layout_info).performClick();
        assertEquals("com.evnerel.ownersapp.ui.MessageActivity", shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheOwnerTheHotlineAndTheFaq() {
        Activity main = MallSteps.login();
        main.findViewById(R.id.main_tab_4).performClick();
        idle();
        View mine = MallSteps.fragment(main, "MineFragment", null);
        assertEquals("zhangsan", MallSteps.text(mine.findViewById(R.id.user_name)));
        assertEquals("锦绣花园1号楼1单元3层301", MallSteps.text(mine.findViewById(R.id.txt_house)));
        // The QR code view is hidden for this owner.
        assertEquals(View.GONE, mine.findViewById(R.id.img_qr_code).getVisibility());

        // the menu: each item opens its screen
        int[] items = {R.id.user_info, R.id.txt_change, R.id.layout_settings, R.id.layout_pwd, R.id.layout_address, R.id.layout_charge,
                R.id.layout_message, R.id.layout_car, R.id.layout_activity, R.id.layout_service};
        String[] screens = {"UserInfoActivity", "HouseManageActivity", "SettingActivity", "ChangePasswordActivity", "AddressQueryActivity",
                "HistoryBillActivity", "MessageListActivity", "MyCarActivity", "ActivityMyListActivity", "ServiceTrackingActivity"};
        for (int i = 0; i < items.length; i++) {
            mine.findViewById(items[i]).performClick();
            assertEquals("com.evnerel.ownersapp.ui." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        mine.findViewById(R.id.layout_problem).performClick();
        assertEquals("https://owners.example/cus-service/ownerFAQs.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // CALL_PHONE is granted so that confirming the hotline dialog starts the call intent
        // rather than asking for permission.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        mine.findViewById(R.id.layout_customer_service).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The call intent carries the hotline number from the seeded data.
        assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void mallTabOpensTheMallAndComesBackToTheTabBefore() {
        Activity main = MallSteps.login();
        // Tab 2 is chosen first so there is a tab to come back to; the mall tab starts a web
        // screen instead of showing a fragment.
        main.findViewById(R.id.main_tab_2).performClick();
        main.findViewById(R.id.main_tab_3).performClick();
        Intent mall = shadowOf(main).getNextStartedActivity();
        assertEquals("https://owners.example/files/mall.html", mall.getStringExtra("url"));
        // Pause and resume stand for returning from the mall screen, after which tab 2 is checked
        // again.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_tab_2)).isChecked());
    }

    @Test
    public void orphanScreensShowTheProjectButler() {
        // MoreAppActivity and LinkPropertyActivity have no way in from the app's screens: started after login
        Activity main = MallSteps.login();
        // Ten and four items are shown in the two grids; the butler data comes from
        // interface_getprojectbulter.
        Activity more = MallSteps.start("MoreAppActivity", new Intent(main, MallSteps.screen("MoreAppActivity")), "interface_getprojectbulter");
        assertEquals(10, ((RecyclerView) more.findViewById(R.id.recyclerView1)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) more.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
        Activity link = MallSteps.start("LinkPropertyActivity", new Intent(main, MallSteps.screen("LinkPropertyActivity")), "interface_getprojectbulter");
        assertEquals("赵管家", MallSteps.text(link, R.id.project_name));
        assertEquals("13900000002", MallSteps.text(link, R.id.telephone));
    }

    @Test
    public void imageViewerDeletesAndPdfConfirms() {
        Intent images = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MallSteps.screen("ViewImageActivity"));
        // Two images with canEdit set, so the delete button shows and the counter starts at 1/2.
        images.putStringArrayListExtra("imgPaths", new java.util.ArrayList<>(java.util.Arrays.asList("a.png", "b.png")));
        images.putExtra("canEdit", true);
        Activity viewer = MallSteps.start("ViewImageActivity", images, null);
        assertEquals("1/2", MallSteps.text(viewer, R.id.page_size));
        viewer.findViewById(R.id.delete_btn).performClick();
        // Confirming the delete removes the current image, so the counter drops to 1/1 once the
        // looper has run.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1/1", MallSteps.text(viewer, R.id.page_size));
        viewer.onBackPressed();
        // Back returns the deleted positions; deleting the first of two images gives a list of one
        // item, index 0.
        assertEquals(java.util.Arrays.asList(0), shadowOf(viewer).getResultIntent().getIntegerArrayListExtra("deleteList"));

        Intent pdf = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MallSteps.screen("PdfActivity"));
        pdf.putExtra("url", "https://owners.example/files/invoice.pdf");
        // showRightBtn shows the toolbar button, and tapping it ends the PDF screen with
        // RESULT_OK.
        pdf.putExtra("showRightBtn", true);
        Activity invoice = MallSteps.start("PdfActivity", pdf, null);
        invoice.findViewById(R.id.toolbar_text_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
    }

    /**
     * Joins text depth first: a TextView gives its text in brackets, a group the joined texts of
     * its children, any other view nothing; a row holding TextViews A and B gives [A][B].
     */
    static String dump(View v) {
        if (v instanceof android.widget.TextView) return "[" + ((android.widget.TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
