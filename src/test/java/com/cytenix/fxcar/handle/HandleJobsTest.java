/*
 * Exercises the main screen's to-do tab, the approval feedback list and the viewing and
 * maintenance booking screens under Robolectric as the sales user, on a 360dp by 1600dp screen
 * configuration. Test data arrives two ways: decidedNewCar pushes a new-car stock draft through
 * Api and has the manager decide it, and booking writes a record straight into the test server's
 * "bookings" collection. Screens are started with the Intents the list screens themselves produce.
 * back() replays the lifecycle of returning to an activity, so a detail screen reloads after its
 * cancel screen finishes.
 */
package com.cytenix.fxcar.handle;

import static com.cytenix.fxcar.stock.StockJobsTest.call;
import static com.cytenix.fxcar.stock.StockJobsTest.clickText;
import static com.cytenix.fxcar.stock.StockJobsTest.tap;
import static com.cytenix.fxcar.stock.StockJobsTest.waitShows;
import static com.cytenix.fxcar.stock.StockJobsTest.launch;
import static com.cytenix.fxcar.stock.StockJobsTest.managerDecides;
import static com.cytenix.fxcar.stock.StockJobsTest.newChassis;
import static com.cytenix.fxcar.stock.StockJobsTest.row;
import static com.cytenix.fxcar.stock.StockJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.util.HttpMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs J49–J52: the to-do tab, approval feedback, viewing/test-drive and maintenance bookings. */
@Config(qualifiers = "w360dp-h1600dp")
public class HandleJobsTest extends AppTestBase {
    /**
     * Seeded from the clock so booking data differs between runs, and shared by every test in the
     * class. If seq is 1234, a booking bumps it to 1235 and uses order_no YY20241235, phone
     * 13900001235 and plate 粤B1235.
     */
    private static int seq = (int) (System.currentTimeMillis() % 10000);

    @Before
    public void asSales() {
        // Runs before every test, so each one starts from a sales login.
        loginSales();
    }

    /** A stock draft of the sales user submitted for new_into and decided by the manager. */
    private static String decidedNewCar(boolean pass, String reason) {
        String chassis = newChassis();
        // The create call returns the inventory id; the engine number is "EH" plus the chassis
        // tail from index 11.
        String id = call(Api.getApi().inventoryNewCreate("11", chassis, "EH" + chassis.substring(11)));
        HttpMap m = HttpMap.init();
        m.put("inventory_id", id);
        m.put("specid", "5004");
        m.put("put_storage_time", "2024-03-01 10:00:00");
        m.put("type", "2");
        call(Api.getApi().inventoryNewPost(m));
        // The draft has to be posted before the manager can decide it under the new_into type; the
        // decision is what the feedback list later shows.
        managerDecides("new_into", chassis, pass, reason);
        return id;
    }

    /** A booking a customer made (mini program) at store 11; returns its id. */
    private static String booking(String kind, String name) {
        // Incremented first, so two bookings in one test still get distinct order numbers, phones
        // and plates.
        seq++;
        // Phone digits use seq modulo 10000 padded to four places, so seq 10000 yields
        // 13900000000. With time 1 and that date, the viewing list shows 2024-04-02 上午.
        return server.add("bookings", "{\"kind\":\"" + kind + "\",\"store_id\":\"11\",\"order_no\":\"YY2024" + seq + "\",\"date\":\"2024-04-02\","
                + "\"time\":1,\"spec_name\":\"凯美瑞 2024款 2.0E 精英版\",\"name\":\"" + name + "\",\"phone\":\"1390000" + String.format("%04d", seq % 10000)
                + "\",\"licence_plate\":\"粤B" + seq + "\",\"run_km\":\"8000\",\"reason\":\"\",\"status\":0,\"created_at\":\"2024-04-01 10:00:00\"}");
    }

    private static <T extends Activity> ActivityController<T> back(ActivityController<T> c) {
        // The same sequence an activity goes through when the user comes back to it; the settle
        // lets any reload it triggers finish.
        c.pause().stop().restart().start().resume();
        AppTestBase.settle();
        return c;
    }

    // ------------------------------------------------------------ J49

