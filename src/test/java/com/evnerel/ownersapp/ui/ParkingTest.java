/*
 * Drives the parking screens under Robolectric, from the home tile and from Mine, and checks both
 * the text the screens show and the rows kept in TestServer tables. Three tests enter through
 * parkingMenu and then move screen to screen with MallSteps.next. The fourth enters through
 * MallSteps.fromMine. The small helpers reuse PaymentTest's find and tap to reach text-labelled
 * tiles, and unwrap EasyRecyclerView lists for MallSteps.count and row. Before every test, seed
 * resets TestServer and sets the PayTask answer, so each test starts from the same tables and
 * payment answer and overrides the answer with answerWith only where it needs a paid result.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.evnerel.ownersapp.TestServer;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.evnerel.ownersapp.widget.ParkingPayDialog;
import com.unionpay.uppay.PayActivity;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Kinds;
import server.StandIn;

/** 停车缴费 from the home tiles: monthly card renewal, parking places and their cars, the stored-value card; 我的车辆 from Mine. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    @Before
    public void seed() {
        // Runs before each test; later exact-count checks, such as two park_order rows, rely on
        // every test starting from the same tables.
        TestServer.reset();
        // The answer every test starts with; under it the first Alipay attempt of the monthly-card
        // test ends in the failure dialog, and only the paid branch switches to 9000.
        PayTask.answerWith("6001");
    }

    /** After login, the parking menu from the home tile 停车缴费. */
    private static Activity parkingMenu() {
        Activity main = MallSteps.login();
        // The home tiles appear after login asynchronously, and find returns null while 停车缴费 is
        // absent or hidden, so the tap waits until the text is found.
        TestServer.pumpUntil(() -> PaymentTest.find(main.getWindow().getDecorView(), "停车缴费") != null);
        PaymentTest.tap(PaymentTest.find(main.getWindow().getDecorView(), "停车缴费"));
        // Expects the tile to have started ParkingManagementActivity; no route name is passed for
        // this screen.
        return MallSteps.next(main, "ParkingManagementActivity", null);
    }

    private static RecyclerView list(Activity a, int id) {
        // Both list overloads hand back the RecyclerView inside an EasyRecyclerView, which is what
        // MallSteps.count and row are given; the View overload always looks under
        // R.id.recyclerView.
        return ((EasyRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    private static RecyclerView list(View fragment) {
        return ((EasyRecyclerView) fragment.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The plate search of 月卡延期 / 储值卡充值: a wrong plate refused, then 陕-A12345 found. */
    private static void searchPlate(Activity search, String route) {
        // Four digits are refused on the client with a toast, checked right after the click.
        type(search, R.id.edt_input, "1234");
        search.findViewById(R.id.img_search).performClick();
        assertEquals("请输入有效的车牌号!", ShadowToast.getTextOfLatestToast());
        // Five digits pass the check, so only this second click is run under the given route's
        // answer.
        type(search, R.id.edt_input, "12345");
        TestServer.answer(route, () -> search.findViewById(R.id.img_search).performClick());
    }

    @Test
    public void monthlyCardRenewalUnpaidThenPaid() {
        Activity menu = parkingMenu();
        // layout_cwjf is the 月卡延期 entry; it opens ParkingPayActivity, whose plate search runs
        // next.
        menu.findViewById(R.id.layout_cwjf).performClick();
        Activity pay = MallSteps.next(menu, "ParkingPayActivity", "interface_ownerBindCarQuery");
        searchPlate(pay, "interface_ownerServiceQuery");
        RecyclerView services = list(pay, R.id.recyclerView);
        // The service row arrives after the query is answered, so the list is pumped until it
        // holds exactly one row.
        TestServer.pumpUntil(() -> MallSteps.count(services) == 1);
        assertEquals("车场：锦绣花园停车场", MallSteps.text(MallSteps.row(services, 0, R.id.txt_info_1)));
        MallSteps.row(services, 0, R.id.layout_pay).performClick();

        Activity toPay = MallSteps.next(pay, "ParkingToPayActivity", null);
        assertEquals("上次续费起止时间：2026/01/01 ~ 2026/12/31", MallSteps.text(toPay, R.id.txt_info));
        // The records screen is opened from toPay and left open; toPay stays alive, so the test
        // goes back to tapping its views afterwards.
        toPay.findViewById(R.id.toolbar_text_btn).performClick(); // 缴费记录
        Activity records = MallSteps.next(toPay, "ParkingPayRecordActivity", "interface_queryMonthCardCarddelayinfo");
        RecyclerView paid = list(records, R.id.recycler_view);
        TestServer.pumpUntil(() -> MallSteps.count(paid) == 1);
        assertEquals("1800.00", MallSteps.text(MallSteps.row(paid, 0, R.id.tv_pay_amount)));
        // layout_6 is chosen before 下一步; the quote then shows 6个月 for 900.00元, half the 1800.00 of
        // the paid record above.
        toPay.findViewById(R.id.layout_6).performClick();
        TestServer.answer("interface_monthCardOrderBefore", () -> toPay.findViewById(R.id.btn_next).performClick());
        // The quote dialog shows only once monthCardOrderBefore is answered, so the test waits
        // until the latest dialog is a ParkingPayDialog.
        TestServer.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof ParkingPayDialog);
        Dialog quote = ShadowDialog.getLatestDialog();
        assertEquals("6个月", MallSteps.text(quote.findViewById(R.id.txt_duration)));
        assertEquals("900.00元", MallSteps.text(quote.findViewById(R.id.txt_total)));
        // txt_ok in the quote starts the confirm screen from toPay, not from the dialog, which is
        // why next is given toPay.
        quote.findViewById(R.id.txt_ok).performClick();

        Activity confirm = MallSteps.next(toPay, "ParkingConfirmPayActivity", null);
        assertEquals("锦绣花园停车场", MallSteps.text(confirm, R.id.txt_park_name));
        assertEquals("2027/01/01~2027/06/30", MallSteps.text(confirm, R.id.txt_date));
        TestServer.answer("interface_monthCardPay", () -> confirm.findViewById(R.id.btn_next).performClick());
        // No channel has been tapped yet, and PayTask still answers 6001, so this first attempt
        // ends in the failure dialog.
        TestServer.pumpUntil(() -> "支付失败或取消, 请重新支付!".equals(PaymentTest.latestDialogMessage()));
        // 云闪付: its pay screen answers cancel
        confirm.findViewById(R.id.txt_yun).performClick();
        TestServer.answer("interface_monthCardPay", () -> confirm.findViewById(R.id.btn_next).performClick());
        // The 云闪付 path starts PayActivity for a result once the order is answered, so the test
        // waits for that start before reading it.
        TestServer.pumpUntil(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        Intent upIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        // setup runs PayActivity's lifecycle, after which its result code and intent are fed back
        // to confirm as if the user came back from it.
        PayActivity up = Robolectric.buildActivity(PayActivity.class, upIntent).setup().get();
        shadowOf(confirm).receiveResult(upIntent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        assertEquals("用户取消了支付!", PaymentTest.latestDialogMessage());

        // Each of the two failed attempts left an order: both unpaid and both for the searched
        // plate, one of them with payChannel 3.
        assertEquals(2, TestServer.table("park_order").size());
        for (JsonObject order : TestServer.table("park_order")) {
            assertEquals("unpaid", order.get("status").getAsString());
            assertEquals("陕-A12345", order.get("carNo").getAsString());
        }
        assertNotNull(TestServer.row("park_order", "payChannel", "3"));

        // paid (the test's own Alipay answer): 继续缴费 closes the pay screens and the menu; 月卡延期 queries the fees again
        PayTask.answerWith("9000");
        confirm.findViewById(R.id.txt_alipay).performClick();
        TestServer.answer("interface_monthCardPay", () -> confirm.findViewById(R.id.btn_next).performClick());
        // On success the app starts an activity instead of showing a dialog, so the wait is on the
        // next started activity.
        TestServer.pumpUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Activity success = MallSteps.next(confirm, "ParkingPaySuccessActivity", null);
        TestServer.answer("interface_ownerServiceQuery", () -> success.findViewById(R.id.btn_continue).performClick());
        // 继续缴费 closes the confirm, toPay and menu screens but leaves ParkingPayActivity open,
        // which is where the fees are queried again.
        assertTrue(confirm.isFinishing() && toPay.isFinishing() && menu.isFinishing());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void storedValueRechargePaidShowsSuccess() {
        Activity menu = parkingMenu();
        // layout_czkcz opens the stored-value card screen, which loads the owner's bound cars.
        menu.findViewById(R.id.layout_czkcz).performClick();
        Activity cards = MallSteps.next(menu, "StoredValueCardActivity", "interface_ownerBindCarQuery");
        // the bound car's tile, not a typed plate
        RecyclerView cars = cards.findViewById(R.id.carRecyclerView);
        // tap climbs from the tile's text to the row's click listener; the card query is answered
        // during that tap.
        TestServer.answer("interface_queryStoreCard", () -> PaymentTest.tap(MallSteps.row(cars, 0, R.id.item_text)));
        RecyclerView found = list(cards, R.id.recyclerView);
        TestServer.pumpUntil(() -> MallSteps.count(found) == 1);
        assertEquals("余额：80.00元", MallSteps.text(MallSteps.row(found, 0, R.id.txt_info_5)));
        MallSteps.row(found, 0, R.id.layout_pay).performClick();

        Activity recharge = MallSteps.next(cards, "StoredValueCardRechargeActivity", null);
        // The records screen is started only below, after its two routes have been set to fail.
        recharge.findViewById(R.id.toolbar_text_btn).performClick(); // 缴费记录: recharges and uses
        // both first pages fail: each list shows its error view, where a tap loads it again
        StandIn.on("interface_queryStoreCardRechargeInfo", r -> Kinds.fail("网络异常"));
        StandIn.on("interface_queryStoreCardUsedInfo", r -> Kinds.fail("网络异常"));
        Activity records = MallSteps.next(recharge, "StoredValueCardPayRecordActivity", null);
        // Each fragment has its own EasyRecyclerView; their error views are kept so both can be
        // waited on and tapped.
        View[] errors = {((EasyRecyclerView) MallSteps.fragment(records, "ParkingRecordFragment", null).findViewById(R.id.recyclerView)).getErrorView(),
                ((EasyRecyclerView) MallSteps.fragment(records, "ParkingPayRecordFragment", null).findViewById(R.id.recyclerView)).getErrorView()};
        TestServer.pumpUntil(() -> errors[0].getVisibility() == View.VISIBLE && errors[1].getVisibility() == View.VISIBLE);
        // The answers are replaced before the retry taps, so the reloads started by the error
        // views get rows instead of errors.
        StandIn.on("interface_queryStoreCardRechargeInfo", Kinds.list("store_record", "personId", "kind=recharge"));
        StandIn.on("interface_queryStoreCardUsedInfo", Kinds.list("store_record", "personId", "kind=used"));
        errors[0].performClick();
        errors[1].performClick();
        // Waits for both the used-info route to have been answered and the recharge list to hold
        // its one row, since the two reloads finish in any order.
        TestServer.pumpUntil(() -> TestServer.answered("interface_queryStoreCardUsedInfo") > 0
                && MallSteps.count(list(MallSteps.fragment(records, "ParkingRecordFragment", null))) == 1);
        View recharged = MallSteps.row(list(MallSteps.fragment(records, "ParkingRecordFragment", null)), 0, 0);
        assertEquals("100.00", MallSteps.text(recharged.findViewById(R.id.txt_money)));
        assertEquals("2026-11-01 09:00", MallSteps.text(recharged.findViewById(R.id.txt_time)));

        // With no amount entered, 下一步 only shows a toast and starts nothing.
        recharge.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入金额后重试!", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.edt_money, "50");
        recharge.findViewById(R.id.btn_next).performClick();
        Activity confirm = MallSteps.next(recharge, "StoredValueCardConfirmRechargeActivity", null);
        // The confirm screen shows the typed 50 followed by 元.
        assertEquals("50元", MallSteps.text(confirm, R.id.txt_total));
        PayTask.answerWith("9000");
        TestServer.answer("interface_storeCardPay", () -> confirm.findViewById(R.id.btn_next).performClick());
        TestServer.pumpUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The store order is read right after the success screen starts; its needPay holds the
        // typed amount.
        assertEquals("50", TestServer.table("store_order").get(0).get("needPay").getAsString());

        Activity success = MallSteps.next(confirm, "ParkingPaySuccessActivity", null);
        success.findViewById(R.id.btn_back).performClick(); // 返回首页: every parking screen closes
        // 返回首页 finishes every parking screen down to the menu, not only the success screen.
        assertTrue(confirm.isFinishing() && recharge.isFinishing() && cards.isFinishing() && menu.isFinishing());
    }

    @Test
    public void bindACarToAParkingPlace() {
        Activity menu = parkingMenu();
        // layout_cwgl is 车位管理; its screen lists the owner's parking places through
        // ownerServiceQuery.
        menu.findViewById(R.id.layout_cwgl).performClick();
        Activity places = MallSteps.next(menu, "ParkingPlaceManageActivity", "interface_ownerServiceQuery");
        RecyclerView services = list(places, R.id.recyclerView);
        TestServer.pumpUntil(() -> MallSteps.count(services) == 1);
        assertEquals("车辆管理", MallSteps.text(MallSteps.row(services, 0, R.id.txt_info)));
        MallSteps.row(services, 0, R.id.layout_pay).performClick();

        Activity manage = MallSteps.next(places, "ParkingCarManageActivity", null);
        RecyclerView cars = manage.findViewById(R.id.recyclerView);
        // The place's car list already holds the seeded plate before any binding.
        assertEquals("陕-A12345", MallSteps.text(MallSteps.row(cars, 0, R.id.txt_code)));
        manage.findViewById(R.id.txt_bang_din).performClick();
        Dialog plate = ShadowDialog.getLatestDialog();
        ((EditText) plate.findViewById(R.id.edit_input)).setText("陕A1234");
        plate.findViewById(R.id.txt_ok).performClick();
        assertEquals("请输入有效的车牌号!", ShadowToast.getTextOfLatestToast());
        assertTrue(plate.isShowing());
        ((EditText) plate.findViewById(R.id.edit_input)).setText("陕b88888");
        // The route's answer count is kept first, so the wait below detects a place-list reload
        // that happens after the binding.
        int reloads = TestServer.answered("interface_ownerServiceQuery");
        TestServer.answer("interface_monthCardBindCar", () -> plate.findViewById(R.id.txt_ok).performClick());
        TestServer.pumpUntil(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The new car shows in the open list and in the carList of place 71001, both now two long.
        assertEquals(2, cars.getAdapter().getItemCount());
        assertEquals(2, TestServer.row("park_service", "parkServiceId", "71001").getAsJsonArray("carList").size());
        TestServer.pumpUntil(() -> TestServer.answered("interface_ownerServiceQuery") > reloads); // the place list reloads
    }

    @Test
    public void bindACarFromMine() {
        // Opens 我的车辆 from Mine, which loads the bound cars.
        Activity cars = MallSteps.fromMine(R.id.layout_car, "MyCarActivity", "interface_ownerBindCarQuery");
        RecyclerView list = cars.findViewById(R.id.recyclerView);
        TestServer.pumpUntil(() -> list.getAdapter().getItemCount() == 1);
        cars.findViewById(R.id.layout_province).performClick();
        // The province picker dialog shows only after the main looper runs, so it is idled before
        // its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        PaymentTest.tap(PaymentTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "京"));
        cars.findViewById(R.id.layout_letter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentTest.tap(PaymentTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "B"));
        assertEquals("京", MallSteps.text(cars, R.id.txt_province));
        assertEquals("B", MallSteps.text(cars, R.id.txt_letter));
        cars.findViewById(R.id.txt_bang_din).performClick();
        // With no digits typed the plate is refused even with province and letter chosen.
        assertEquals("请输入有效的车牌号!", ShadowToast.getTextOfLatestToast());
        type(cars, R.id.edt_input, "88888");
        TestServer.answer("interface_ownerCarBind", () -> cars.findViewById(R.id.txt_bang_din).performClick());
        TestServer.pumpUntil(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.pumpUntil(() -> list.getAdapter().getItemCount() == 2);
        // The stored plate joins province, letter and digits with a hyphen: 京 + B + 88888 becomes
        // 京-B88888, owned by 10001.
        assertEquals("10001", TestServer.row("car", "carNo", "京-B88888").get("ownerId").getAsString());
    }
}
