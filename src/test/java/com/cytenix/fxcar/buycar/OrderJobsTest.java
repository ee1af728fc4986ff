/*
 * Robolectric tests for the order screens: a customer's order list, the all-orders list with its
 * status tabs and a network-failure retry, the main screen's to-do tab, the six-row order hub with
 * its gated steps and cancelling, and the intention registration card with its car, buyer and
 * document sections. Orders, intentions and payments are prepared through Api and OrderFlow before
 * any screen starts. Results are then read from the screens or the intents they start. Some
 * helpers share names with OrderCarJobsTest's but work differently: dialog returns the fragment's
 * own view rather than its window, and clickText clicks every match rather than the first.
 */
package com.cytenix.fxcar.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.buycar.contract.ContractSignActivity;
import com.cytenix.fxcar.buycar.contract.OrderFlow;
import com.cytenix.fxcar.buycar.order.OrderCarPayActivity;
import com.cytenix.fxcar.buycar.order.OrderProgressActivity;
import com.cytenix.fxcar.buycar.order.ProgressInfoActivity;
import com.cytenix.fxcar.buycar.order.TailPayActivity;
import com.cytenix.fxcar.custom.IntentionConversionActivity;
import com.cytenix.fxcar.custom.IntentionInfoActivity;
import com.cytenix.fxcar.custom.IntentionRegisterActivity;
import com.cytenix.fxcar.handle.HandleFragment;
import com.cytenix.fxcar.handle.IndentListActivity;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.util.HttpMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J23 a customer's orders, J27 all my orders, J28 an order's steps and cancelling, J29 the purchase intention. */
@Config(qualifiers = "w400dp-h4000dp")
public class OrderJobsTest extends AppTestBase {

    static String newCustomer(String name) {
        // The "139" prefix differs from the "137" used in OrderCarJobsTest, so phones from the two
        // helpers never collide. The other eight digits are clock microseconds modulo 10^8,
        // zero-padded.
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        return Api.getApi().addCustom(name, phone, "11").blockingFirst().getData().getId();
    }

    /** A car-viewing intention, as AddIntentionActivity saves it. */
    static void newIntention(String customerId, String carId) {
        HttpMap map = HttpMap.init();
        map.put("customer_id", customerId);
        map.put("car_id", carId);
        map.put("buy_type", "1");
        map.put("pay_type", "2");
        // The reply is not used; blockingFirst only makes the intention exist before the caller
        // goes on.
        Api.getApi().seeCarIntention(map).blockingFirst();
    }

    static String newOrder(String customerId) {
        HttpMap map = HttpMap.init();
        map.put("customer_id", customerId);
        return Api.getApi().orderCreate(map).blockingFirst().getData().get("order_no").getAsString();
    }