    /** The main screen's bottom tab at this index (the pages inside the pager reuse the same ids). */
    public static View bottomTab(View v, int index) {
        // The search stops at the ViewPager, so only the bottom bar's rg_main is matched; the
        // result is null if none is found.
        if (v instanceof androidx.viewpager.widget.ViewPager) return null;
        if (v.getId() == R.id.rg_main) return ((ViewGroup) v).getChildAt(index);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = bottomTab(((ViewGroup) v).getChildAt(i), index);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void j49_todoTabShowsOrdersFeedbackAndTheMenu() {
        // One approved car ensures the feedback tab has at least one row.
        decidedNewCar(true, "");
        MainActivity main = start(MainActivity.class);
        tap(bottomTab(main.getWindow().getDecorView(), 1));
        HandleFragment handle = null;
        // If several HandleFragments are attached, the last one wins; if there is none, handle
        // stays null and the next line fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HandleFragment) handle = (HandleFragment) f;
        View root = handle.getView();
        RecyclerView list = root.findViewById(R.id.main_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rg_type).getVisibility());
        // the order pages asked for at the list's end have all come, so none lands on the next tab
        for (int n = -1; n != list.getAdapter().getItemCount(); settle()) n = list.getAdapter().getItemCount();

        // The second type shows the approval feedback and hides the rg_type filter.
        tap(root.findViewById(R.id.radio_button_second));
        waitShows(main, "新车入库");
        assertEquals(View.GONE, root.findViewById(R.id.rg_type).getVisibility());
        View first = row(list, 0);
        assertEquals("已通过", ((android.widget.TextView) first.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("凯美瑞 2024款 2.0E 精英版", ((android.widget.TextView) first.findViewById(R.id.tv_car_context)).getText().toString());

        settle(); // the next page asked for at the list's end has come
        tap(root.findViewById(R.id.radio_button_third));
        waitShows(main, "生日提醒");
        // Viewing and maintenance both open MaintainListActivity and differ only by the isSee
        // extra, which is true for 预约看车 alone.
        String[][] menu = {{"预约看车", MaintainListActivity.class.getName()}, {"预约保养", MaintainListActivity.class.getName()},
                {"客户回访", VisitListActivity.class.getName()}, {"生日提醒", BirthdayActivity.class.getName()}};
        for (String[] item : menu) {
            clickText(main, item[0]);
            // Taking the Intent removes it, so each loop pass reads the one its own tap started.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(item[1], opened.getComponent().getClassName());
            assertEquals(item[0].equals("预约看车"), opened.getBooleanExtra("isSee", false));
        }
    }

    // ------------------------------------------------------------ J50

    @Test
    public void j50_approvalFeedbackListsTheManagersDecisions() {
        decidedNewCar(true, "");
        // The rejection is made second so that it is the newest entry, expected in row 0 above the
        // approved one.
        String rejected = decidedNewCar(false, "合格证照片不清晰");
        ApprovalActivity approval = start(ApprovalActivity.class);
        RecyclerView list = approval.findViewById(R.id.main_list);
        // Both rows and the rejected status must be loaded before the rows are read.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2 && shows(approval, "已驳回"));
        assertTrue(shows(approval, "审批反馈"));
        View newest = row(list, 0), before = row(list, 1);
        assertEquals("新车入库", ((android.widget.TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已驳回", ((android.widget.TextView) newest.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已通过", ((android.widget.TextView) before.findViewById(R.id.tv_status)).getText().toString());
        newest.performClick(); // the row's skip type leads nowhere for stock approvals
        settle();
        assertEquals(null, shadowOf(approval).getNextStartedActivity());
        // the rejected car's archive shows the reason and the reviewer
        assertEquals("合格证照片不清晰", call(Api.getApi().inventoryNewInfo("11", rejected)).getCheck().getReason());
    }

    // ------------------------------------------------------------ J51, J52

    @Test
    public void j51_viewingBookingIsAcceptedStartedAndFinished() {
        // The name uses seq before booking() increments it, so the name and the phone suffix
        // differ by one.
        String name = "看车客户" + seq;
        String id = booking("see", name);
        MaintainListActivity bookings = start(MaintainListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintainListActivity.class).putExtra("isSee", true));
        waitShows(bookings, name);
        assertTrue(shows(bookings, "预约看车") && shows(bookings, "2024-04-02 上午"));
        // Viewing bookings show the slot but no plate; maintenance bookings in j52 show the 粤B
        // plate.
        assertFalse(shows(bookings, "粤B"));
        // A booking row's text is the name, a space, then the phone, so the full string is rebuilt
        // to tap it.
        clickText(bookings, name + " " + bookingPhone(bookings, name));
        Intent open = shadowOf(bookings).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("id"));
        assertTrue(open.getBooleanExtra("isSee", false));
        MaintainActivity detail = start(MaintainActivity.class, open);
        // The status goes 待接单, then 待服务 after accepting, 服务中 after starting and 已完成 after
        // finishing; 取消订单 is offered before service starts and gone after.
        waitShows(detail, "待接单", "确定接单");
        assertTrue(shows(detail, "福鑫汽车天河店") && shows(detail, "取消订单"));
        clickText(detail, "复制");
        assertEquals("订单号已复制成功", lastToast());
        clickText(detail, "确定接单");
        waitForToast("提交成功");
        waitShows(detail, "待服务", "开始服务");
        clickText(detail, "开始服务");
        waitShows(detail, "服务中", "完成服务");
        assertFalse(shows(detail, "取消订单"));
        clickText(detail, "完成服务");
        waitShows(detail, "已完成");
        assertFalse(shows(detail, "取消订单"));

        // The finished booking is listed under radio_button_four and drops out of
        // radio_button_first.
        tap(bookings.findViewById(R.id.radio_button_four));
        waitShows(bookings, name);
        tap(bookings.findViewById(R.id.radio_button_first));
        waitUntil(() -> !shows(bookings, name));
    }

    /** The phone shown after the name on a booking row. */
    private static String bookingPhone(Activity a, String name) {
        // Returns whatever follows the first text that starts with the name and a space. For
        // "看车客户1234 13900001235" that is 13900001235; with no such text, an AssertionError is
        // thrown.
        for (String t : AppTestBase.texts(a.getWindow().getDecorView())) if (t.startsWith(name + " ")) return t.substring(name.length() + 1);
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void j51_cancellingNeedsAReason() {
        String name = "试驾客户" + seq;
        String id = booking("see", name);
        // Launched through a controller so back(c) can later bring the detail to the foreground
        // again.
        ActivityController<MaintainActivity> c = launch(MaintainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintainActivity.class).putExtra("id", id).putExtra("isSee", true));
        MaintainActivity detail = c.get();
        clickText(detail, "取消订单");
        MaintainCancelActivity cancel = start(MaintainCancelActivity.class, shadowOf(detail).getNextStartedActivity());
        tap(cancel.findViewById(R.id.confirm));
        // An empty reason is refused before any request is sent.
        assertEquals("请输入取消原因", lastToast());
        ((EditText) cancel.findViewById(R.id.et_reason)).setText("客户改期");
        settle();
        tap(cancel.findViewById(R.id.confirm));
        waitForToast("取消成功");
        assertTrue(cancel.isFinishing());
        // Replays the return to the detail screen so that it reloads and shows the store's
        // cancellation with its reason.
        back(c);
        waitShows(detail, "门店取消：客户改期");
        assertFalse(shows(detail, "确定接单"));
    }

    @Test
    public void j52_maintenanceBookingIsAcceptedThenCancelled() {
        String name = "保养客户" + seq;
        String id = booking("upkeep", name);
        // Without the isSee extra the list shows maintenance bookings.
        MaintainListActivity bookings = start(MaintainListActivity.class);
        waitShows(bookings, name);
        assertTrue(shows(bookings, "预约保养") && shows(bookings, "粤B"));
        clickText(bookings, name + " " + bookingPhone(bookings, name));
        Intent open = shadowOf(bookings).getNextStartedActivity();
        // The default here is true, so the check passes only if the list put isSee false
        // explicitly.
        assertFalse(open.getBooleanExtra("isSee", true));
        ActivityController<MaintainActivity> c = launch(MaintainActivity.class, open);
        MaintainActivity detail = c.get();
        // The booking's run_km of 8000 is shown as 8000公里.
        waitShows(detail, "8000公里", "确定接单");
        clickText(detail, "确定接单");
        waitForToast("提交成功");
        waitShows(detail, "待服务");
        clickText(detail, "取消订单");
        MaintainCancelActivity cancel = start(MaintainCancelActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) cancel.findViewById(R.id.et_reason)).setText("配件未到");
        tap(cancel.findViewById(R.id.confirm));
        waitForToast("取消成功");
        back(c);
        waitShows(detail, "门店取消", "配件未到");
        // The cancelled booking shows up under radio_button_five.
        tap(bookings.findViewById(R.id.radio_button_five));
        waitShows(bookings, name);
        assertEquals(id, open.getStringExtra("id"));
    }
}
