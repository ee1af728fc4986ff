/*
 * Runs the manager's approval screens end to end against the server that AppTestBase starts.
 * Builder helpers create records through the app's ApiService until an approval of a given kind is
 * pending. openDetail then walks ApproveListActivity's tab and search to the record's detail
 * screen, and decide taps through to ApproveActivity and waits for its success toast. Login state
 * is global, so each helper logs in as the role it needs: list and openDetail switch to the
 * manager, while check and the builders switch back to the salesperson. Tests then read each
 * outcome back through sales-side calls or the list tabs.
 */
package com.cytenix.fxcar.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.HttpBean;
import com.cytenix.fxcar.handle.LeaderHandleFragment;
import com.cytenix.fxcar.main.LeaderActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.network.ApiService;
import com.cytenix.fxcar.util.HttpMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Flowable;

/** J54–J67: the manager finds each kind of approval, opens its detail and decides it; the sales side reads the result back. */
public class ApproveJobsTest extends AppTestBase {

    /**
     * Seeded from the clock, modulo 10,000,000, so records made by different runs get different
     * names. The value fits the eight-digit phone suffix: for example, 1234567 gives 13901234567.
     * It is incremented before each use.
     */
    private static int seq = (int) (System.currentTimeMillis() % 10000000);

    // ------------------------------------------------------------ helpers

    static <T> T ok(Flowable<HttpBean<T>> call) {
        // blockingFirst waits on the calling thread for the first reply. The assertion shows the
        // server's message whenever the code isn't 200.
        HttpBean<T> bean = call.blockingFirst();
        assertEquals(bean.getMessage(), 200, bean.getCode());
        return bean.getData();
    }

    static ApiService api() { return Api.getApi(); }

