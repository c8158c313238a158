/*
 * Drives the property-bill screens under Robolectric and also holds the view and screen helpers
 * that ParkingTest and RepairTest call: find, tap, next0 and latestDialogMessage. Before each
 * test, seed resets TestServer and sets PayTask's answer. Most tests then go through
 * openOnlinePay, which logs in, passes the pay gate and opens the bill list, and confirm, which
 * opens the pay screen for the due months. next and next0 take activity starts from Robolectric's
 * shadow, consuming them in order. The gate test logs in without the helper, and the older query
 * page is started directly after login.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evnerel.ownersapp.TestServer;
import com.google.gson.JsonObject;
import com.unionpay.uppay.PayActivity;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Property bills: pay them (prepaid balance, Alipay, UnionPay, WeChat), top up, history, detail, invoice. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * next compares the started class name against this prefix, so callers pass bare class names
     * from this package.
     */
    private static final String UI = "com.evnerel.ownersapp.ui.";

    @Before
    public void seed() {
        TestServer.reset();
        PayTask.answerWith("6001");
    }

    // ---- helpers: the user's taps

    /** The first shown view under root showing that text. */
    static View find(View root, String text) {
        // A hidden view ends the search for its whole subtree, so text under a GONE or INVISIBLE
        // parent is never returned.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the whole CharSequence, so only an exact match counts, not a
        // substring.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            // Depth-first in child order: the first match in that order wins, even if another view
            // has the same text.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view where the app listens: the view or its nearest ancestor with a click listener (a list row). */
    static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Climbs parents until one has a click listener; if none has, the last View parent reached
        // is clicked.
        v.performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity the given one started last (past permission requests), created and shown. */
    static Activity next(Activity from, String name) {
        // Starts that carry no component are skipped by next0, so this reads the first explicit
        // start still queued.
        Intent intent = next0(from);
        assertNotNull("nothing started from " + from, intent);
        // Fails when the started screen is not the expected one, before anything is built.
        assertEquals(UI + name, intent.getComponent().getClassName());
        return start(name, intent);
    }

    static Activity start(String name, Intent intent) {
        // Delegates to MallSteps.start with no route name.
        return MallSteps.start(name, intent, null);
    }

    static Intent next0(Activity a) {
        // Each getNextStartedActivity call consumes a start, so skipped and returned intents are
        // gone for later calls; null means nothing explicit is left, which tests assert with
        // assertNull.
        Intent intent = shadowOf(a).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(a).getNextStartedActivity();
        return intent;
    }

    /** After login, 在线缴费 from the home tiles (the pay gate lets the owner in). */
    static Activity openOnlinePay() {
        Activity main = MallSteps.login();
        // The home tiles appear after login asynchronously, so the tap waits until 在线缴费 is found.
        TestServer.pumpUntil(() -> find(main.getWindow().getDecorView(), "在线缴费") != null);
        TestServer.answer("interface_pay_authentication",
                () -> tap(find(main.getWindow().getDecorView(), "在线缴费")));
        // A one-slot array lets the lambda hand the started activity back out.
        Activity[] pay = new Activity[1];
        // The bill list is built inside the answer of its bill query, so next runs under that
        // route.
        TestServer.answer("interface_livePayment_wxquery_update", () -> pay[0] = next(main, "OnlinePayActivity"));
        return pay[0];
    }

    /** OnlinePay's 下一步 with the due months selected: the confirm screen with its late fee in. */
    static Activity confirm(Activity bills) {
        // btn_bill_makeup is OnlinePay's 下一步; it needs the due months already selected.
        bills.findViewById(R.id.btn_bill_makeup).performClick();
        Activity[] pay = new Activity[1];
        TestServer.answer("interface_livePaymentDelay_query", () -> pay[0] = next(bills, "OnlineToPayActivity"));
        return pay[0];
    }

    static String latestDialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no AlertDialog has been shown; otherwise the latest AlertDialog's message,
        // even if it was shown by an earlier step.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    // ---- jobs

    @Test
    public void ownerPaysDueBillsFromPrepaidBalance() {
        // The balance is set before login, so the bill list reads 1000.0 from the start.
        TestServer.row("house", "id", "20001").addProperty("preBalance", 1000.0);
        Activity bills = openOnlinePay();
        assertEquals("798.00元", text(bills, R.id.tv_unpay_amount));
        // The balance loads separately from the bills, so it is pumped for while the due amount is
        // checked at once.
        TestServer.pumpUntil(() -> text(bills, R.id.tv_advance_payment_amount).equals("1000.0元"));

        Activity pay = confirm(bills);
        // The amount is prefilled with the due total.
        assertEquals("798.00", text(pay, R.id.et_pre_pay));
        // txt_yck chooses 预存款; it is accepted here because 1000 covers 798, unlike the balance
        // test below.
        pay.findViewById(R.id.txt_yck).performClick();
        // The wait runs inside the answer so the payment row with payType 4 exists before the
        // success screen is read.
        TestServer.answer("interface_pay_update", () -> {
            pay.findViewById(R.id.pay_btn).performClick();
            TestServer.pumpUntil(() -> TestServer.row("payment", "payType", "4") != null);
        });
        Activity done = next(pay, "ParkingPaySuccessActivity");
        TestServer.answer("interface_livePayment_wxquery_update", () -> done.findViewById(R.id.btn_continue).performClick());
        // 继续缴费 finishes the pay screen and the bill list reloads under the bill query answer.
        assertTrue(pay.isFinishing());
        assertEquals("0.00元", text(bills, R.id.tv_unpay_amount));
        assertEquals(View.GONE, bills.findViewById(R.id.btn_bill_makeup).getVisibility());

        assertEquals("paid", TestServer.row("payment", "payType", "4").get("status").getAsString());
        // The balance drops by the bill: 1000 − 798 = 202.
        assertEquals(202.0, TestServer.row("house", "id", "20001").get("preBalance").getAsDouble(), 0.001);
        assertEquals(1, TestServer.row("bill", "costId", "60003").get("isPay").getAsInt());
    }

    @Test
    public void alipayUnionPayAndWechatLeaveTheBillsUnpaid() {
        Activity bills = openOnlinePay();
        Activity pay = confirm(bills);

        // Alipay (the default): the stand-in answers cancelled, the app shows its failure dialog
        TestServer.answer("interface_livePayment_pay_update", () -> pay.findViewById(R.id.pay_btn).performClick());
        // Under the 6001 answer the app shows its failure dialog instead of a success screen.
        TestServer.pumpUntil(() -> "支付失败或取消, 请重新支付!".equals(latestDialogMessage()));

        // UnionPay: its pay screen answers cancel
        pay.findViewById(R.id.txt_yun).performClick();
        TestServer.answer("interface_livePayment_pay_update", () -> pay.findViewById(R.id.pay_btn).performClick());
        // UnionPay starts PayActivity for a result; building it and feeding its result back to the
        // pay screen plays the round trip.
        Intent upIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
        PayActivity up = Robolectric.buildActivity(PayActivity.class, upIntent).setup().get();
        shadowOf(pay).receiveResult(upIntent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        assertEquals("用户取消了支付!", latestDialogMessage());

        // WeChat: no WeChat on this device, so no order is made
        int orders = TestServer.table("payment").size();
        pay.findViewById(R.id.txt_wechat).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("未检测到微信应用, 请安装后重试!", ShadowToast.getTextOfLatestToast());
        // With no WeChat installed the app stops at the toast, before asking the server for an
        // order.
        assertEquals(orders, TestServer.table("payment").size());

        for (JsonObject p : TestServer.table("payment")) {
            // Every payment row except 61001 must still be unpaid after the three attempts.
            if (!"61001".equals(p.get("id").getAsString())) assertEquals("unpaid", p.get("status").getAsString());
        }
        assertEquals(0, TestServer.row("bill", "costId", "60001").get("isPay").getAsInt());
    }

    @Test
    public void topUpChecksTheAmountAndStaysUnpaidWhenAlipayIsCancelled() {
        Activity bills = openOnlinePay();
        bills.findViewById(R.id.txt_pre_pay).performClick();
        Activity top = next(bills, "PrePaymentActivity");

        // An empty amount is refused with a toast, before anything is sent.
        top.findViewById(R.id.pay_btn).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        ((EditText) top.findViewById(R.id.et_pre_pay)).setText("200");
        TestServer.answer("interface_livePayment_pay_balance", () -> top.findViewById(R.id.pay_btn).performClick());
        // Under the 6001 answer the top-up ends in the failure dialog.
        TestServer.pumpUntil(() -> "支付失败或取消, 请重新支付!".equals(latestDialogMessage()));
        JsonObject order = TestServer.row("payment", "kind", "prepay");
        assertEquals("unpaid", order.get("status").getAsString());
        // The unpaid top-up leaves the balance at its seeded 100.0.
        assertEquals(100.0, TestServer.row("house", "id", "20001").get("preBalance").getAsDouble(), 0.001);

        // WeChat: the order is made, WeChat's SDK finds no WeChat to hand it to
        top.findViewById(R.id.txt_wechat).performClick();
        TestServer.answer("interface_livePayment_pay_balance", () -> top.findViewById(R.id.pay_btn).performClick());
        // The WeChat row, payType 2, is created but stays unpaid, and the top-up screen stays
        // open.
        assertEquals("unpaid", TestServer.row("payment", "payType", "2").get("status").getAsString());
        assertTrue(!top.isFinishing());
    }

    @Test
    public void historyFiltersByChargeTypeAndOpensTheRecordAndItsInvoice() {
        // The same prepaid payment as the first test is made, so a paid payType 4 record exists
        // for the history.
        TestServer.row("house", "id", "20001").addProperty("preBalance", 1000.0);
        Activity bills = openOnlinePay();
        Activity pay = confirm(bills);
        pay.findViewById(R.id.txt_yck).performClick();
        TestServer.answer("interface_pay_update", () -> {
            pay.findViewById(R.id.pay_btn).performClick();
            TestServer.pumpUntil(() -> TestServer.row("payment", "payType", "4") != null);
        });
        JsonObject record = TestServer.row("payment", "payType", "4");
        // These fields on the record are what the history row's 查看发票 and the invoice link read.
        record.addProperty("invoiced", 2);
        record.addProperty("curl", "https://owners.example/files/invoice.pdf");

        // 缴费记录 at the top of 在线缴费
        Activity[] h = new Activity[1];
        // The history screen is opened under the pay gate's answer, like 在线缴费 itself.
        TestServer.answer("interface_pay_authentication", () -> {
            bills.findViewById(R.id.toolbar_text_btn).performClick();
            h[0] = next(bills, "HistoryBillActivity");
        });
        Activity history = h[0];
        // The record's row is found by its order number text; 预存款 is its channel.
        View row = find(history.getWindow().getDecorView(), record.get("orderNo").getAsString());
        assertNotNull(row);
        assertNotNull(find(history.getWindow().getDecorView(), "预存款"));

        // the record's detail
        tap(row);
        Activity detail = next(history, "LifePaymentDetailActivity");
        assertEquals("预存款", text(detail, R.id.txt_type));
        assertEquals("物业缴费", text(detail, R.id.txt_bill_type));
        assertEquals("798.00", text(detail, R.id.tv_pay_amount));
        assertNotNull(find(detail.getWindow().getDecorView(), "水费"));

        // the invoice is a PDF
        tap(find(history.getWindow().getDecorView(), "查看发票"));
        // next0 only checks which class was started; the PDF screen is not built.
        assertEquals(UI + "PdfActivity", next0(history).getComponent().getClassName());

        // charge type 停车缴费: none
        history.findViewById(R.id.txt_type_select).performClick();
        // The type dialog's list is clicked at position 2, which the label then shows as 停车缴费.
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        TestServer.answer("interface_livePayment_wxquery_payed_update",
                () -> types.performItemClick(types.getChildAt(2), 2, 2));
        assertEquals("停车缴费", text(history, R.id.txt_type_select));
        // The filtered query has no parking records, so the row's order number disappears.
        TestServer.pumpUntil(() -> find(history.getWindow().getDecorView(), record.get("orderNo").getAsString()) == null);
    }

    @Test
    public void olderQueryPagePaysOverdueMonthsWithTheirOwnPayTypeDialog() {
        // Activity has no caller in the app: started here after the login
        MallSteps.login();
        // Started with no intent, straight after login.
        Activity query = start("LifePaymentQueryActivity", null);
        // 548.0元 is the unpaid amount of months before this one.
        TestServer.pumpUntil(() -> text(query, R.id.tv_unpay_amount).equals("548.0元")); // 往期欠费: before this month
        TestServer.pumpUntil(() -> text(query, R.id.tv_advance_payment_amount).equals("100.0元"));
        query.findViewById(R.id.btn_bill_makeup).performClick();
        Activity pay = next(query, "LifePaymentPayActivity");

        // 预存款 short of the total
        pay.findViewById(R.id.pay_btn).performClick();
        // The pay-type dialog's 预存款 option is chosen and then confirmed with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_pre).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The seeded balance of 100 is short of the total, so the payment is refused with a toast.
        TestServer.pumpUntil(() -> "预交款余额不足!".equals(ShadowToast.getTextOfLatestToast()));

        // Alipay cancelled: the page closes and the order stays unpaid
        pay.findViewById(R.id.pay_btn).performClick();
        TestServer.answer("interface_livePayment_pay_update",
                () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_alipay).performClick());
        // Under the 6001 answer the pay page finishes itself and the toast asks for a retry.
        TestServer.pumpUntil(pay::isFinishing);
        assertEquals("此账单未完成支付，请重试", ShadowToast.getTextOfLatestToast());
        // The Alipay order, payType 1, stays unpaid and bill 60001 stays unpaid.
        assertEquals("unpaid", TestServer.row("payment", "payType", "1").get("status").getAsString());
        assertEquals(0, TestServer.row("bill", "costId", "60001").get("isPay").getAsInt());

        // Alipay paid: the order is updated, then the paid dialog shows
        query.findViewById(R.id.btn_bill_makeup).performClick();
        Activity paid = next(query, "LifePaymentPayActivity");
        // Set after the page is built and before the tap, since the next PayTask call reads it.
        PayTask.answerWith("9000");
        paid.findViewById(R.id.pay_btn).performClick();
        TestServer.answer("interface_update_order",
                () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_alipay).performClick());
        // The order update is answered first, then the paid dialog shows 缴费成功.
        assertEquals("缴费成功", latestDialogMessage());
    }

    // ---- rules the jobs rest on

    @Test
    public void balanceMustCoverTheAmountAndAForcedUpgradeBlocksPaying() {
        Activity bills = openOnlinePay();
        Activity pay = confirm(bills);
        // 798 due, 100 prepaid: the balance cannot be chosen
        pay.findViewById(R.id.txt_yck).performClick();
        assertEquals("请选择其他缴费方式", ShadowToast.getTextOfLatestToast());
        // an empty amount is refused before anything is sent
        ((EditText) pay.findViewById(R.id.et_pre_pay)).setText("");
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        // The first version row is set to forbid paying with a vsCode of 99; the pay tap is
        // answered and the app stops at the upgrade dialog.
        JsonObject version = TestServer.table("version").get(0);
        version.addProperty("vsIsForbid", 1);
        version.addProperty("vsCode", 99);
        ((EditText) pay.findViewById(R.id.et_pre_pay)).setText("798.00");
        TestServer.answer("interface_livePayment_pay_update", () -> pay.findViewById(R.id.pay_btn).performClick());
        assertEquals("需要升级最新APP才能支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The upgrade block starts no screen.
        assertNull(next0(pay));
    }

    @Test
    public void onlyTheHouseOwnerPassesThePayGate() {
        // The second seeded account belongs to a family member of the house, not the owner.
        Activity main = MallSteps.login("13800000002"); // 李四, a family member of the house
        TestServer.pumpUntil(() -> find(main.getWindow().getDecorView(), "在线缴费") != null);
        TestServer.answer("interface_pay_authentication",
                () -> tap(find(main.getWindow().getDecorView(), "在线缴费")));
        // The gate answers with this toast and starts nothing from the home screen.
        assertEquals("仅业主本人可以缴费", ShadowToast.getTextOfLatestToast());
        assertNull(next0(main));
    }

    @Test
    public void dueMonthsStaySelectedWhenSelectAllIsTurnedOff() {
        // A copy of bill 60003 in a far future month is added, so the list holds a month that is
        // not yet due.
        JsonObject future = TestServer.row("bill", "costId", "60003").deepCopy();
        future.addProperty("costId", "60009");
        future.addProperty("month", "2099-01");
        future.addProperty("costDate", "2099-01");
        TestServer.table("bill").add(future);
        Activity bills = openOnlinePay();
        View selectAll = bills.findViewById(R.id.txt_all_select);
        // The first tap selects every month, the future one too; the second turns select-all off.
        selectAll.performClick(); // all, the future month too
        selectAll.performClick(); // off: the due months stay
        Activity pay = confirm(bills);
        // The total is still 798.00: the due months stay selected and the future month is left
        // out.
        assertEquals("798.00", text(pay, R.id.et_pre_pay));
    }
}