    static View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the first n rows (a load-more footer may follow them). */
    static List<String> rows(RecyclerView list, int n) {
        // Waits until the list has at least n items, row n-1 is bound and has text, and row 0 is
        // not the empty view with 暂无数据. This keeps a list that still shows its placeholder from
        // being read as rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.findViewHolderForAdapterPosition(n - 1) != null
                && !texts(list.findViewHolderForAdapterPosition(n - 1).itemView).isEmpty()
                && !texts(list.findViewHolderForAdapterPosition(0).itemView).contains("暂无数据"));
        List<String> out = new ArrayList<>();
        // Each row becomes its texts joined with "|", as the assertions below expect.
        for (int i = 0; i < n; i++) out.add(String.join("|", texts(row(list, i))));
        return out;
    }

    /** The view of the dialog fragment showing on top of the screen. */
    static View dialog(FragmentActivity a) {
        settle();
        View top = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) top = f.getView();
        if (top == null) throw new AssertionError("no dialog");
        return top;
    }

    static void clickText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return;
        }
        // The search goes on after a match, so every view with that text in the tree gets clicked.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) clickText(((android.view.ViewGroup) v).getChildAt(i), text);
    }

    static Intent open(Class<? extends Activity> type, String key, String value) {
        // Builds an intent carrying one string extra; it only builds it and starts nothing.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    @Test
    public void j23_customersOrdersAndANewOrder() {
        loginSales();
        String customer = newCustomer("订单客户甲");
        OrderListActivity orders = start(OrderListActivity.class, open(OrderListActivity.class, "customId", customer));
        RecyclerView list = orders.findViewById(R.id.main_list);
        // no orders yet, and no viewing intention: "add" creates the order and opens it
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(!screenText(orders).contains("订单客户甲"));
        orders.findViewById(R.id.add).performClick();
        // Creating the order is a network call, so the hub starts only after the reply; the test
        // waits for that start.
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        IntentionInfoActivity info = (IntentionInfoActivity) next(orders);
        String orderNo = info.getIntent().getStringExtra("orderNo");
        waitUntil(() -> screenText(info).contains("订单客户甲"));
        assertTrue(screenText(info).contains(orderNo));

        // A new list screen is started so it loads the order made above.
        OrderListActivity again = start(OrderListActivity.class, open(OrderListActivity.class, "customId", customer));
        RecyclerView list2 = again.findViewById(R.id.main_list);
        String row = rows(list2, 1).get(0);
        assertTrue(row, row.contains("订单客户甲") && row.contains(orderNo));
        row(list2, 0).performClick();
        assertEquals(orderNo, next(again).getIntent().getStringExtra("orderNo"));

        // with a viewing intention, "add" goes to the conversion screen instead
        newIntention(customer, "1");
        again.findViewById(R.id.add).performClick();
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Reading the intent consumes it; its extras are checked without starting the screen.
        Intent conv = shadowOf(again).getNextStartedActivity();
        assertEquals(IntentionConversionActivity.class.getName(), conv.getComponent().getClassName());
        assertEquals(customer, conv.getStringExtra("customId"));
    }

    @Test
    public void j28_orderStepsGatedThenCancelled() {
        loginSales();
        String customer = newCustomer("订单客户乙");
        String orderNo = newOrder(customer);
        IntentionInfoActivity info = start(IntentionInfoActivity.class, open(IntentionInfoActivity.class, "orderNo", orderNo));
        RecyclerView steps = info.findViewById(R.id.main_list);
        // The hub has six rows: the five steps and, in row 5, the cancel button.
        waitUntil(() -> steps.getAdapter().getItemCount() == 6);
        assertTrue(screenText(info).contains("订单客户乙"));

        // gates[i] is the message step i shows on a new order. Index 0 is null because step 0 is
        // open and starts registration instead of showing a dialog.
        String[] gates = {null, "请先完成意向登记", "请先完成合同签订", "未满足结算条件", "请先完成发起订车"};
        for (int i = 1; i < 5; i++) {
            row(steps, i).findViewById(R.id.fl_background).performClick();
            View d = dialog(info);
            assertTrue(String.join("|", texts(d)), texts(d).contains(gates[i]));
            // Each gate dialog is closed before the next step is tapped, so dialog() finds the new
            // one.
            d.findViewById(R.id.confirm).performClick();
        }
        row(steps, 0).findViewById(R.id.fl_background).performClick();
        // Consuming this intent clears it, so the null check at the end proves that the cancelled
        // order started nothing new.
        Intent reg = shadowOf(info).getNextStartedActivity();
        assertEquals(IntentionRegisterActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals(orderNo, reg.getStringExtra("orderNo"));

        info.findViewById(R.id.tv_copy).performClick();
        waitForToast("订单号已复制");

        // cancel: the dialog, the call, the toast, and the order reloaded as cancelled
        row(steps, 5).findViewById(R.id.cancel).performClick();
        View d = dialog(info);
        assertTrue(texts(d).contains("合同签订前可取消订单，确定取消订单吗？"));
        d.findViewById(R.id.confirm).performClick();
        waitForToast("订单取消成功");
        settle();
        // After cancelling, the hub reloads and hides the cancel button.
        assertEquals(View.GONE, row(steps, 5).findViewById(R.id.cancel).getVisibility());
        row(steps, 0).findViewById(R.id.fl_background).performClick();
        assertTrue(texts(dialog(info)).contains("该订单已取消，已无法操作"));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void j27_allMyOrdersByStatusAndTheOrderCarTab() throws Exception {
        loginSales();
        String open = newOrder(newCustomer("全部订单甲"));
        String cancelled = newOrder(newCustomer("全部订单乙"));
        // Cancelled through Api before the list opens, so both orders are in place for the first
        // load.
        Api.getApi().orderCancel(cancelled, "11").blockingFirst();
        IndentListActivity list = start(IndentListActivity.class);
        RecyclerView rows = list.findViewById(R.id.main_list);
        waitUntil(() -> screenText(list).contains(open));
        assertTrue(!screenText(list).contains(cancelled));
        assertTrue(rows(rows, 1).get(0).contains("全部订单甲"));
        ((android.widget.RadioButton) list.findViewById(R.id.radio_button_third_1)).setChecked(true);
        waitUntil(() -> screenText(list).contains(cancelled));
        assertTrue(!screenText(list).contains(open));
        row(rows, 0).performClick();
        assertEquals(cancelled, shadowOf(list).getNextStartedActivity().getStringExtra("orderNo"));

        // with the network down a refresh stops spinning and the footer offers to load again
        int closedPort;
        // Binding to port 0 gets a free port from the system. Closing the socket leaves nothing
        // listening there, so requests to it fail to connect.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The refresh below has to fail, so the base URL property points at the closed port until
        // it is set back before the retry.
        System.setProperty("fxcar.base_url", "http://127.0.0.1:" + closedPort + "/");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = list.findViewById(R.id.main_refresh);
        // The spinner is turned on by hand because onRefresh is called directly rather than
        // through a pull gesture.
        refresh.setRefreshing(true);
        list.onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        // After the failure the load-more footer is the adapter's last item, and it is a TextView.
        View footer = row(rows, rows.getAdapter().getItemCount() - 1);
        assertEquals("加载失败，点击重试", ((android.widget.TextView) footer).getText().toString());
        System.setProperty("fxcar.base_url", server.baseUrl());
        // Tapping the failed footer asks for the page again; with the server back, the list ends
        // with the no-more-data footer.
        tap(footer);
        waitUntil(() -> "没有更多数据了".equals(((android.widget.TextView) row(rows, rows.getAdapter().getItemCount() - 1)).getText().toString()));
        assertTrue(screenText(list).contains(cancelled));

        // the to-do tab: orders in progress, then the order cars
        MainActivity main = start(MainActivity.class);
        // the bottom bar is the pager's sibling (HandleFragment's own tabs reuse the radio ids)
        ((android.view.ViewGroup) main.findViewById(R.id.vp_main).getParent()).getChildAt(1).findViewById(R.id.radio_button_second).performClick();
        View handle = null;
        // The view of HandleFragment, found among the main screen's fragments, holds the to-do
        // list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HandleFragment) handle = f.getView();
        RecyclerView todo = handle.findViewById(R.id.main_list);
        waitUntil(() -> texts(todo).toString().contains(open));
        assertTrue(rows(todo, 1).get(0).contains("订单金额："));
        row(todo, 0).performClick();
        assertEquals(open, shadowOf(main).getNextStartedActivity().getStringExtra("orderNo"));
    }

    /** An order whose contract, deposit and down payment have passed: its car is booked. */
    static String bookedOrder() {
        // Starting from an order that OrderFlow signs, a down payment of 50000 is saved and
        // approved, which books the order's car.
        String orderNo = OrderFlow.signed("2", null);
        HttpMap m = HttpMap.init();
        m.put("order_no", orderNo);
        m.put("pay_time", "2024-05-02 10:00:00");
        m.put("pay_type", "1");
        m.put("down_payment_amount", "50000");
        OrderFlow.call(Api.getApi().saveDownPayment(m));
        OrderFlow.approve("receive", orderNo);
        return orderNo;
    }

    @Test
    public void j27_j28_aBookedOrderShowsItsCarAndOpensItsSteps() {
        String orderNo = bookedOrder();
        // The car id is read before any screen starts, to check the intent that opening the order
        // car sends.
        String carId = OrderFlow.carIdOf(orderNo);
        MainActivity main = start(MainActivity.class);
        ((android.view.ViewGroup) main.findViewById(R.id.vp_main).getParent()).getChildAt(1).findViewById(R.id.radio_button_second).performClick();
        View handle = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HandleFragment) handle = f.getView();
        RecyclerView todo = handle.findViewById(R.id.main_list);
        waitUntil(() -> texts(todo).toString().contains(orderNo));
        // the order-car type: the first tap reloads, the second opens its filter (我的期车 / 全部期车)
        handle.findViewById(R.id.radio_button_type_second).performClick();
        // settle lets the first tap's reload finish before the list is checked.
        settle();
        waitUntil(() -> texts(todo).toString().contains(orderNo));
        assertTrue(rows(todo, 1).get(0), rows(todo, 1).get(0).contains("车型信息：|速腾 2023款 200TSI 舒适版"));
        row(todo, 0).performClick();
        Intent progress = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgressInfoActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(carId, progress.getStringExtra("id"));
        // The second tap on the same type shows the car-status filter.
        handle.findViewById(R.id.radio_button_type_second).performClick();
        assertEquals(View.VISIBLE, handle.findViewById(R.id.rg_car_status).getVisibility());

        // the order hub: every step opens, and the order can no longer be cancelled
        IntentionInfoActivity info = start(IntentionInfoActivity.class, open(IntentionInfoActivity.class, "orderNo", orderNo));
        RecyclerView steps = info.findViewById(R.id.main_list);
        waitUntil(() -> steps.getAdapter().getItemCount() == 6);
        // Every step shows its state; 0/1 is the order-car progress for the one car.
        assertTrue(screenText(info), screenText(info).contains("意向登记|已登记|合同签订|已完成|发起订车|已完成|尾款缴清|待支付|订车进度|0/1"));
        assertEquals(View.GONE, row(steps, 5).findViewById(R.id.cancel).getVisibility());
        // screens[i] is the screen step i opens. Each intent is consumed when checked, so every
        // wait sees only the start caused by its own click.
        Class<?>[] screens = {IntentionRegisterActivity.class, ContractSignActivity.class, OrderCarPayActivity.class, TailPayActivity.class, OrderProgressActivity.class};
        for (int i = 0; i < 5; i++) {
            row(steps, i).findViewById(R.id.fl_background).performClick();
            waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static void restart(org.robolectric.android.controller.ActivityController<?> c) {
        // The same lifecycle sequence as OrderCarJobsTest.back, but on a controller held by the
        // test, so the screen fetches again.
        c.pause().stop().restart().resume();
        settle();
    }

    /** A document of the order, saved as DataUploadActivity saves it. */
    static void saveIdCardFront(String orderNo) {
        // One image named 正面 whose data is a file URL under the Api base URL.
        com.cytenix.fxcar.bean.DataInfoBean image = new com.cytenix.fxcar.bean.DataInfoBean();
        image.setName("正面");
        image.setData(Api.getBaseUrl() + "files/front.png");
        com.cytenix.fxcar.buycar.data.DataUploadParm parm = new com.cytenix.fxcar.buycar.data.DataUploadParm();
        parm.setStore_id("11");
        parm.setOrder_no(orderNo);
        parm.setType("1");
        parm.setData_id("1");
        parm.setContent(java.util.Collections.singletonList(image));
        // Saved through Api while the screen is open; the screen shows it only after the next
        // restart.
        OrderFlow.call(Api.getApi().saveOrderCertData(parm.getBody()));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void j29_registerThePurchaseIntentionAndSubmitIt() {
        loginSales();
        String customer = newCustomer("意向登记甲");
        newIntention(customer, "1");
        String orderNo = newOrder(customer);
        // Built by hand rather than through start so the test keeps the controller for restart.
        org.robolectric.android.controller.ActivityController<IntentionRegisterActivity> c =
                org.robolectric.Robolectric.buildActivity(IntentionRegisterActivity.class, open(IntentionRegisterActivity.class, "orderNo", orderNo)).setup();
        IntentionRegisterActivity reg = c.get();
        RecyclerView card = reg.findViewById(R.id.main_list);
        waitUntil(() -> screenText(reg).contains("未开始"));
        // tv_context_3 reads 0 before the intention joins the order and 1 after.
        assertEquals("0", text(row(card, 0), R.id.tv_context_3));

        // no car yet: the car section goes to the viewing intentions, which join the order
        row(card, 0).findViewById(R.id.ll_layout_1).performClick();
        IntentionConversionActivity conv = (IntentionConversionActivity) next(reg);
        // The car section opens the conversion screen with isAll set to "1".
        assertEquals("1", conv.getIntent().getStringExtra("isAll"));
        RecyclerView intentions = conv.findViewById(R.id.main_list);
        // Waits for two rows: row 0 is the intention to pick and row 1 holds the confirm button.
        rows(intentions, 2);
        row(intentions, 0).performClick();
        row(intentions, 1).findViewById(R.id.confirm).performClick();
        waitForToast("添加成功");
        // The card shows the change only after the restart makes it fetch again.
        restart(c);
        waitUntil(() -> "1".equals(text(row(card, 0), R.id.tv_context_3)));

        // the car section: its cars, the pay type and purchase type taken from the intention, and a service fee
        row(card, 0).findViewById(R.id.ll_layout_1).performClick();
        BuyCarInfoActivity carInfo = (BuyCarInfoActivity) next(reg);
        // The single car row shows the model, dashes for the unset colours and the signing price
        // 119900.00.
        assertEquals("[速腾|速腾 2023款 200TSI 舒适版|车身-、内饰-|签单价：119900.00]", rows(carInfo.findViewById(R.id.main_list), 1).toString());
        assertEquals("全款", text(carInfo.getWindow().getDecorView(), R.id.tv_pay_type));
        assertEquals("新购", text(carInfo.getWindow().getDecorView(), R.id.tv_buy_type));
        carInfo.findViewById(R.id.ll_service_fee).performClick();
        // The service-fee choice is clicked by its text in the dialog that opens.
        clickText(dialog(carInfo), "收取服务费");
        carInfo.findViewById(R.id.confirm).performClick();
        waitForToast("保存成功");
        assertTrue(carInfo.isFinishing());
        restart(c);

        // the buyer
        row(card, 0).findViewById(R.id.ll_layout_2).performClick();
        BuyPersonInfoActivity person = (BuyPersonInfoActivity) next(reg);
        assertEquals("意向登记甲", ((EditText) person.findViewById(R.id.et_person_name)).getText().toString());
        ((EditText) person.findViewById(R.id.et_person_name)).setText("王五");
        ((EditText) person.findViewById(R.id.et_phone)).setText("13900001111");
        ((android.widget.RadioButton) person.findViewById(R.id.radio_button_second)).setChecked(true);
        // Clearing earlier toasts keeps the 保存成功 from the car section from satisfying the wait for
        // this save.
        org.robolectric.shadows.ShadowToast.reset();
        person.findViewById(R.id.confirm).performClick();
        waitForToast("保存成功");
        restart(c);
        waitUntil(() -> "王五".equals(text(row(card, 0), R.id.tv_context_4)));
        View form = row(card, 0);
        // tv_context_1 joins pay type and service fee with "/", and radio_button_second shows as 女
        // in tv_context_7.
        assertEquals("全款/收取服务费|新购|13900001111|女", text(form, R.id.tv_context_1) + "|" + text(form, R.id.tv_context_2) + "|"
                + text(form, R.id.tv_context_5) + "|" + text(form, R.id.tv_context_7));

        // submit for review: the record turns read-only
        row(card, 1).findViewById(R.id.confirm).performClick();
        waitForToast("提交成功");
        waitUntil(() -> screenText(reg).contains("审核中"));
        // After submitting, the card has one row: the submit row is gone.
        assertEquals(1, card.getAdapter().getItemCount());
        row(card, 0).findViewById(R.id.ll_layout_3).performClick();
        // With no documents collected, the document section only shows a toast.
        waitForToast("未收集到客户资料");
        row(card, 0).findViewById(R.id.ll_layout_2).performClick();
        PersonInfoActivity read = (PersonInfoActivity) next(reg);
        assertEquals("王五|13900001111", text(read.getWindow().getDecorView(), R.id.tv_name) + "|" + text(read.getWindow().getDecorView(), R.id.tv_phone));
        row(card, 0).findViewById(R.id.ll_layout_1).performClick();
        // While the record is under review, the car section opens read-only with isSee "1".
        assertEquals("1", next(reg).getIntent().getStringExtra("isSee"));

        // documents collected meanwhile show read-only
        saveIdCardFront(orderNo);
        restart(c);
        // The document saved through Api shows in tv_data after the restart.
        waitUntil(() -> "身份证".equals(text(row(card, 0), R.id.tv_data)));
        row(card, 0).findViewById(R.id.ll_layout_3).performClick();
        Activity docs = next(reg);
        assertTrue(docs instanceof com.cytenix.fxcar.buycar.data.DataInfoActivity);
        List<String> items = rows(docs.findViewById(R.id.main_list), 2);
        // Row 0 counts the one uploaded image, and the second document type is still empty.
        assertTrue(items.toString(), items.get(0).startsWith("身份证|已上传1张") && items.get(1).startsWith("驾驶证|未上传"));
    }

    @Test
    public void j29_checksOfTheSectionsAndARejectedRegistration() {
        loginSales();
        String orderNo = newOrder(newCustomer("意向登记乙"));
        org.robolectric.android.controller.ActivityController<IntentionRegisterActivity> c =
                org.robolectric.Robolectric.buildActivity(IntentionRegisterActivity.class, open(IntentionRegisterActivity.class, "orderNo", orderNo)).setup();
        IntentionRegisterActivity reg = c.get();
        RecyclerView card = reg.findViewById(R.id.main_list);
        // The card is ready when both rows are bound and row 1 holds the submit button.
        waitUntil(() -> card.getAdapter().getItemCount() == 2 && row(card, 1).findViewById(R.id.confirm) != null);
        // no car: the server refuses the submission
        row(card, 1).findViewById(R.id.confirm).performClick();
        // Submitting with no car is refused by the server, and its message shows as a toast.
        waitForToast("请先添加购买车辆");

        // the buyer's checks
        row(card, 0).findViewById(R.id.ll_layout_2).performClick();
        BuyPersonInfoActivity person = (BuyPersonInfoActivity) next(reg);
        ((EditText) person.findViewById(R.id.et_person_name)).setText("");
        person.findViewById(R.id.confirm).performClick();
        waitForToast("请输入姓名");
        ((EditText) person.findViewById(R.id.et_person_name)).setText("赵六");
        ((EditText) person.findViewById(R.id.et_phone)).setText("1234");
        person.findViewById(R.id.confirm).performClick();
        waitForToast("请输入正确的手机号");
        ((android.widget.RadioButton) person.findViewById(R.id.rb_business)).setChecked(true);
        assertEquals(View.VISIBLE, person.findViewById(R.id.ll_business).getVisibility());
        person.findViewById(R.id.confirm).performClick();
        waitForToast("请输入企业名称");

        // a car, but no purchase type yet
        HttpMap car = HttpMap.init();
        car.put("order_no", orderNo);
        car.put("car_id", "3");
        // The car is added through Api without a purchase type, so the car section's save still
        // fails.
        OrderFlow.call(Api.getApi().addCarToOrder(car));
        restart(c);
        waitUntil(() -> "1".equals(text(row(card, 0), R.id.tv_context_3)));
        row(card, 0).findViewById(R.id.ll_layout_1).performClick();
        BuyCarInfoActivity carInfo = (BuyCarInfoActivity) next(reg);
        carInfo.findViewById(R.id.confirm).performClick();
        waitForToast("请选择购买类型");

        // submitted and rejected: the reason shows and the record can be edited again
        OrderFlow.call(Api.getApi().submitOrderIdea("11", orderNo));
        // Submitted and rejected through Api with a reason, without going through the screen.
        OrderFlow.reject("reg", orderNo, "身份证不清晰");
        restart(c);
        waitUntil(() -> screenText(reg).contains("已驳回"));
        assertTrue(screenText(reg), screenText(reg).contains("身份证不清晰　审核人：李娜"));
        // A rejected record is back to two rows, with the submit row shown again.
        assertEquals(2, card.getAdapter().getItemCount());
    }
}
