package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tiles (ToolNavigator): which screen each opens, the visitor and house-bind gates, the access-control types. */
@RunWith(RobolectricTestRunner.class)
public class ToolNavigatorTest {
    /**
     * Prefix that started() strips, so the assertions can name screens by their short class name.
     */
    private static final String UI = "com.evnerel.ownersapp.ui.";

    @Before
    public void seed() {
        // Each test seeds its own rows. Reset first so rows changed by an earlier test, such as an
        // empty currentHouse or an access type, do not carry over.
        TestServer.reset();
        MallSteps.allowStartPermissions();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as adapter updates, filter results and
        // tab switches, so the views show them before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tile of the home grid with that title. */
    private static View homeTile(Activity main, String title) {
        // Fetches the grid again on every call because the fragment may rebuild it, for example
        // after a tab switch.
        RecyclerView grid = MallSteps.fragment(main, "HomeFragment", null).findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Matches the txt_name text exactly but returns the layout_info view, because that row
            // view is the one the test clicks.
            if (MallSteps.text(MallSteps.row(grid, i, R.id.txt_name)).equals(title)) return MallSteps.row(grid, i, R.id.layout_info);
        }
        // A renamed or missing tile fails here with its title, rather than later with a
        // NullPointerException on click.
        throw new AssertionError(title + " not in the grid");
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // only once. It gives null when nothing was started, which the asserts use to show that a
        // tap opened nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replace(UI, "");
    }

    /** Taps the tile, then the prompt's button of that id; returns the screen the prompt opened. */
    private static String prompt(Activity main, String tile, int button) {
        homeTile(main, tile).performClick();
        // The prompt is the most recent dialog. The check fails if the tile opened no dialog, or
        // if that dialog is already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        return started(main);
    }

