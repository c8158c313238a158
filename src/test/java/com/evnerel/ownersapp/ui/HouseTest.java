/*
 * Drives the house-management screens under Robolectric, each test reopening them through the Mine
 * tab of the seeded owner. User steps that send requests are wrapped in TestServer.answer for the
 * route the step should call. Dialog choices go through pick, so cascading lists (project,
 * building, unit, floor, room) load one level at a time. Assertions check both the screen (row
 * counts, toasts, finishing) and the rows left in TestServer's tables.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.util.UserPrefs;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My houses (Mine > 管理住房): residents, switching the active house, binding a room, adding a resident. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {
    @Before
    public void seed() {
        // Resets before every test so rows one test adds or removes (the second house, the bound
        // room, the new owner) never reach the next.
        TestServer.reset();
    }


    /**
     * R.id.txt_change is the Mine-tab item clicked; the manage screen's first call must be
     * interface_owner_list, which fills its resident list.
     */
    private static Activity openFromMine() {
        return MallSteps.fromMine(R.id.txt_change, "HouseManageActivity", "interface_owner_list");
    }

    /**
     * Takes the newest AlertDialog, so it must follow the click that opened that dialog with no
     * other dialog shown in between.
     */
    private static void pick(int item, String route) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null route is for picks that only fill a field (room, type); otherwise the click is
        // answered for the request that loads the next level.
        if (route == null) shadowOf(dialog).clickOnItem(item);
        else TestServer.answer(route, () -> shadowOf(dialog).clickOnItem(item));
    }

    @Test
    public void residentsAndSwitchingHouse() {
        // deepCopy keeps the seeded house 20001 unchanged while the copy gets its own id, room and
        // name and becomes the owner's second house.
        JsonObject other = TestServer.row("house", "id", "20001").deepCopy();
        other.addProperty("id", "20003");
        other.addProperty("roomNumberGuid", "R-0201201");
        other.addProperty("houseName", "2号楼1单元2层201");
        TestServer.table("house").add(other);
        Activity manage = openFromMine();

        // current house: the family member of the room, removed
        RecyclerView residents = MallSteps.fragment(manage, "CurrentHouseFragment", null).findViewById(R.id.recyclerView);
        // The seeded current house has one resident; after the confirm the list reloads through
        // interface_owner_list and is empty.
        assertEquals(1, residents.getAdapter().getItemCount());
        MallSteps.row(residents, 0, R.id.txt_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TestServer.answer("interface_owner_list", () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(0, residents.getAdapter().getItemCount());

        // other houses: switch to the second one
        RecyclerView houses = ((EasyRecyclerView) MallSteps.fragment(manage, "HouseListFragment", null).findViewById(R.id.recyclerView)).getRecyclerView();
        // count reads the EasyRecyclerView adapter's data rows without its state footer; the two
        // rows are the seeded house and the copy.
        assertEquals(2, MallSteps.count(houses));
        // Row 1 is the change button of house 20003, answered by interface_owner; success shows
        // the toast and stores 20003 as houseId in UserPrefs.
        TestServer.answer("interface_owner", () -> MallSteps.row(houses, 1, R.id.txt_change).performClick());
        assertEquals("切换成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("20003", UserPrefs.getString("houseId"));
    }

    /** The first building, unit and floor, each loading the level below; the floor's rooms are then loaded. */
    private static void pickDownToTheFloor(Activity bind) {
        // Picks item 0 at each level, each answered for the route that lists the level below:
        // units, floors, then the chosen floor's rooms.
        bind.findViewById(R.id.txt_building).performClick();
        pick(0, "unit_list_data");
        bind.findViewById(R.id.txt_unit).performClick();
        pick(0, "floorlist_query_data");
        bind.findViewById(R.id.txt_floor).performClick();
        pick(0, "roomnumberlist_query_data");
    }

    @Test
    public void bindARoom() {
        Activity manage = openFromMine();
        MallSteps.fragment(manage, "HouseListFragment", null).findViewById(R.id.txt_add).performClick();
        // The add button of the house list opens the bind screen, whose first call loads the
        // projects through property_list_data.
        Activity bind = MallSteps.next(manage, "HouseBindActivity", "property_list_data");
        bind.findViewById(R.id.txt_add).performClick();
        // Submitting before a room is chosen only toasts and keeps the screen open.
        assertEquals("请选择要绑定的房间！", ShadowToast.getTextOfLatestToast());

        bind.findViewById(R.id.txt_project).performClick();
        pick(0, "building_list_data");
        pickDownToTheFloor(bind);
        // picking the project again leaves no room of the old floor to pick
        bind.findViewById(R.id.txt_project).performClick();
        // Picking the project again reloads its buildings and clears the lower levels, so the room
        // picker below toasts that no room is available.
        pick(0, "building_list_data");
        bind.findViewById(R.id.txt_room).performClick();
        assertEquals("可选房间为空!", ShadowToast.getTextOfLatestToast());
        pickDownToTheFloor(bind);
        bind.findViewById(R.id.txt_room).performClick();
        // Room item 1 of the floor's list, shown as 302; no route because a room pick only fills
        // the field.
        pick(1, null);
        assertEquals("302", MallSteps.text(bind, R.id.txt_room));
        bind.findViewById(R.id.txt_type).performClick();
        // Relation type item 0, which the saved house row records as type 5.
        pick(0, null);
        ((EditText) bind.findViewById(R.id.edt_name)).setText("张三");
        // Submitting with room, type and name sends add_house_task; the screen finishes and a
        // house row for room R-0101302 exists.
        TestServer.answer("add_house_task", () -> bind.findViewById(R.id.txt_add).performClick());
        assertTrue(bind.isFinishing());
        JsonObject applied = TestServer.row("house", "roomNumberGuid", "R-0101302");
        assertEquals(5, applied.get("type").getAsInt());
    }

    @Test
    public void addAResidentWithTheirCode() {
        Activity manage = openFromMine();
        // The current-house fragment's add button opens the guest screen, which makes no call when
        // it starts.
        MallSteps.fragment(manage, "CurrentHouseFragment", null).findViewById(R.id.btn_add).performClick();
        Activity guest = MallSteps.next(manage, "HouseGuestManageActivity", null);
        guest.findViewById(R.id.txt_type).performClick();
        pick(0, null);
        ((EditText) guest.findViewById(R.id.edt_name)).setText("王五");
        ((EditText) guest.findViewById(R.id.edt_phone)).setText("13700000007");
        guest.findViewById(R.id.btn_bind).performClick();
        // Binding before a code has been requested is refused with a toast.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        // txt_code asks interface_identifying_code_get to send a code, which TestServer keeps per
        // phone number for smsCode to read back.
        TestServer.answer("interface_identifying_code_get", () -> guest.findViewById(R.id.txt_code).performClick());
        // The first guess is always different from the sent code (111111 when it is 000000,
        // otherwise 000000), so the rejection cannot pass by chance.
        String code = TestServer.smsCode("13700000007");
        ((EditText) guest.findViewById(R.id.edt_code)).setText(code.equals("000000") ? "111111" : "000000");
        TestServer.answer("interface_add_owner", () -> guest.findViewById(R.id.btn_bind).performClick());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code adds no owner row for that phone.
        assertNull(TestServer.row("owner", "mobile", "13700000007"));
        ((EditText) guest.findViewById(R.id.edt_code)).setText(code);
        // With the real code the owner is added and the guest screen finishes.
        TestServer.answer("interface_add_owner", () -> guest.findViewById(R.id.btn_bind).performClick());
        assertTrue(guest.isFinishing());
        assertNotNull(TestServer.row("owner", "mobile", "13700000007"));
    }
}
