/*
 * Robolectric tests that drive the car-on-order form (BuyCarActivity) and its extra-charge screens
 * through real taps, then read back through Api what the server stored. Static helpers build
 * fixture data with the app's own Api calls, launch screens and follow the intents those screens
 * start. launch keeps each ActivityController so back and pickModel can drive lifecycle steps and
 * onNewIntent on the same instance. open keeps the intent that started a child so returnTo can
 * hand the child's result back. The helpers rely on the inherited settle and waitUntil so that
 * pending UI work and network replies finish before each check.
 */
package com.cytenix.fxcar.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.buycar.parm.BuyCarParm;
import com.cytenix.fxcar.choice.ChoiceCarActivity;
import com.cytenix.fxcar.choice.ChoiceSeriesActivity;
import com.cytenix.fxcar.custom.InsureChoiceActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.util.HttpMap;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** J30 (a car on an order) and J31 (its extra charges). A tall screen lets every list row lay out. */
@Config(qualifiers = "w400dp-h4000dp")
public class OrderCarJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers (also used by DocumentJobsTest)

    private static final Map<Activity, Intent> started = new IdentityHashMap<>();
    /**
     * started, declared just above, maps a child screen to the intent that opened it; controllers
     * maps every launched screen to its controller. Both compare keys by identity and are static,
     * so entries stay for the whole test run.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();

    /** A new customer and an order for them, made through the app's own Api as the sales screens do. */
    public static String newOrder(String name) {
        // The phone number is "137" plus eight digits taken from the clock in microseconds modulo
        // 10^8, left-padded by %08d (1234 becomes 00001234). Values therefore wrap every 100
        // seconds, and calls made at different microseconds within that window get different
        // numbers.
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        // blockingFirst waits for the reply, so the customer exists before the order that refers
        // to it is created.
        String customerId = Api.getApi().addCustom(name, phone, "11").blockingFirst().getData().getId();
        HttpMap map = HttpMap.init();
        map.put("customer_id", customerId);
        return Api.getApi().orderCreate(map).blockingFirst().getData().get("order_no").getAsString();
    }

    /** A car (速腾 200TSI, no insurance) on the order, saved with the app's own BuyCarParm body; returns its id. */
    public static String newOrderCar(String orderNo) {
        BuyCarParm parm = new BuyCarParm();
        parm.setOrderNo(orderNo);
        parm.setCarId("1");
        parm.setIsInsurance("0");
        parm.setIsBusiness("0");
        // The new car's id is the response data itself, turned into a string.
        return Api.getApi().saveOrderCar(parm.getBody()).blockingFirst().getData().toString();
    }

    public static JsonObject orderCarInfo(String id) {
        return Api.getApi().getOrderCarInfo("11", id).blockingFirst().getData();
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is laid out and bound, so
        // the helper waits for it. The tall screen in @Config keeps rows far down the list
        // attached.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts a job's first screen, keeping its controller for back(). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is showing before
        // settle lets its first loads finish.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        settle();
        // Kept so that back() and pickModel can later drive this exact instance.
        controllers.put(c.get(), c);
        return c.get();
    }

    /** Starts the screen the given one started last, remembering the intent for returnTo(). */
    public static Activity open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened once; a second open with no new start fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = launch(type, intent);
            // Remembered so returnTo can pass the same intent back when delivering the result.
            started.put(a, intent);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to a screen: it is stopped and started again, so onStart reloads. */
    public static void back(Activity a) {
        // Only screens made by launch or open have a controller here. The stop and restart
        // sequence is what makes screens that reload in onStart fetch again.
        controllers.get(a).pause().stop().restart().resume();
        settle();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void returnTo(Activity from, Activity child) {
        // The child must already have called finish, otherwise its result is not final.
        assertTrue(child.isFinishing());
        // The intent that opened the child is passed back, so Robolectric can match it to the
        // request that from made with startActivityForResult.
        shadowOf(from).receiveResult(started.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The window of the dialog fragment shown last. */
    public static View dialog(FragmentActivity a) {
        settle();
        List<Fragment> list = a.getSupportFragmentManager().getFragments();
        // Walks the fragments from the last one added, so the newest DialogFragment with a live
        // Dialog is returned; dialog fragments without a Dialog are skipped.
        for (int i = list.size() - 1; i >= 0; i--)
            if (list.get(i) instanceof DialogFragment && ((DialogFragment) list.get(i)).getDialog() != null)
                return ((DialogFragment) list.get(i)).getDialog().getWindow().getDecorView();
        throw new AssertionError("no dialog");
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. Buttons and edit
     * texts also match, since they extend TextView. It returns null if nothing matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    public static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no view with text " + text);
        v.performClick();
        // settle lets the click's dialogs, intents or requests run before the caller checks
        // anything.
        settle();
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static String text(View root, int id) {
        // The id must name a TextView or a subclass; any other view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ BuyCarActivity

    private static BuyCarActivity buyCar(String orderNo, String id) {
        // Without id the form starts a new car; with id it loads that saved car.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarActivity.class).putExtra("orderNo", orderNo);
        if (id != null) intent.putExtra("id", id);
        return launch(BuyCarActivity.class, intent);
    }

    /**
     * The tests use the form list's rows this way: 0 holds the model picker, 1 the form fields, 2
     * the save button and, when editing a saved car, 3 the delete button.
     */
    private static View form(BuyCarActivity buy) {
        return row(buy.findViewById(R.id.main_list), 1);
    }

    private static void save(BuyCarActivity buy) {
        tap(row(buy.findViewById(R.id.main_list), 2).findViewById(R.id.confirm));
    }

    /**
     * 选择车型 → ChoiceSeriesActivity (速腾) → ChoiceCarActivity (first model). ChoiceCarActivity starts
     * BuyCarActivity again with the model; being singleTask (manifest), the existing screen takes it
     * in onNewIntent, which Robolectric does not route by itself.
     */
    private static void pickModel(BuyCarActivity buy) {
        tap(row(buy.findViewById(R.id.main_list), 0).findViewById(R.id.confirm));
        Activity series = open(buy);
        assertTrue(series instanceof ChoiceSeriesActivity);
        RecyclerView seriesList = series.findViewById(R.id.main_list);
        // The series list loads over the network, so the tap waits until it has rows.
        waitUntil(() -> seriesList.getAdapter().getItemCount() > 0);
        tap(row(seriesList, 0));
        Activity cars = open(series);
        assertTrue(cars instanceof ChoiceCarActivity);
        RecyclerView carList = cars.findViewById(R.id.main_list);
        waitUntil(() -> carList.getAdapter().getItemCount() > 0);
        // The first child of the first row's ll_layout is the first model of the series.
        tap(((ViewGroup) row(carList, 0).findViewById(R.id.ll_layout)).getChildAt(0));
        Intent back = shadowOf(cars).getNextStartedActivity();
        assertEquals(BuyCarActivity.class.getName(), back.getComponent().getClassName());
        // The captured intent is delivered to the kept controller, so the form already on screen,
        // with its state, receives the model instead of a second BuyCarActivity.
        controllers.get(buy).newIntent(back);
        settle();
    }

    private static void pickColours(BuyCarActivity buy, String body, String inner) {
        // ll_layout_1 opens the body-colour choices and ll_layout_2 the interior ones; each choice
        // is clicked by its text in the dialog that opens.
        tap(form(buy).findViewById(R.id.ll_layout_1));
        click(dialog(buy), body);
        tap(form(buy).findViewById(R.id.ll_layout_2));
        click(dialog(buy), inner);
    }

    /** BoutiqueActivity: the given item names on the given tabs (1 精品, 2 服务, 3 其他). */
    private static void pickBoutique(BuyCarActivity buy, String... tabAndNames) {
        tap(form(buy).findViewById(R.id.ll_boutique));
        Activity boutique = open(buy);
        assertTrue(boutique instanceof BoutiqueActivity);
        RecyclerView list = boutique.findViewById(R.id.main_list);
        // Index 0 is a placeholder so that tab numbers 1 to 3 index the array directly; for
        // example "2" checks radio_button_second.
        int[] tabs = {0, R.id.radio_button_first, R.id.radio_button_second, R.id.radio_button_third};
        // tabAndNames must come in pairs, a tab number then an item name; an odd count would read
        // past the end.
        for (int i = 0; i < tabAndNames.length; i += 2) {
            ((RadioButton) boutique.findViewById(tabs[Integer.parseInt(tabAndNames[i])])).setChecked(true);
            String name = tabAndNames[i + 1];
            // Checking a tab reloads the list, so the helper waits for the named item before
            // tapping it.
            waitUntil(() -> withText(list, name) != null);
            for (int p = 0; p < list.getAdapter().getItemCount(); p++)
                if (withText(row(list, p), name) != null) tap(row(list, p).findViewById(R.id.fl_background));
        }
        // The save button is the list's last row.
        int last = list.getAdapter().getItemCount() - 1;
        tap(row(list, last).findViewById(R.id.confirm));
        returnTo(buy, boutique);
    }

    private static String stringOf(JsonObject o, String key) {
        // A JSON null becomes a Java null. The key must be present, since a missing key gives null
        // from get().
        return o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    // ------------------------------------------------------------------ J30

    @Test
    public void addsEditsAndDeletesACarOnAnOrder() {
        loginSales();
        String orderNo = newOrder("购车甲");
        BuyCarActivity buy = buyCar(orderNo, null);
        // The empty form shows the model picker with its prompt.
        assertTrue(screenText(buy).contains("购买车辆|选择车型"));

        pickModel(buy);
        assertTrue(screenText(buy).contains("速腾|速腾 2023款 200TSI 舒适版"));
        pickColours(buy, "深海蓝", "黑色");
        tap(form(buy).findViewById(R.id.ll_layout_4));
        click(dialog(buy), "2周内");
        pickBoutique(buy, "1", "脚垫", "2", "隔热膜");
        assertEquals("脚垫 | 隔热膜", text(form(buy), R.id.tv_tip_3));
        assertEquals("共2项", text(form(buy), R.id.tv_boutique));

        tap(form(buy).findViewById(R.id.ll_insure_touch));
        Activity insure = open(buy);
        assertTrue(insure instanceof InsureChoiceActivity);
        RecyclerView insurers = insure.findViewById(R.id.main_list);
        waitUntil(() -> insurers.getAdapter().getItemCount() > 0);
        assertTrue(screenText(insure).contains("保险服务商|广东省广州市"));
        tap(row(insurers, 0));
        returnTo(buy, insure);
        assertEquals("平安保险天河服务部", text(form(buy), R.id.tv_insure));

        ((EditText) form(buy).findViewById(R.id.et_worth_money)).setText("118000");
        ((EditText) form(buy).findViewById(R.id.et_insure_money)).setText("5000");
        ((EditText) form(buy).findViewById(R.id.et_remark)).setText("周末提车");
        save(buy);
        waitForToast("保存成功");
        // A successful save closes the form.
        assertTrue(buy.isFinishing());

        // the server has the car; naked price + insurance + the two boutique items (500 + 2000)
        List<BuyCarBean> cars = Api.getApi().getOrderCars("11", orderNo).blockingFirst().getData();
        assertEquals(1, cars.size());
        String id = cars.get(0).getId();
        JsonObject info = orderCarInfo(id);
        assertEquals("深海蓝", stringOf(info, "color"));
        assertEquals("黑色", stringOf(info, "inner_color"));
        // The 2周内 choice is stored as use_time "1".
        assertEquals("1", stringOf(info, "use_time"));
        assertEquals("周末提车", stringOf(info, "remark"));
        // 125500.00 is 118000 + 5000 + 500 + 2000.
        assertEquals("125500.00", stringOf(info, "buy_price"));

        // edit: the form reads the saved car back; a new body colour is saved
        BuyCarActivity edit = buyCar(orderNo, id);
        // The delete label appears only when the form is editing a saved car, so it marks the load
        // as finished.
        waitUntil(() -> screenText(edit).contains("删除"));
        String shown = screenText(edit);
        for (String s : new String[]{"速腾 2023款 200TSI 舒适版", "深海蓝", "黑色", "脚垫 | 隔热膜", "2周内", "118000", "平安保险天河服务部", "5000", "周末提车"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // The body-colour row is tapped only after the saved colour shows, so the new pick is not
        // overwritten by the load.
        waitUntil(() -> withText(form(edit), "深海蓝") != null);
        tap(form(edit).findViewById(R.id.ll_layout_1));
        click(dialog(edit), "极地白");
        save(edit);
        waitForToast("保存成功");
        assertEquals("极地白", stringOf(orderCarInfo(id), "color"));

        // delete, after the confirmation dialog
        BuyCarActivity del = buyCar(orderNo, id);
        // Row 3 exists only when editing and holds the delete button.
        tap(row(del.findViewById(R.id.main_list), 3).findViewById(R.id.confirm));
        View confirm = dialog(del);
        assertTrue(texts(confirm).contains("您确定要删除这辆车吗？"));
        click(confirm, "确定");
        waitForToast("删除成功");
        assertTrue(del.isFinishing());
        assertTrue(Api.getApi().getOrderCars("11", orderNo).blockingFirst().getData().isEmpty());
    }

    @Test
    public void carFormChecksShowTheirMessages() {
        loginSales();
        String orderNo = newOrder("购车乙");
        BuyCarActivity buy = buyCar(orderNo, null);
        // Each save below meets the next missing field, in this order: model, body colour,
        // interior colour, boutique items, insurer.
        save(buy);
        assertEquals("请选择车型", lastToast());
        tap(form(buy).findViewById(R.id.ll_layout_1));
        // The colour picker refuses to open before a model is chosen.
        assertEquals("请先选择车型", lastToast());

        pickModel(buy);
        save(buy);
        assertEquals("请选择车身颜色", lastToast());
        tap(form(buy).findViewById(R.id.ll_layout_1));
        click(dialog(buy), "深海蓝");
        save(buy);
        assertEquals("请选择内饰颜色", lastToast());
        tap(form(buy).findViewById(R.id.ll_layout_2));
        click(dialog(buy), "米色");
        save(buy);
        assertEquals("请选择精品", lastToast());

        // the boutique picker refuses an empty pick and stays open
        tap(form(buy).findViewById(R.id.ll_boutique));
        Activity boutique = open(buy);
        RecyclerView list = boutique.findViewById(R.id.main_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Saving with nothing picked shows a toast and does not finish the picker.
        tap(row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.confirm));
        assertEquals("请选择精品", lastToast());
        assertFalse(boutique.isFinishing());
        tap(row(list, 1).findViewById(R.id.fl_background));
        // Picking the item in row 1 updates the count on the save button in row 2.
        assertEquals("保存（共1项）", text(row(list, 2), R.id.confirm));
        tap(row(list, 2).findViewById(R.id.confirm));
        returnTo(buy, boutique);

        // insurance is on by default and needs an insurer; with it off the car saves
        save(buy);
        assertEquals("请选择保险公司", lastToast());
        ((Switch) form(buy).findViewById(R.id.switch_insure)).setChecked(false);
        // With the switch off the insurer check is skipped and the save goes through.
        save(buy);
        waitForToast("保存成功");
        String id = Api.getApi().getOrderCars("11", orderNo).blockingFirst().getData().get(0).getId();
        JsonObject info = orderCarInfo(id);
        assertEquals("0", stringOf(info, "is_insurance"));
        assertEquals("米色", stringOf(info, "inner_color"));
        assertEquals("120700.00", stringOf(info, "buy_price")); // no naked price typed: the catalogue's 119900 + 行车记录仪 800
    }

    // ------------------------------------------------------------------ J31

    @Test
    public void maintainsTheExtraChargesOfAnOrderCar() {
        loginSales();
        String orderNo = newOrder("购车丙");
        BuyCarActivity buy = buyCar(orderNo, null);
        pickModel(buy);
        ((Switch) form(buy).findViewById(R.id.switch_insure)).setChecked(false);
        ((Switch) form(buy).findViewById(R.id.switch_other)).setChecked(true);
        // before the first save, 费用明细 saves the car and opens its charges
        tap(form(buy).findViewById(R.id.ll_other_touch));
        // Tapping 费用明细 saves the car first and only then starts the charges screen, so the test
        // waits for that start before reading the new car's id from the server.
        waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
        String carId = Api.getApi().getOrderCars("11", orderNo).blockingFirst().getData().get(0).getId();
        OtherPriceListActivity charges = (OtherPriceListActivity) open(buy);
        // The charges screen gets the id of the car that was just saved.
        assertEquals(carId, charges.getIntent().getStringExtra("id"));
        assertTrue(screenText(charges).contains("其他收费项"));

        tap(charges.findViewById(R.id.tv_add));
        Activity add = open(charges);
        // The add form checks the name before the amount.
        tap(add.findViewById(R.id.confirm));
        assertEquals("请输入名称", lastToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("上牌加急费");
        tap(add.findViewById(R.id.confirm));
        assertEquals("请输入金额", lastToast());
        ((EditText) add.findViewById(R.id.et_price)).setText("300");
        tap(add.findViewById(R.id.confirm));
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        // back() runs the stop and restart sequence, so the list fetches again and shows the new
        // charge.
        back(charges);
        // Amounts are shown with two decimals and a trailing 元.
        assertTrue(screenText(charges).contains("上牌加急费|300.00元"));

        tap(charges.findViewById(R.id.tv_add));
        Activity add2 = open(charges);
        ((EditText) add2.findViewById(R.id.et_name)).setText("临牌费");
        ((EditText) add2.findViewById(R.id.et_price)).setText("50");
        tap(add2.findViewById(R.id.confirm));
        waitUntil(add2::isFinishing);
        back(charges);

        // edit the first charge: the form reads it back
        RecyclerView list = charges.findViewById(R.id.main_list);
        // Rows follow the order the charges were added, so row 0 is the first charge.
        tap(row(list, 0));
        Activity edit = open(charges);
        waitUntil(() -> "上牌加急费".equals(text(edit.getWindow().getDecorView(), R.id.et_name)));
        assertEquals("300.00", text(edit.getWindow().getDecorView(), R.id.et_price));
        ((EditText) edit.findViewById(R.id.et_price)).setText("350");
        tap(edit.findViewById(R.id.confirm));
        waitUntil(edit::isFinishing);
        back(charges);
        assertTrue(screenText(charges).contains("上牌加急费|350.00元|临牌费|50.00元"));

        // delete the second one
        tap(row(list, 1));
        Activity del = open(charges);
        // When an existing charge is opened, the cancel button is visible and deletes it.
        assertEquals(View.VISIBLE, del.findViewById(R.id.cancel).getVisibility());
        tap(del.findViewById(R.id.cancel));
        waitForToast("删除成功");
        back(charges);
        assertFalse(screenText(charges).contains("临牌费"));

        // the car now exists: 费用明细 opens the list for a result, and back shows the total
        tap(form(buy).findViewById(R.id.ll_other_touch));
        // The car now has an id, so this time the list is opened for a result.
        OtherPriceListActivity again = (OtherPriceListActivity) open(buy);
        waitUntil(() -> screenText(again).contains("350.00元"));
        // Pressing back finishes the list with its total as the result, which returnTo hands to
        // the form.
        again.onBackPressed();
        returnTo(buy, again);
        // Only the 350.00 charge is left after the delete, so the total is 350.00.
        assertEquals("合计350.00元", text(form(buy), R.id.tv_other));
        assertNotNull(orderCarInfo(carId).get("other_charges"));

        // saving the form then updates that car instead of adding another
        pickColours(buy, "深海蓝", "黑色");
        pickBoutique(buy, "1", "脚垫");
        save(buy);
        waitForToast("保存成功");
        // The form kept the car's id from the first save, so the server still holds a single car
        // for the order.
        assertEquals(1, Api.getApi().getOrderCars("11", orderNo).blockingFirst().getData().size());
    }
}
