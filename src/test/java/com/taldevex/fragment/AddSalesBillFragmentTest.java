/*
 * Drives the sales screens of a logged-in app under Robolectric against a local test server, and
 * checks both what the screens show and what the server stored. Each test starts a fresh server
 * and logs in to account 0 in setUp. tearDown waits for app threads before stopping the server, so
 * no reply leaks into the next test. Screens started for a result are built by hand from the
 * recorded intent, and their result is handed back through back() before the bill screen reacts to
 * it.
 */
package com.taldevex.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldevex.Backend;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.myapplication.AddClientActivity;
import com.taldevex.myapplication.MainActivity;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.PaymentActivity;
import com.taldevex.myapplication.R;
import com.taldevex.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import standin.printer.StandInPrinter;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sales jobs from the app's start: a new bill on tab 0, checkout (PaymentActivity), adding a
 * client (AddClientActivity), and settling a suspended bill opened from the bill list; against the
 * stand-in. Bills saved here are bills 119 on (codes 1119 on) of this test's server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSalesBillFragmentTest {

    private StandInServer server;
    private StandInPrinter printer;
    private MainActivity main;
    /**
     * Holds the last intent started for a result. checkout and addClient overwrite it, and back()
     * replies to whatever it holds, so back must follow the helper that started that screen.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        main = Backend.logIn(0);
    }

    @After
    public void tearDown() throws Exception {
        // The printer exists only for the test that creates one, so it is stopped only when set.
        Backend.stop(server);
        if (printer != null) {
            printer.stop();
        }
    }

    /**
     * Looks up views in the suspended-bill fragment while it is shown and otherwise in the
     * new-bill fragment, so the same helpers serve both screens.
     */
    private View v(int id) {
        View bill = main.getSuspendSalesBillFragment() != null && !main.getSuspendSalesBillFragment().isHidden()
                ? main.getSuspendSalesBillFragment().getView() : main.getAddSalesBillFragment().getView();
        return bill.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        // The row view is built through the adapter and then clicked, so a pick works even though
        // the list was never laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private View row(int i) {
        // Rows are the table's children in display order; after style("2001") the order is each
        // colour's S, M, L, so index 4 is the second colour's M row.
        return ((TableLayout) v(R.id.tablay)).getChildAt(i);
    }

    private void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private void client(String typed) {
        ((EditText) v(R.id.et_clientid)).setText(typed);
        // Typing fills the suggestion list and its first entry is picked, so the typed text must
        // match at least one client.
        pick((ListView) v(R.id.auto_list), 0);
    }

    private void style(String code) {
        ((EditText) v(R.id.et_styleCode)).setText(code);
        pick((ListView) v(R.id.style_list), 0);
    }

    /** 结算: the started PaymentActivity, its extra charges and money accounts loaded. */
    private PaymentActivity checkout() throws Exception {
        v(R.id.tv_addSalesBill).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        // The money-account spinner gets its adapter only when the server's reply arrives, so this
        // wait marks the screen as ready.
        Backend.waitFor(() -> ((Spinner) pay.findViewById(R.id.spinner_bank2)).getAdapter() != null);
        return pay;
    }

    /** 新增客户 from the bill screen, as started; its inventories and kinds asked for. */
    private AddClientActivity addClient() {
        v(R.id.addClient).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AddClientActivity.class, started.intent).setup().get();
    }

    /** 支付, confirmed, and the bill's reply handled. */
    private void pay(PaymentActivity pay) throws Exception {
        pay.findViewById(R.id.payView).performClick();
        // Clicks the confirm dialog's submit button. The wait then ends either when the screen
        // finishes on success or when the pay button is enabled again after a refusal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        Backend.waitFor(() -> pay.isFinishing() || pay.findViewById(R.id.payView).isEnabled());
    }

    /** Hands the started screen's result back to the bill screen. */
    private void back(Activity child) {
        // Robolectric does not pass results between these activities by itself, so the child's
        // result code and data are delivered to main here.
        shadowOf(main).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Backend.idle();
    }

    private JsonObject bill(int id) {
        return server.store.byId("salesBills", id);
    }

    private String clientArrears(int id) {
        // stripTrailingZeros and toPlainString turn 120.00 into "120", so comparisons ignore the
        // scale the server stored.
        return server.store.byId("clients", id).get("arrears").getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    @Test
    public void newBillFromTab0IsPaidPrintedAndANewBillStarts() throws Exception {
        // The printer listens on 9100, and the app's settings are switched to a network printer at
        // the local address before the bill is paid, so the receipt reaches it.
        printer = new StandInPrinter(9100);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.updateData(db.getWritableDatabase(), "1", "isWIFIPrinter");
        db.updateData(db.getWritableDatabase(), "127.0.0.1", "printerAddress");
        db.close();
        AddSalesBillFragment first = main.getAddSalesBillFragment();

        client("王");
        // The client's arrears appear as soon as the client is picked.
        assertEquals("120", text(R.id.arrears));
        style("2001");
        assertEquals(6, ((TableLayout) v(R.id.tablay)).getChildCount());   // 黑色, 白色 × S, M, L
        assertEquals("120", text(row(4), R.id.ET_price));                  // 王记服饰's price type: 零售价
        assertEquals("白色M", text(row(4), R.id.TV_styleColor) + text(row(4), R.id.TV_styleSize));
        // Only row 4 gets a quantity, so the bill sent to checkout has a single detail line.
        type(row(4), R.id.ET_amount, "2");

        PaymentActivity pay = checkout();
        FuSalesBillModel sent = (FuSalesBillModel) started.intent.getSerializableExtra("salesBillModel");
        assertEquals(Integer.valueOf(1), sent.getClientid());
        assertEquals(1, ((List<?>) started.intent.getSerializableExtra("salesBillDetailList")).size());
        assertFalse(started.intent.hasExtra("suspendBillId"));
        // Backing out of checkout must keep the same fragment and its lines: 2 × 120 = 240.
        pay.findViewById(R.id.backView).performClick();
        back(pay);
        assertEquals(first, main.getAddSalesBillFragment());
        assertEquals("240", text(R.id.sum_money));

        pay = checkout();
        pay.findViewById(R.id.cashButton).performClick();
        pay(pay);
        back(pay);
        // A paid bill replaces the fragment with a fresh, empty one that is shown.
        assertNotSame(first, main.getAddSalesBillFragment());
        assertFalse(main.getAddSalesBillFragment().isHidden());
        assertEquals(0, ((TableLayout) v(R.id.tablay)).getChildCount());
        assertEquals("", text(R.id.et_clientid));

        JsonObject saved = bill(119);
        assertEquals(1119, saved.get("code").getAsInt());
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals("240", saved.get("realMoney").getAsBigDecimal().stripTrailingZeros().toPlainString());
        // The saved detail refers to the colour-size entry of the chosen row.
        assertEquals(122, saved.getAsJsonArray("fuSalesBillDetailList").get(0).getAsJsonObject().get("stylecolorsizeid").getAsInt());
        // Paid in full in cash, so the client's arrears stay at 120.
        assertEquals("120", clientArrears(1));
        // The receipt arrives separately from the save, so the test waits for the print job.
        Backend.waitFor(() -> printer.jobs().size() == 1);
        String receipt = StandInPrinter.text(printer.jobs().get(0));
        assertTrue(receipt, receipt.contains("单号:1119"));
        assertTrue(receipt, receipt.contains("客户:王记服饰"));
        assertTrue(receipt, receipt.contains("合计: 总数:2 总额:240"));
    }

    @Test
    public void checkoutLoadsExtraChargesAndMoneyAccountsAndSaves() throws Exception {
        client("王");
        style("2002");
        type(row(0), R.id.ET_amount, "1");   // 黑色 S 180

        PaymentActivity pay = checkout();
        // The first child of money_fix_lay holds the extra charges as label, field, label, field;
        // children 0 and 2 are labels and child 1 is the 运费 field used in other tests.
        LinearLayout charges = (LinearLayout) ((ViewGroup) pay.findViewById(R.id.money_fix_lay)).getChildAt(0);
        assertEquals("运费", ((TextView) charges.getChildAt(0)).getText().toString());
        assertEquals("优惠", ((TextView) charges.getChildAt(2)).getText().toString());
        Spinner card = (Spinner) pay.findViewById(R.id.spinner_bank1);
        assertEquals(4, card.getAdapter().getCount());
        assertEquals("300", text(pay.getWindow().getDecorView(), R.id.et_totalSum));   // arrears 120 + 180
        card.setSelection(1);                                                         // 建设银行对公
        // Lets the spinner's selection callback run before the card amount is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(pay.getWindow().getDecorView(), R.id.swingCard, "100");
        pay(pay);
        back(pay);

        JsonObject saved = bill(119);
        // The saved bill records the client's arrears from before this sale.
        assertEquals("120", saved.get("arrears").getAsString());
        assertEquals("100", saved.get("swingCard").getAsBigDecimal().toPlainString());
        JsonObject money = saved.getAsJsonArray("fuMoneyList").get(0).getAsJsonObject();
        // The card payment is stored with payment 2 and the money account picked at selection 1.
        assertEquals(2, money.get("paymentid").getAsInt());
        assertEquals(2, money.get("moneyaccountid").getAsInt());
        assertEquals("200", clientArrears(1));   // 120 + 180 − 100
    }

    @Test
    public void addedClientBecomesTheBillsClient() throws Exception {
        v(R.id.addClient).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        // The bill screen passes its two price types along to the client screen.
        assertEquals(2, ((List<?>) started.intent.getSerializableExtra("priceTypeList")).size());
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class, started.intent).setup().get();
        Spinner kind = (Spinner) add.findViewById(R.id.kind);
        Backend.waitFor(() -> kind.getAdapter() != null);
        assertEquals("城东店", ((FuBaseModel) ((Spinner) add.findViewById(R.id.inv)).getAdapter().getItem(0)).getName());   // not 公司初仓
        assertEquals(3, kind.getAdapter().getCount());   // VIP客户, 普通客户, none

        add.findViewById(R.id.tv_addClient).performClick();
        // Saving without a name is refused with a toast, and the screen stays open.
        assertEquals("注意！！！姓名为必填项！", ShadowToast.getTextOfLatestToast());
        View form = add.getWindow().getDecorView();
        type(form, R.id.clientname, "孙女士");
        type(form, R.id.staffname, "张");
        ViewGroup info = (ViewGroup) add.findViewById(R.id.rl_clientinfo);
        // The staff suggestion list is the last child of the info group, and it fills only after
        // the typed name's reply arrives.
        ListView staff = (ListView) info.getChildAt(info.getChildCount() - 1);
        Backend.waitFor(() -> staff.getAdapter().getCount() > 0);
        pick(staff, 0);
        // Saving asks for confirmation, and the dialog's positive button sends the client.
        add.findViewById(R.id.tv_addClient).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(add::isFinishing);
        assertEquals("客户添加成功", ShadowToast.getTextOfLatestToast());
        back(add);

        JsonObject added = server.store.find("clients", "name", "孙女士");
        // The stored client carries the picked staff member and the inventory the form had
        // selected.
        assertEquals(3, added.get("staffid").getAsInt());
        assertEquals(2, added.get("invid").getAsInt());
        // Returning from the client screen makes the new client the bill's client, with no
        // arrears.
        assertEquals("孙女士", text(R.id.et_clientid));
        assertEquals("0", text(R.id.arrears));
        style("2003");
        type(row(0), R.id.ET_amount, "1");
        checkout();
        FuSalesBillModel sent = (FuSalesBillModel) started.intent.getSerializableExtra("salesBillModel");
        // Checkout then sends the new client's server id as the bill's client.
        assertEquals(added.get("id").getAsInt(), sent.getClientid().intValue());
    }

    @Test
    public void clientSavedWithTheDiscountLeftEmpty() throws Exception {
        AddClientActivity add = addClient();
        Backend.waitFor(() -> ((Spinner) add.findViewById(R.id.kind)).getAdapter() != null);
        type(add.getWindow().getDecorView(), R.id.clientname, "钱先生");
        // An empty discount is stored as JSON null rather than being refused or sent as 0.
        type(add.getWindow().getDecorView(), R.id.discount, "");
        add.findViewById(R.id.tv_addClient).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(add::isFinishing);
        // isJsonNull requires the discount key to be present with a null value.
        assertTrue(server.store.find("clients", "name", "钱先生").get("discount").isJsonNull());
    }

    @Test
    public void clientScreenShowsRefusedListsOnItself() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setAccessKey("expired");
        // With an access key the server refuses, both lists the client screen asks for come back
        // refused.
        AddClientActivity add = addClient();
        Backend.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);   // inventories, kinds
        for (android.app.Dialog refused : ShadowDialog.getShownDialogs()) {
            assertEquals("accessKey无效", shadowOf((android.app.AlertDialog) refused).getMessage().toString());
            // A token means the dialog was attached to the client screen's own window.
            assertNotNull(refused.getWindow().getAttributes().token);   // a window of the screen's own
        }
    }

    @Test
    public void clientScreenOpensWhenOnlyTheDefaultInventoryIsLeft() throws Exception {
        JsonArray inventories = server.store.table("inventories");
        // Removes every inventory after the first one.
        while (inventories.size() > 1) {
            inventories.remove(1);   // 公司初仓 stays, which the screen leaves out
        }
        AddClientActivity add = addClient();
        Backend.waitFor(() -> ((Spinner) add.findViewById(R.id.kind)).getAdapter() != null);
        // The screen still opens, with an empty inventory spinner.
        assertEquals(0, ((Spinner) add.findViewById(R.id.inv)).getAdapter().getCount());
    }

    @Test
    public void screensOpenWithoutTheServer() throws Exception {
        v(R.id.addClient).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        // The server stops after the client screen's intent is captured but before either screen
        // is built, so both screens send their requests to nothing.
        server.stop();   // the lists the screens ask for get no reply
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class, started.intent).setup().get();
        v(R.id.tv_addSalesBill).performClick();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Waits for the app's request threads to end before the asserts, so each failed request
        // has already had its effect.
        Backend.stop(server);
        // A request that gets no reply leaves its spinner without any adapter.
        assertNull(((Spinner) add.findViewById(R.id.kind)).getAdapter());
        assertNull(((Spinner) pay.findViewById(R.id.spinner_bank1)).getAdapter());
    }

    @Test
    public void billRefusedOnceIsSentAgainWithItsExtraChargeOnce() throws Exception {
        client("王");
        style("2002");
        type(row(0), R.id.ET_amount, "1");   // 黑色 S 180
        PaymentActivity pay = checkout();
        LinearLayout charges = (LinearLayout) ((ViewGroup) pay.findViewById(R.id.money_fix_lay)).getChildAt(0);
        ((EditText) charges.getChildAt(1)).setText("10");   // 运费
        // Enterprise 1's key is changed so that the first payment is refused, then put back before
        // the second.
        JsonObject ep = server.store.byId("enterprises", 1);
        String key = ep.get("accessKey").getAsString();
        ep.addProperty("accessKey", "changed");
        pay(pay);
        assertEquals("accessKey无效", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ep.addProperty("accessKey", key);
        pay(pay);
        // Paying again on the same screen must not add 运费 a second time: 180 + 10 = 190.
        assertEquals(2, bill(119).getAsJsonArray("fuSalesBillDetailList").size());   // the goods, 运费 once
        assertEquals("190", bill(119).get("total").getAsBigDecimal().stripTrailingZeros().toPlainString());
        // The result extra "totlele" carries the saved total back to the bill screen.
        assertEquals(new BigDecimal(190), shadowOf(pay).getResultIntent().getSerializableExtra("totlele"));
    }

    @Test
    public void suspendedBillOpenedFromTheListIsSettledOnce() throws Exception {
        // Switches to the bill list tab.
        main.findViewById(R.id.id_tab_weixin).performClick();
        Backend.idle();
        SalesBillFragment list = main.getSalesBillFragment();
        ((Spinner) list.getView().findViewById(R.id.et_status)).setSelection(2);   // suspended bills
        list.getView().findViewById(R.id.tv_searchSalesBill).performClick();
        // Moves the looper clock on 1.3 s so delayed work posted by the search runs, then waits
        // for the refresh to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Backend.waitFor(() -> !list.mIsRefreshing);
        assertEquals("1", text(list.getView(), R.id.count));

        // Bill 6 is the single suspended bill the list just counted.
        list.openFragment(6);
        Backend.idle();
        assertEquals("挂单结算", text(R.id.text_title));
        assertEquals("刘小姐", text(R.id.et_clientid));
        // The client's earlier payments leave negative arrears, shown as they are.
        assertEquals("-30", text(R.id.arrears));
        assertEquals(2, ((TableLayout) v(R.id.tablay)).getChildCount());
        assertEquals("270", text(R.id.sum_money));

        PaymentActivity pay = checkout();
        // Settling a suspended bill passes its id, so the server updates bill 6 instead of
        // creating a new bill.
        assertEquals(6, started.intent.getIntExtra("suspendBillId", -1));
        pay.findViewById(R.id.cashButton).performClick();
        pay(pay);
        back(pay);
        assertFalse(main.getAddSalesBillFragment().isHidden());
        assertTrue(main.getSuspendSalesBillFragment().isHidden());
        // The same bill is now settled with status 1 and keeps its own code.
        assertEquals(1, bill(6).get("status").getAsInt());
        assertEquals(1006, bill(6).get("code").getAsInt());
        assertEquals("270", bill(6).get("cash").getAsBigDecimal().stripTrailingZeros().toPlainString());
        // Cash 270 against a 270 bill leaves the client's -30 unchanged.
        assertEquals("-30", clientArrears(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Backend.waitFor(() -> !list.mIsRefreshing);
        assertEquals("0", text(list.getView(), R.id.count));   // the list no longer holds it as suspended

        // The same settlement sent again is refused.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        // Rebuilds checkout from the same intent, so the identical settlement is sent a second
        // time.
        Backend.waitFor(() -> ((Spinner) again.findViewById(R.id.spinner_bank2)).getAdapter() != null);
        again.findViewById(R.id.cashButton).performClick();
        pay(again);
        assertEquals("该挂单已结算", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused settlement keeps the payment screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void walkInBillSumsEditsCountsExtraChargesAndRefusesAMismatch() throws Exception {
        style("2001");   // walk-in: the style's own price 120
        type(row(0), R.id.ET_amount, "2");
        type(row(1), R.id.ET_amount, "1");
        type(row(1), R.id.ET_price, "100");
        // Row 1 becomes 1 × 100 × 0.5 = 50.
        type(row(1), R.id.ET_discount, "0.5");
        // A negative quantity is a return: -1 × 120 = -120 in the total.
        type(row(2), R.id.ET_amount, "-1");
        // Deleting row 3 leaves 5 rows, the count shown in sum_id.
        row(3).findViewById(R.id.TV_delete).performClick();
        assertEquals("50", text(row(1), R.id.TV_total));
        assertEquals("总计 5", text(R.id.sum_id));
        // The net quantity is 2 + 1 − 1 = 2, and sumamountdetail splits it into 3 sold and 1
        // returned.
        assertEquals("2", text(R.id.sum_num));
        assertEquals("(3,-1)", text(R.id.sumamountdetail));
        assertEquals("170", text(R.id.sum_money));   // 240 + 50 − 120

        PaymentActivity pay = checkout();
        View form = pay.getWindow().getDecorView();
        assertEquals("170", text(form, R.id.et_totalString));
        LinearLayout charges = (LinearLayout) ((ViewGroup) pay.findViewById(R.id.money_fix_lay)).getChildAt(0);
        ((EditText) charges.getChildAt(1)).setText("10");   // 运费
        // The 运费 of 10 is added to the total to collect at once: 170 + 10 = 180.
        Backend.idle();
        assertEquals("180", text(form, R.id.et_totalString));
        type(form, R.id.cash, "170");
        pay.findViewById(R.id.payView).performClick();
        // Cash of 170 against 180 is refused on the screen before anything reaches the server.
        assertEquals("与应收额不一致！", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(bill(119));

        type(form, R.id.cash, "180");
        pay(pay);
        back(pay);
        JsonObject saved = bill(119);
        // No client was picked, so the bill is saved without one.
        assertTrue(saved.get("clientid").isJsonNull());
        // The bill's amount is the net quantity of goods and does not count 运费.
        assertEquals(2, saved.get("amount").getAsInt());
        assertEquals("180", saved.get("total").getAsBigDecimal().stripTrailingZeros().toPlainString());
        assertEquals("180", saved.get("cash").getAsBigDecimal().stripTrailingZeros().toPlainString());
        JsonArray details = saved.getAsJsonArray("fuSalesBillDetailList");
        assertEquals(4, details.size());
        assertEquals("50", details.get(1).getAsJsonObject().get("total").getAsBigDecimal().stripTrailingZeros().toPlainString());
        JsonObject charge = details.get(3).getAsJsonObject();
        // The extra charge is saved as its own detail line after the three goods lines.
        assertEquals("运费", charge.get("styleString").getAsString());
        assertEquals(0, charge.get("originalprice").getAsInt());
        // It has no price of its own and no colour-size entry.
        assertFalse(charge.has("stylecolorsizeid"));
        // A cash-only payment records money account 0.
        assertEquals(0, saved.getAsJsonArray("fuMoneyList").get(0).getAsJsonObject().get("moneyaccountid").getAsInt());
    }

    @Test
    public void walkInPaymentOfALoneDotIsRefusedAsAMismatch() throws Exception {
        style("2003");
        type(row(0), R.id.ET_amount, "1");
        PaymentActivity pay = checkout();
        // A lone dot is not taken as a matching amount; the screen shows the same mismatch dialog
        // as for a wrong sum.
        type(pay.getWindow().getDecorView(), R.id.cash, ".");
        pay.findViewById(R.id.payView).performClick();
        assertEquals("与应收额不一致！", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