    static HttpMap map(Object... kv) {
        HttpMap m = HttpMap.init();
        // Arguments alternate key and value. An odd count makes kv[i + 1] run past the end and
        // throw.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The manager's list of one kind and tab, filtered by a keyword, as ApproveListActivity asks for it. */
    static JsonArray list(String kind, String tab, String keywords) {
        // Switches the session to the manager, so callers that then need the salesperson must log
        // in again.
        loginManager();
        HttpMap m = map("type", tab, "limit", "10", "page", "1", "keywords", keywords);
        Flowable<HttpBean<JsonObject>> f;
        switch (kind) {
            case "reg": f = api().regList(m); break;
            case "loan": f = api().loanList(m); break;
            case "insurance": f = api().insuranceList(m); break;
            case "pay_tax": f = api().payTaxList(m); break;
            case "license": f = api().licenseList(m); break;
            case "contract": f = api().contractList(m); break;
            case "procurement": f = api().procurementContractList(m); break;
            // receive and pay share one list call, told apart by pay_type: 2 for pay, 1 for
            // receive.
            case "receive": case "pay": m.put("pay_type", kind.equals("pay") ? "2" : "1"); f = api().payList(m); break;
            // Every other kind goes to the inventory list: apply_type 1 for new_into, 2 for
            // outbound, and 3 for anything else (into_bound in these tests).
            default: m.put("apply_type", kind.equals("new_into") ? "1" : kind.equals("outbound") ? "2" : "3"); f = api().inventoryApplyList(m);
        }
        return ok(f).getAsJsonArray("list");
    }

    /** Passes the one pending approval of a kind matching the keyword (receive/pay: both steps), as the manager. */
    static void pass(String kind, String keyword) {
        // receive and pay loop twice: the first step is taken from tab "1" and the second from tab
        // "2". Every other kind needs a single pass. status "1" is the pass choice.
        for (int step = 0; step < (kind.equals("receive") || kind.equals("pay") ? 2 : 1); step++) check(kind, step == 0 ? "1" : "2", keyword, "1", "");
    }

    /** Decides the one approval of a kind on a tab matching the keyword, as ApproveActivity sends it; back as the salesperson. */
    static void check(String kind, String tab, String keyword, String status, String reason) {
        JsonArray rows = list(kind, tab, keyword);
        // Exactly one row must match, so the keyword has to be unique, which is why order numbers
        // and chassis numbers are used.
        assertEquals(kind + " " + keyword, 1, rows.size());
        ok(api().check(map("id", rows.get(0).getAsJsonObject().get("id").getAsString(), "type", kind, "status", status, "reason", reason)));
        loginSales();
    }

    static String uniq() { return String.valueOf(++seq); }

    /** A sales order for a new customer with one car; finance adds insurance and tax services; registration submitted (reg pending). */
    static String order(boolean finance) {
        loginSales();
        String n = uniq();
        // Customer name and phone both come from the counter: for example, seq 4021 gives the
        // phone 13900004021. Store "11" is the seeded store that loginSales uses.
        String customer = ok(api().addCustom("审批客户" + n, "139" + String.format("%08d", seq), "11")).getId();
        String no = ok(api().orderCreate(map("customer_id", customer))).get("order_no").getAsString();
        // Car 1 with licence service 4. The finance flag also adds insurance 1 and tax service 3,
        // which the insurance and tax tests rely on.
        HttpMap car = map("order_no", no, "car_id", "1", "is_apply_license", "1", "license_service_id", "4");
        if (finance) {
            car.put("is_insurance", "1");
            car.put("insure_id", "1");
            car.put("is_payment", "1");
            car.put("tax_service_id", "3");
        }
        ok(api().saveOrderCar2(car));
        ok(api().submitOrderIdea("11", no));
        return no;
    }

    /**
     * The order's first car, which is its only car in these tests.
     */
    static String carOf(String no) { return ok(api().getOrderCars("11", no)).get(0).getId(); }

    static HttpMap money(Object... kv) {
        HttpMap m = map(kv);
        // A fixed pay time and pay_type "1" are added to every payment these tests send.
        m.put("pay_time", "2024-05-01 10:00:00");
        m.put("pay_type", "1");
        return m;
    }

    /** Registration passed, contract signed: contract pending. */
    static String signed(boolean finance) {
        String no = order(finance);
        pass("reg", no);
        ok(api().createOrderContract(no, "11"));
        // The signature certificate points at a file served by the test server.
        ok(api().signContract(map("order_no", no, "sign_cert", server.baseUrl() + "files/wechat_qr.png", "sign_date", "2024-05-01")));
        return no;
    }

    /** Contract passed, down payment confirmed: the car is booked and its procurement contract pending. */
    static String booked(boolean finance) {
        String no = signed(finance);
        pass("contract", no);
        // The down payment then goes through both receive steps in pass.
        ok(api().saveDownPayment(money("order_no", no, "down_payment_amount", "30000")));
        pass("receive", no);
        return no;
    }

    /** Procurement passed and the car inspected: the car moves to its finance services (or to the plate step). */
    static String inspected(boolean finance) {
        String no = booked(finance);
        pass("procurement", no);
        // Inspection needs procurement to have passed first. After it, the car can move on to the
        // insurance, tax and licence tests.
        ok(api().checkCar(map("order_car_id", carOf(no), "confirm_bill_url", server.baseUrl() + "files/wechat_qr.png", "remark", "")));
        return no;
    }

    /** A new stock car submitted for entry (new_into pending); returns its chassis number. */
    static String stockCar() {
        loginSales();
        // "LSH" plus 14 zero-padded digits gives a 17-character chassis number: for example, seq
        // 1234568 gives LSH00000001234568. The engine number reuses the same counter value.
        String ch = "LSH" + String.format("%014d", ++seq);
        String id = ok(api().inventoryNewCreate("11", ch, "EN" + seq));
        ok(api().inventoryNewPost(map("inventory_id", id, "specid", "5001", "put_storage_time", "2024-05-01 10:00:00", "type", "2")));
        return ch;
    }

    static String inventoryId(String chassis) {
        loginSales();
        // Looked up by chassis number as the salesperson; the first field of the reply is the
        // inventory id.
        return ok(api().carInventoryApplyList("11", chassis, "")).get("id").getAsString();
    }

    /** Opens the approval list of a kind, searches the keyword and opens its one row's detail screen. */
    static Activity openDetail(String kind, String keyword) { return openDetail(kind, R.id.radio_button_first, keyword); }

    static Activity openDetail(String kind, int tab, String keyword) {
        // The list screen is the manager's, so the session is switched before it starts.
        loginManager();
        ApproveListActivity list = start(ApproveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveListActivity.class).putExtra("type", kind));
        list.findViewById(tab).performClick();
        // Lets the tab's own load finish before the search, so that load can't replace the search
        // results.
        settle();
        ((EditText) list.findViewById(R.id.et_search)).setText(keyword);
        list.findViewById(R.id.tv_search).performClick();
        RecyclerView rv = list.findViewById(R.id.main_list);
        // one row and the load-more footer
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(0) != null
                && rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_no) != null);
        // Tapping the row makes the list start the detail activity, which next() then builds and
        // shows.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(list);
    }

    static View findText(View v, String text) {
        // Depth-first search; only TextViews currently shown with exactly this text match. The
        // first match in child order wins.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = findText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Waits for the detail to show the record (shown), taps "审核" and decides on ApproveActivity; waits for "审核成功". */
    static ApproveActivity decide(Activity detail, String shown, boolean pass, String reason) {
        // Waits until the detail has loaded this record before looking for the button.
        waitUntil(() -> screenText(detail).contains(shown));
        RecyclerView rv = detail.findViewById(R.id.main_list);
        waitUntil(() -> {
            // the button is the last row, below the card
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return findText(detail.getWindow().getDecorView(), "审核") != null;
        });
        // The detail finishes itself when it opens ApproveActivity, as the next assertion checks.
        findText(detail.getWindow().getDecorView(), "审核").performClick();
        assertTrue(detail.isFinishing());
        ApproveActivity approve = (ApproveActivity) next(detail);
        // The first radio button is the pass choice and the second is reject. A reject with an
        // empty reason is refused, as rejectNeedsReasonAndDecidedOnceOnly shows.
        approve.findViewById(pass ? R.id.radio_button_first : R.id.radio_button_second).performClick();
        ((EditText) approve.findViewById(R.id.et_reason)).setText(reason);
        approve.findViewById(R.id.confirm).performClick();
        waitForToast("审核成功");
        assertTrue(approve.isFinishing());
        return approve;
    }

    /** The newest approval feedback row the salesperson sees. */
    static JsonObject feedback() {
        loginSales();
        // Store "11", then "1" and "10" as the paging values of the call. Only the first row is
        // read.
        return ok(api().checkFeedback("11", "1", "10")).getAsJsonArray("list").get(0).getAsJsonObject();
    }

    // ------------------------------------------------------------ J56 reg

    @Test
    public void registrationRejectedShowsReasonToSales() {
        // After a rejection, the salesperson sees the reason on the order's registration, feedback
        // status "2", and the record moved from tab "1" to tab "2".
        String no = order(false);
        decide(openDetail("reg", no), "审核中", false, "身份证不清晰");
        loginSales();
        assertEquals("4", ok(api().getBuyIdea(no, "11")).getIntentReg());
        assertEquals("身份证不清晰", ok(api().getBuyIdea(no, "11")).getApprove().getReason());
        assertEquals("2", feedback().get("status").getAsString());
        assertEquals(0, list("reg", "1", no).size());
        assertEquals(1, list("reg", "2", no).size());
    }

    // ------------------------------------------------------------ J57 loan

    @Test
    public void loanPassedCompletesTheLoan() {
        String no = signed(false);
        // The contract has to pass before a loan can be handled. The loan is then saved and
        // finished, which puts it up for approval.
        pass("contract", no);
        HttpMap loan = map("order_no", no, "loan_id", "1", "loan_amount", "10", "loan_month", "24");
        ok(api().handleLoan(loan.getBody()));
        ok(api().handleLoanFinish2(map("order_no", no, "type", "2", "loan_url", server.baseUrl() + "files/wechat_qr.png",
                "loan_real_amount", "100000", "loan_date", "2024-05-02", "loan_approve_date", "2024-05-03", "loan_enter_date", "2024-05-04")));
        decide(openDetail("loan", no), "低息贷", true, "");
        loginSales();
        assertEquals("4", ok(api().loanInfo(no, "11")).getLoanStatus());
    }

    // ------------------------------------------------------------ J58 insurance, J59 pay_tax, J60 license

    @Test
    public void insurancePassedLetsSalesCollectThePremium() {
        // insurancePost is called with steps "1" then "2", which is what leaves the insurance
        // pending. After the pass, insurance_status is expected to be 4.
        String no = inspected(true);
        String car = carOf(no);
        ok(api().insurancePost("11", car, "1"));
        ok(api().insurancePost("11", car, "2"));
        decide(openDetail("insurance", no), "平安保险天河服务部", true, "");
        loginSales();
        assertEquals(4, ok(api().insuranceInfo("11", car)).get("insurance_status").getAsInt());
    }

    @Test
    public void taxRejectedReturnsToSalesWithReason() {
        // Same two steps for the tax service. A rejection sets payment_status to 5 and puts the
        // reason under "check".
        String no = inspected(true);
        String car = carOf(no);
        ok(api().paymentPost("11", car, "1"));
        ok(api().paymentPost("11", car, "2"));
        decide(openDetail("pay_tax", no), "广州税务代办中心", false, "完税凭证缺失");
        loginSales();
        JsonObject info = ok(api().paymentInfo("11", car));
        assertEquals(5, info.get("payment_status").getAsInt());
        assertEquals("完税凭证缺失", info.getAsJsonObject("check").get("reason").getAsString());
    }

    @Test
    public void licencePassedFinishesThePlate() {
        // A plate needs the car out of stock first. The outbound request is applied for, passed,
        // and confirmed by the salesperson before the two licence steps.
        String no = inspected(false);
        String car = carOf(no);
        JsonObject info = ok(api().licenseInfo(car, "11"));
        String chassis = info.get("chassis_number").getAsString();
        ok(api().inventoryApply(map("inventory_id", info.get("inventory_id").getAsString(), "type", "2", "time", "2024-05-02 10:00:00", "reason", "上牌")));
        pass("outbound", chassis);
        // The newest apply record, here the outbound request, is the one that gets confirmed.
        String apply = ok(api().carInventoryApplyList("11", chassis, "")).getAsJsonArray("apply_list").get(0).getAsJsonObject().get("id").getAsString();
        ok(api().inventoryApplyConfirm("11", "1", apply));
        ok(api().licensePost("11", car, "1"));
        ok(api().licensePost("11", car, "2"));
        decide(openDetail("license", no), "车管所上牌代办", true, "");
        loginSales();
        assertEquals(4, ok(api().licenseInfo(car, "11")).get("apply_license").getAsInt());
    }

    // ------------------------------------------------------------ J61 receive, J62 pay

    @Test
    public void depositReceiptIsApprovedThenConfirmed() {
        // Only the registration has to pass before a deposit. The deposit receipt then takes two
        // decisions: first from the pending tab, then from the second tab.
        String no = order(false);
        pass("reg", no);
        ok(api().createOrderContract(no, "11"));
        ok(api().saveDeposit(money("order_no", no)));
        decide(openDetail("receive", no), "待审核", true, "");
        // second step, from the 待确认 tab
        decide(openDetail("receive", R.id.radio_button_second, no), "待确认", true, "");
        loginSales();
        assertEquals("4", ok(api().orderContractInfo("11", no)).getDepositPay());
        // After both steps the receipt is listed on tab "3".
        assertEquals(1, list("receive", "3", no).size());
    }

    @Test
    public void procurementPaymentRejected() {
        // Passing the procurement contract creates a procurement payment, which is then rejected
        // here. The rejection shows up in the salesperson's feedback and on tab "3".
        String no = booked(false);
        pass("procurement", no);
        decide(openDetail("pay", no), "采购定金", false, "金额有误");
        JsonObject fb = feedback();
        assertEquals("pay", fb.get("type").getAsString());
        assertEquals("金额有误", fb.get("reason").getAsString());
        assertEquals(1, list("pay", "3", no).size());
    }

    // ------------------------------------------------------------ J63 contract

    @Test
    public void contractPassedBooksTheOrder() {
        String no = signed(false);
        // Waits for the sign date in the dotted form the detail screen uses.
        decide(openDetail("contract", no), "2024.05.01", true, "");
        loginSales();
        assertEquals("4", ok(api().orderContractInfo("11", no)).getSignContract());
        assertEquals("1", feedback().get("status").getAsString());
    }

    // ------------------------------------------------------------ J64 new_into, J65 outbound, J66 into_bound

    @Test
    public void newStockPassedIsInStock() {
        String chassis = stockCar();
        // The chassis number is both the search keyword and the text the detail shows. Once
        // passed, the stock entry's status is expected to be 2.
        decide(openDetail("new_into", chassis), chassis, true, "");
        loginSales();
        assertEquals(2, ok(api().inventoryNewInfo("11", inventoryId(chassis))).getStatus());
    }

    @Test
    public void outboundRejectedShowsReason() {
        String chassis = stockCar();
        // The car must be in stock before it can be sent out.
        pass("new_into", chassis);
        ok(api().inventoryApply(map("inventory_id", inventoryId(chassis), "type", "2", "time", "2024-05-02 10:00:00", "reason", "试驾")));
        // The "|" is screenText's separator, so the label and the reason are neighbouring text
        // views.
        decide(openDetail("outbound", chassis), "出库缘由：|试驾", false, "试驾车不外借");
        loginSales();
        JsonObject apply = ok(api().carInventoryApplyList("11", chassis, "")).getAsJsonArray("apply_list").get(0).getAsJsonObject();
        JsonObject info = ok(api().inventoryApplyInfo("11", apply.get("id").getAsString()));
        assertEquals(2, info.get("status").getAsInt());
        assertEquals("试驾车不外借", info.getAsJsonObject("check").get("reason").getAsString());
    }

    @Test
    public void returnToStockPassed() {
        // A return to stock needs the car in stock, sent out, and that outbound request confirmed.
        // Only then is the type "3" request made.
        String chassis = stockCar();
        pass("new_into", chassis);
        String inv = inventoryId(chassis);
        ok(api().inventoryApply(map("inventory_id", inv, "type", "2", "time", "2024-05-02 10:00:00", "reason", "展示")));
        pass("outbound", chassis);
        JsonObject list = ok(api().carInventoryApplyList("11", chassis, ""));
        ok(api().inventoryApplyConfirm("11", "1", list.getAsJsonArray("apply_list").get(0).getAsJsonObject().get("id").getAsString()));
        ok(api().inventoryApply(map("inventory_id", inv, "type", "3", "time", "2024-05-03 10:00:00", "reason", "展示结束")));
        decide(openDetail("into_bound", chassis), "入库缘由：|展示结束", true, "");
        loginSales();
        String apply = ok(api().carInventoryApplyList("11", chassis, "")).getAsJsonArray("apply_list").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(1, ok(api().inventoryApplyInfo("11", apply)).get("status").getAsInt());
    }

    // ------------------------------------------------------------ J67 procurement

    @Test
    public void procurementContractPassedFindsTheCar() {
        // Passing the procurement contract moves procurement to "6" and leaves one pay approval on
        // tab "1".
        String no = booked(false);
        decide(openDetail("procurement", no), "订金：", true, "");
        loginSales();
        assertEquals("6", ok(api().carProcurement("11", carOf(no))).getProcurement());
        assertEquals(1, list("pay", "1", no).size());
    }

    // ------------------------------------------------------------ J54 to-do counts, J55 lists

    /** A kind's entry on the to-do tab (item_leader_list_info). */
    static View entry(Activity leader, String label) {
        // The label's grandparent is the whole entry row. If the label isn't shown, findText
        // returns null and this throws, so callers wait for the label first.
        return (View) findText(leader.getWindow().getDecorView(), label).getParent().getParent();
    }

    /** The count shown beside a kind's label on the to-do tab ("" when hidden). */
    static String count(Activity leader, String label) {
        // An empty string means the count is hidden.
        TextView num = entry(leader, label).findViewById(R.id.tv_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    @Test
    public void todoCountsMatchTheListsAndFollowDecisions() {
        // The new order ensures at least one pending registration, so before is never empty and
        // parseInt works.
        String no = order(false);
        loginManager();
        LeaderActivity leader = start(LeaderActivity.class);
        waitUntil(() -> findText(leader.getWindow().getDecorView(), "登记审核") != null);
        assertTrue(screenText(leader).contains("销售审批"));
        String before = count(leader, "登记审核");
        assertEquals(String.valueOf(list("reg", "1", "").size()), before);

        entry(leader, "登记审核").performClick();
        ApproveListActivity regs = (ApproveListActivity) next(leader);
        waitUntil(() -> screenText(regs).contains("待审批（" + before + "）"));
        assertTrue(screenText(regs).contains("登记审核"));

        // pass ends logged in as the salesperson, so the manager is restored before the tab
        // reloads.
        pass("reg", no);
        loginManager();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the first tab's fragment.
        LeaderHandleFragment tab = (LeaderHandleFragment) leader.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0");
        tab.onRefresh();
        // The count drops by one, or it is hidden when the only pending record was the one just
        // passed.
        waitUntil(() -> String.valueOf(Integer.parseInt(before) - 1).equals(count(leader, "登记审核"))
                || before.equals("1") && count(leader, "登记审核").isEmpty());
    }

    static String rows(RecyclerView rv) { return String.join("|", texts(rv)); }

    @Test
    public void listTabsAndSearch() {
        // Two fresh orders: the search must keep a and drop b, and the tab header must count only
        // the match.
        String a = order(false), b = order(false);
        loginManager();
        ApproveListActivity regs = start(ApproveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveListActivity.class).putExtra("type", "reg"));
        RecyclerView rv = regs.findViewById(R.id.main_list);
        waitUntil(() -> rows(rv).contains(a) && rows(rv).contains(b));
        assertTrue(screenText(regs).contains("待审批（" + list("reg", "1", "").size() + "）"));
        ((EditText) regs.findViewById(R.id.et_search)).setText(a);
        regs.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> rows(rv).contains(a) && !rows(rv).contains(b));
        assertTrue(screenText(regs).contains("待审批（1）"));

        // decided: gone from 待审批 on the next load, shown as 已驳回 on 已审批
        check("reg", "1", a, "2", "资料不全");
        loginManager();
        regs.onRefresh();
        waitUntil(() -> !rows(rv).contains(a));
        regs.findViewById(R.id.radio_button_second).performClick();
        waitUntil(() -> rows(rv).contains(a) && rows(rv).contains("已驳回"));
        // a decided record opens read-only, without "审核"
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = next(regs);
        waitUntil(() -> screenText(detail).contains("资料不全"));
        // A record that has already been decided opens without the decide button.
        assertEquals(null, findText(detail.getWindow().getDecorView(), "审核"));

        // receive and pay have a third tab, the second one reads 待确认
        ApproveListActivity receipts = start(ApproveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveListActivity.class).putExtra("type", "receive"));
        // Only receive and pay lists show a third tab; their second tab's count matches list tab
        // "2".
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.radio_button_third).getVisibility());
        assertTrue(screenText(receipts).contains("收款单"));
        receipts.findViewById(R.id.radio_button_second).performClick();
        waitUntil(() -> screenText(receipts).contains("待确认（" + list("receive", "2", "").size() + "）"));
    }

    // ------------------------------------------------------------ ApproveActivity rules

    @Test
    public void rejectNeedsReasonAndDecidedOnceOnly() {
        String no = order(false);
        // The id goes into the intent as an int, the way the detail screen passes it to
        // ApproveActivity.
        int id = list("reg", "1", no).get(0).getAsJsonObject().get("id").getAsInt();
        loginManager();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApproveActivity.class).putExtra("id", id).putExtra("type", "reg");
        ApproveActivity approve = start(ApproveActivity.class, intent);
        approve.findViewById(R.id.radio_button_second).performClick();
        approve.findViewById(R.id.confirm).performClick();
        assertEquals("请输入驳回原因", lastToast());
        settle();
        // The refused reject sent nothing, so the record is still pending.
        assertEquals(1, list("reg", "1", no).size());

        pass("reg", no);
        loginManager();
        ApproveActivity late = start(ApproveActivity.class, intent);
        // Confirming a record that was already decided shows the "already handled" toast and
        // leaves the screen open.
        late.findViewById(R.id.confirm).performClick();
        waitForToast("该审批已处理");
        assertFalse(late.isFinishing());
    }
}