    @Test
    public void visitorGetsTheRegisterPromptExceptOnOpenTiles() {
        Activity main = MallSteps.visitor();
        // a visitor sees the first project and the 2-column visitor grid
        assertEquals("锦绣花园", MallSteps.text(MallSteps.fragment(main, "HomeFragment", null).findViewById(R.id.txt_house)));
        // The visitor grid holds 8 tiles.
        assertEquals(8, ((RecyclerView) MallSteps.fragment(main, "HomeFragment", null).findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // 在线报修 is gated for a visitor: it shows a prompt, and that prompt's register button opens
        // RegisterActivity.
        assertEquals("RegisterActivity", prompt(main, "在线报修", R.id.txt_register));
        homeTile(main, "停车缴费").performClick();
        // 停车缴费 is open to visitors and starts its screen directly, with no prompt.
        assertEquals("ParkingManagementActivity", started(main));
        homeTile(main, "便民服务").performClick();
        Activity convenience = MallSteps.next(main, "ConvenienceServiceActivity", null);
        // its tiles are not open to visitors
        MallSteps.row((RecyclerView) convenience.findViewById(R.id.recyclerView), 2, R.id.layout_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_register).isShown());
        // 更多 sends a visitor to the service tab
        homeTile(main, "更多").performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(1, more.getIntExtra("position", 0));
        // The shadow only records started intents and never delivers them, so the intent is handed
        // back to the same activity by hand. This lets the main screen react to position 1.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, more);
        idle();
        // Position 1 checks the second tab. The following click on tab 1 returns to home so that
        // the home fragment's views can be read again.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_tab_2)).isChecked());
        main.findViewById(R.id.main_tab_1).performClick();
        idle();

        // the recommended activities of the first project: their detail asks him to register
        RecyclerView activities = MallSteps.fragment(main, "HomeFragment", null).findViewById(R.id.recyclerView_activity);
        // The activity list loads asynchronously. The test waits until the server's two rows for
        // the first project have arrived.
        TestServer.pumpUntil(() -> activities.getAdapter().getItemCount() == 2);
        MallSteps.row(activities, 0, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_register).isShown());
        // The dialog is dismissed so that the next getLatestDialog returns the door button's
        // prompt, not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // the centre door button and the contact link ask him to register too; the Mine tab sends him to login
        main.findViewById(R.id.txt_open_door).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_register).performClick();
        assertEquals("RegisterActivity", started(main));
        main.findViewById(R.id.main_tab_4).performClick();
        assertEquals("LoginActivity", started(main));
        // The Mine tab starts login but does not stay checked; the home tab remains selected.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_tab_1)).isChecked());
    }

    @Test
    public void ownerWithoutHouseGetsTheBindPrompt() {
        // Clearing currentHouse makes the signed-in owner one without a house, which switches the
        // gate from the register prompt to the bind prompt.
        TestServer.row("owner", "id", "10001").addProperty("currentHouse", "");
        Activity main = MallSteps.login();
        assertEquals("HouseBindActivity", prompt(main, "在线报修", R.id.txt_bind));
        main.findViewById(R.id.txt_open_door).performClick();
        // Cancel only closes the prompt, so started() has nothing to return.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertNull(started(main));
        homeTile(main, "停车缴费").performClick();
        assertEquals("ParkingManagementActivity", started(main));
    }

    @Test
    public void accessTypeTwoOpensTheHikvisionDoorAndVisitorScreens() {
        // With type 2 the door tile and the centre button open different screens from the type 1
        // mapping that the service-tab test expects (OpenDoorActivity).
        TestServer.row("house", "id", "20001").addProperty("projectAccessControlType", "2");
        Activity main = MallSteps.login();
        homeTile(main, "手机开门").performClick();
        assertEquals("OpenDoorManagementActivity", started(main));
        main.findViewById(R.id.txt_open_door).performClick();
        assertEquals("OneKeyOpenDoorActivity", started(main));
    }

    @Test
    public void accessTypeUnknownOnlyTellsTheFeatureIsBeingImproved() {
        // An unknown type starts nothing and shows only a toast.
        TestServer.row("house", "id", "20001").addProperty("projectAccessControlType", "0");
        Activity main = MallSteps.login();
        homeTile(main, "手机开门").performClick();
        assertNull(started(main));
        assertEquals("功能优化中", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.txt_open_door).performClick();
        assertNull(started(main));
    }

    @Test
    public void serviceTabTilesFilterAndRecentTiles() {
        Activity main = MallSteps.login();
        // Stored after login. The 房屋租售 check expects & and # percent-encoded in the URL as %26 and
        // %23.
        UserPrefs.putString("passWord", "12&34#5"); // the remembered password, sent encoded to the rental page
        main.findViewById(R.id.main_tab_2).performClick();
        idle();
        View service = MallSteps.fragment(main, "ServiceFragment", null);
        RecyclerView tiles = service.findViewById(R.id.recyclerView);
        RecyclerView recent = service.findViewById(R.id.recyclerView_Lately);
        // every tile opens its screen (access type 1 here; 在线缴费 checks the payer first; 家政服务 is the mall)
        String[][] screens = {
                {"在线报修", "RepairOnlineActivity"}, {"在线申请", "ServiceDirectoryActivity"}, {"手机开门", "OpenDoorActivity"},
                {"房屋租售", "WebViewActivity"}, {"停车缴费", "ParkingManagementActivity"}, {"垃圾分类", "RubbishClassifyActivity"},
                {"在线报事", "FeedbackActivity"}, {"问卷调查", "WebViewActivity"}, {"家政服务", "WebViewPayActivity"},
                {"党建活动", "HomeDjActivity"}, {"便民服务", "ConvenienceServiceActivity"}, {"薇观", "HomeDjActivity"}};
        // There are 13 tiles: the 12 in the table plus 在线缴费, which is checked separately because
        // it needs a server answer first.
        assertEquals(13, tiles.getAdapter().getItemCount());
        for (String[] s : screens) {
            EditText input = service.findViewById(R.id.edt_input);
            // Typing a tile's full title filters the list so that the wanted tile is row 0.
            input.setText(s[0]);
            idle();
            assertTrue(s[0], MallSteps.count(tiles) >= 1);
            MallSteps.row(tiles, 0, 0).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // The title is passed as the assert message so that a failure names the tile.
            assertEquals(s[0], UI + s[1], next.getComponent().getClassName());
            if (s[0].equals("房屋租售")) assertEquals("https://owners.example/house/#/?loginName=13800000001&loginPwd=12%2634%235&IsShare=true", next.getStringExtra("url"));
            if (s[0].equals("薇观")) assertEquals(4, next.getIntExtra("advertiseType", 0));
        }
        ((EditText) service.findViewById(R.id.edt_input)).setText("缴费");
        idle();
        // "缴费" matches both 停车缴费 and 在线缴费. Row 0 is the one that leads to OnlinePayActivity.
        assertEquals(2, MallSteps.count(tiles));
        // The click runs inside TestServer.answer for the payer check, because 在线缴费 asks the
        // server about the payer before it starts a screen.
        TestServer.answer("interface_pay_authentication", () -> MallSteps.row(tiles, 0, 0).performClick());
        assertEquals(UI + "OnlinePayActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((EditText) service.findViewById(R.id.edt_input)).setText(" ");
        idle();
        // A blank filter (a single space) shows all 13 tiles again.
        assertEquals(13, MallSteps.count(tiles));

        // the four last used, newest first; a recent tile opens its screen
        assertEquals(4, recent.getAdapter().getItemCount());
        assertEquals("在线缴费", MallSteps.text(MallSteps.row(recent, 0, R.id.txt_title)));
        assertEquals("薇观", MallSteps.text(MallSteps.row(recent, 1, R.id.txt_title)));
        MallSteps.row(recent, 1, 0).performClick();
        assertEquals(UI + "HomeDjActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
