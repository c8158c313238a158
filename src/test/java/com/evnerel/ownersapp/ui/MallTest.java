/*
 * Walks the mall screens from a logged-in session, with TestServer serving goods, carts, addresses
 * and orders from reset seed data. The open helper builds a screen with string extras and lets
 * MallSteps start it on the given route. The submit helper confirms the order screen and returns
 * the result intent carrying the new orderId. Each test then checks what the screens show against
 * the server rows they wrote, where every new order stays unpaid.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The native mall: a merchant's goods, the detail (quantity, cart, buy now), the cart, take-out, orders. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    @Before
    public void seed() {
        TestServer.reset();
    }


    /**
     * Extras come in key/value pairs, so their count must be even. The route is passed with the
     * intent to MallSteps.start.
     */
    private static Activity open(String name, String route, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSteps.screen(name));
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return MallSteps.start(name, intent, route);
    }

    private static RecyclerView list(Activity a, int id) {
        View v = a.findViewById(id);
        // EasyRecyclerView wraps its RecyclerView, which has to be pulled out to reach the rows;
        // any other view is cast directly.
        return v instanceof EasyRecyclerView ? ((EasyRecyclerView) v).getRecyclerView() : (RecyclerView) v;
    }

    /** Confirms the order on the submit screen; the pay stand-in cancels, so the new order comes back unpaid. */
    private static Intent submit(Activity order, String route) {
        // The submit button first opens a confirmation alert; the order request is sent only after
        // its positive button is clicked.
        order.findViewById(R.id.submit_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TestServer.answer(route, () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // The screen finishes once the order is made, and its result intent carries the orderId
        // that the callers look up.
        TestServer.pumpUntil(order::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        return shadowOf(order).getResultIntent();
    }

    @Test
    public void buyNowMakesAnUnpaidOrder() {
        MallSteps.login();
        Activity shop = open("BusinessActivity", "interface_goods_query", "merchantsId", "90001", "title", "邻里便利店");
        MallSteps.row(list(shop, R.id.recycler_view), 0, 0).performClick();
        Activity detail = MallSteps.next(shop, "GoodsDetailActivity", null);

        // The quantity starts at 1 and does not drop below it, so reduce keeps "1" and one add
        // gives "2".
        detail.findViewById(R.id.amount_reduce).performClick();
        assertEquals("1", MallSteps.text(detail, R.id.amount_text));
        detail.findViewById(R.id.amount_add).performClick();
        assertEquals("2", MallSteps.text(detail, R.id.amount_text));
        TestServer.answer("interface_shoppingCart", () -> detail.findViewById(R.id.add_shopping_btn).performClick());
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        // The cart row records the quantity of 2 chosen on the detail screen.
        assertEquals(2, TestServer.row("cart", "goodsId", "91001").get("quantity").getAsInt());

        detail.findViewById(R.id.submit_btn).performClick();
        Activity order = MallSteps.next(detail, "SubmitOrderActivity", "interface_address_byId");
        // The order total is for the 2 units picked above.
        assertEquals("¥56.0", MallSteps.text(order, R.id.total_price));
        assertTrue(MallSteps.text(order, R.id.order_address).contains("锦绣花园1号楼1单元301"));
        Intent result = submit(order, "interface_order");
        JsonObject row = TestServer.row("mall_order", "id", result.getStringExtra("orderId"));
        assertEquals(0, row.get("isPay").getAsInt());

        // Passing the submit result back to the detail screen makes it open the order detail for
        // that orderId.
        shadowOf(detail).receiveResult(order.getIntent(), Activity.RESULT_OK, result);
        Activity shown = MallSteps.next(detail, "OrderDetailActivity", "interface_order_query_orderId");
        assertEquals("未支付", MallSteps.text(shown, R.id.order_state));
        assertEquals("¥56.0", MallSteps.text(shown, R.id.order_total_price));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.pay_btn).getVisibility());
        // paying again: the stand-in cancels, the order stays unpaid
        shown.findViewById(R.id.pay_btn).performClick();
        // Choosing the first pay option sends interface_order again; the order is still unpaid
        // afterwards.
        TestServer.answer("interface_order", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0));
        assertEquals(0, TestServer.row("mall_order", "id", result.getStringExtra("orderId")).get("isPay").getAsInt());
    }

    @Test
    public void noAddressNoOrder() {
        MallSteps.login();
        // Clearing the stored address leaves the submit screen with no address, so null is passed
        // as the route because nothing is awaited.
        UserPrefs.clearAddress();
        Activity shop = open("BusinessActivity", "interface_goods_query", "merchantsId", "90001", "title", "邻里便利店");
        MallSteps.row(list(shop, R.id.recycler_view), 1, 0).performClick();
        Activity detail = MallSteps.next(shop, "GoodsDetailActivity", null);
        detail.findViewById(R.id.submit_btn).performClick();
        Activity order = MallSteps.next(detail, "SubmitOrderActivity", null);
        order.findViewById(R.id.submit_btn).performClick();
        // Without an address the order is refused on the device with a toast, and no request is
        // sent.
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartRemoveAndSettle() {
        MallSteps.login();
        // Adds three cart rows for owner 10001: c1 and c3 both hold goods 91001, and c2 holds
        // 91002.
        for (String[] c : new String[][] {{"c1", "91001", "2"}, {"c2", "91002", "1"}, {"c3", "91001", "1"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("id", c[0]);
            row.addProperty("ownerId", "10001");
            row.addProperty("goodsId", c[1]);
            row.addProperty("quantity", Integer.parseInt(c[2]));
            TestServer.table("cart").add(row);
        }
        Activity cart = open("ShoppingCartActivity", "interface_shoppingCart_query");
        RecyclerView shops = list(cart, R.id.recyclerView);
        // All three rows fall under one merchant group.
        assertEquals(1, MallSteps.count(shops));

        // edit mode, remove the third goods
        MallSteps.row(shops, 0, R.id.edit_tv).performClick();
        RecyclerView goods = ((EasyRecyclerView) MallSteps.row(shops, 0, R.id.goods_list)).getRecyclerView();
        assertEquals(3, MallSteps.count(goods));
        // Removes the third row, c3, after its confirmation alert, and the server deletes that
        // row.
        MallSteps.row(goods, 2, R.id.delete_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TestServer.answer("interface_shoppingCart_remove", () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(null, TestServer.row("cart", "id", "c3"));

        cart.findViewById(R.id.select_all).performClick();
        // What is left is c1 (2 × 91001) and c2 (1 × 91002). Two units of 91001 cost ¥56.0 in
        // buyNowMakesAnUnpaidOrder, so c2 makes up the other ¥45.0.
        assertEquals("¥101.0", MallSteps.text(cart, R.id.total_price));
        // The count in the settle label is the number of selected cart rows, here 2.
        assertEquals("结算(2)", MallSteps.text(cart, R.id.submit_btn));
        cart.findViewById(R.id.submit_btn).performClick();
        Activity order = MallSteps.next(cart, "SubmitOrderActivity", "interface_address_byId");
        submit(order, "interface_order");
        // Ordering the whole cart empties the server's cart table.
        assertTrue(TestServer.table("cart").isEmpty());
    }

    @Test
    public void takeOutOrder() {
        MallSteps.login();
        Activity menu = open("TakeOutActivity", "interface_takeoutgoods_query", "takeOutMerchantsId", "90002", "title", "好味快餐");
        // The take-out menu shows two categories.
        assertEquals(2, MallSteps.count(list(menu, R.id.sort_list)));
        RecyclerView bills = list(menu, R.id.bill_list);
        MallSteps.row(bills, 0, R.id.bill_plus).performClick();
        MallSteps.row(bills, 0, R.id.bill_plus).performClick();
        assertEquals("2", ((TextView) menu.findViewById(R.id.shopping_cart_layout).findViewById(R.id.bill_count)).getText().toString());
        // Two taps of plus on the first dish bring the badge to 2 and the total to ¥36.0, so one
        // unit costs ¥18.0.
        assertEquals("共¥36.0", MallSteps.text(menu, R.id.total_price_tv));
        // The first click opens the cart sheet and the click two lines below closes it again.
        menu.findViewById(R.id.shopping_cart_layout).performClick(); // the cart sheet: the row's total
        assertEquals("¥36.0", MallSteps.text(MallSteps.row(list(menu, R.id.shoppingcart_list), 0, R.id.total_price_tv)));
        menu.findViewById(R.id.shopping_cart_layout).performClick();
        MallSteps.row(bills, 0, R.id.bill_minus).performClick();
        // One minus takes the total from ¥36.0 down to ¥18.0 for a single unit.
        assertEquals("共¥18.0", MallSteps.text(menu, R.id.total_price_tv));

        menu.findViewById(R.id.ok_btn).performClick();
        Activity order = MallSteps.next(menu, "SubmitOrderActivity", "interface_address_byId");
        Intent result = submit(order, "interface_takeoutorder");
        // The take-out order goes to the same mall_order table, marked with kind "takeout".
        assertEquals("takeout", TestServer.row("mall_order", "id", result.getStringExtra("orderId")).get("kind").getAsString());

        // the take-out tab of the order list shows it, unpaid
        Activity orders = MallSteps.start("OrderQueryActivity", null, "interface_takeoutorder_query");
        // Takes the list inside the take-out tab's OrderListFragment, which should hold only the
        // order just made.
        RecyclerView list = ((EasyRecyclerView) MallSteps.fragment(orders, "OrderListFragment", 2).findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals(1, MallSteps.count(list));
        assertEquals("好味快餐", ((TextView) MallSteps.row(list, 0, R.id.business_name)).getText().toString());
        assertEquals("未支付", ((TextView) MallSteps.row(list, 0, R.id.status_tv)).getText().toString());
    }
}
