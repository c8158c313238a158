/*
 * Checks the address book opened from Mine against the test server: adding an address through the
 * dialog form, making it the default and deleting it. After each call the list size, the server's
 * address rows and the addressId kept in UserPrefs are compared.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的地址库, opened from Mine: add (a name is required), set the default, delete; (picking one: HousekeepingActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class AddressQueryActivityTest {
    @Before
    public void seed() {
        // Reset leaves the single seeded address the counts below start from.
        TestServer.reset();
    }


    private static Activity openFromMine() {
        return MallSteps.fromMine(R.id.layout_address, "AddressQueryActivity", "interface_address_query");
    }

    /**
     * Writes all three fields of the same form dialog, so a second call overwrites the first.
     */
    private static void fill(AlertDialog form, String name, String mobile, String detail) {
        ((EditText) form.findViewById(R.id.name_edit)).setText(name);
        ((EditText) form.findViewById(R.id.mobile_edit)).setText(mobile);
        ((EditText) form.findViewById(R.id.address_detail_edit)).setText(detail);
    }

    @Test
    public void addSetDefaultAndDelete() {
        Activity book = openFromMine();
        RecyclerView list = book.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        book.findViewById(R.id.add_address).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        fill(form, "", "13900000009", "2号楼1单元201");
        form.findViewById(R.id.save_address).performClick();
        // A missing name is refused by a toast; the dialog stays open and nothing is sent.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "李四", "13900000009", "2号楼1单元201");
        // Saving makes the screen query the list again, so the wait is on the query route.
        TestServer.answer("interface_address_query", () -> form.findViewById(R.id.save_address).performClick());
        assertEquals(2, list.getAdapter().getItemCount());
        // The new row's id is read from the server to compare with the stored default.
        String id = TestServer.row("address", "relationName", "李四").get("id").getAsString();

        // the new address (listed first) becomes the default kept for orders
        TestServer.answer("interface_address_query", () -> MallSteps.row(list, 0, R.id.default_address_check).performClick());
        assertEquals(id, UserPrefs.getString("addressId"));
        // The seeded address 30001 loses its default flag when another becomes default.
        assertEquals(0, TestServer.row("address", "id", "30001").get("isDefault").getAsInt());

        MallSteps.row(list, 0, R.id.delete_address).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TestServer.answer("interface_address_query", () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting the default address clears the stored addressId to an empty string.
        assertEquals("", UserPrefs.getString("addressId"));
    }
}
