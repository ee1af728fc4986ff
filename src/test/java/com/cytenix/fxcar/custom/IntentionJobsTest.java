/*
 * Drives the customer-intention screens under Robolectric as a signed-in sales user, then checks
 * both what the screens show and what the server holds afterwards. The static helpers seed
 * intentions straight through Api for store "11" and read intentions and order cars back with
 * blocking calls, so each check sees the server state left by the last screen action. The UI tests
 * open IntentionConversionActivity, AddIntentionActivity and the car pickers in the order a user
 * would, passing each started Intent on to the next activity. The conversion tests check that
 * selected intentions become cars of an order; for a new order they also check that the intentions
 * are gone from the customer's list.
 */
package com.cytenix.fxcar.custom;

import static com.cytenix.fxcar.custom.CustomerJobsTest.click;
import static com.cytenix.fxcar.custom.CustomerJobsTest.clickInDialog;
import static com.cytenix.fxcar.custom.CustomerJobsTest.data;
import static com.cytenix.fxcar.custom.CustomerJobsTest.dialogText;
import static com.cytenix.fxcar.custom.CustomerJobsTest.find;
import static com.cytenix.fxcar.custom.CustomerJobsTest.intent;
import static com.cytenix.fxcar.custom.CustomerJobsTest.newCustomer;
import static com.cytenix.fxcar.custom.CustomerJobsTest.rowView;
import static com.cytenix.fxcar.custom.CustomerJobsTest.uniquePhone;
import static com.cytenix.fxcar.custom.CustomerJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.bean.CustomBean;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.bean.SeriesBean;
import com.cytenix.fxcar.choice.ChoiceCarActivity;
import com.cytenix.fxcar.choice.ChoiceSeriesActivity;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.network.Api;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J21 (viewing intentions) and J22 (intentions into a purchase order). */
public class IntentionJobsTest extends AppTestBase {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a sales login.
        loginSales();
    }

    static List<IntentionBean> intentions(String customId) {
        // Blocks on the first emission of the intention query, so a caller sees the list as it
        // stands right after a screen's save or delete.
        return Api.getApi().getSeeCarIntention("0", customId, "11").blockingFirst().getData();
    }

    /** A viewing intention saved through the server, as AddIntentionActivity sends it. */
    static void newIntention(String customId, String carId, String buyType, String payType) {
        // The fixed colours and remark set here are what editThenDeleteAnIntention later expects
        // the edit form to show: 极地白, 黑色 and 想要全景天窗.
        Map<String, Object> map = new HashMap<>();
        map.put("store_id", "11");
        map.put("customer_id", customId);
        map.put("car_id", carId);
        map.put("buy_type", buyType);
        map.put("pay_type", payType);
        map.put("money_status", "1");
        map.put("use_time", "0");
        map.put("color", "极地白");
        map.put("color_value", "#FFFFFF");
        map.put("inner_color", "黑色");
        map.put("inner_color_value", "#000000");
        map.put("remark", "想要全景天窗");
        // Blocking here means the intention exists on the server before the test opens any screen
        // that lists it.
        Api.getApi().seeCarIntention(map).blockingFirst();
    }

    static List<BuyCarBean> orderCars(String orderNo) {
        // Returns the cars attached to an order number, read from store "11"; the J22 tests count
        // these to confirm a conversion.
        return Api.getApi().getOrderCars("11", orderNo).blockingFirst().getData();
    }

    /** Picks an option of one of the intention form's rows (ll_layout_n of the row at position). */
    static void choose(Activity activity, RecyclerView rows, int position, int layoutId, String option) {
        // Taps the row's option area, which opens a dialog, then taps the option with that text.
        // The activity must be a FragmentActivity or the cast fails.
        click(rowView(rows, position).findViewById(layoutId));
        clickInDialog((androidx.fragment.app.FragmentActivity) activity, option);
    }

    static String field(RecyclerView rows, int position, int id) {
        // The view under that id must be a TextView; EditText passes too, which is how the remark
        // field is read.
        return ((TextView) rowView(rows, position).findViewById(id)).getText().toString();
    }

    /**
     * Climbs parents until one has a click listener. In J21 the matching car text sits inside the
     * clickable row, so tapping the text alone would do nothing. Some ancestor must carry a
     * listener for the loop to stop.
     */
    static View clickableAncestor(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    // ------------------------------------------------------------ J21

    @Test
    public void j21RegisterIntentionFromTheCustomerCard() {
        // The tail of a fresh phone number, from index 7 on, keeps the customer name distinct
        // between runs.
        CustomBean c = newCustomer("意向" + uniquePhone().substring(7));
        CustomInfoActivity card = start(CustomInfoActivity.class, intent(CustomInfoActivity.class, "customId", c.getId()));
        click(card, R.id.tv_intention);
        // next() takes the activity that the card started from its tv_intention tap.
        IntentionConversionActivity list = (IntentionConversionActivity) next(card);
        assertTrue(screenText(list).contains("看车意向"));
        click(list, R.id.add);

        // AddIntentionActivity stays open while the car is chosen, and gets it back through onNewIntent
        ActivityController<AddIntentionActivity> controller = Robolectric.buildActivity(AddIntentionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // Lets the form's rows bind before they are counted.
        settle();
        AddIntentionActivity add = controller.get();
        RecyclerView rows = add.findViewById(R.id.main_list);
        // The empty form has three rows, and the save button in row 2 first refuses with "请选择车型"
        // because no car has been chosen yet.
        assertEquals(3, data(rows).size());
        click(rowView(rows, 2).findViewById(R.id.confirm));
        assertEquals("请选择车型", lastToast());

        click(rowView(rows, 0).findViewById(R.id.confirm));
        // The series picker starts only after a later step, so the test waits until an Intent is
        // queued.
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        ChoiceSeriesActivity series = (ChoiceSeriesActivity) next(add);
        RecyclerView seriesList = series.findViewById(R.id.main_list);
        // The series list loads asynchronously; the index lookup stays below 0 until 速腾 arrives.
        waitUntil(() -> find(seriesList, o -> "速腾".equals(((SeriesBean) o).getName())) >= 0);
        click(rowView(seriesList, find(seriesList, o -> "速腾".equals(((SeriesBean) o).getName()))));
        ChoiceCarActivity cars = (ChoiceCarActivity) next(series);
        RecyclerView carList = cars.findViewById(R.id.main_list);
        waitUntil(() -> data(carList).size() > 0);
        click(clickableAncestor(withText(rowView(carList, 0), "速腾 2023款 280TSI 豪华版")));
        // The picker's outgoing Intent is handed to the still-open form as a new Intent, the way
        // the app returns the chosen car.
        controller.newIntent(shadowOf(cars).getNextStartedActivity());
        settle();

        // Choosing a car adds a fourth row, which moves the save button from row 2 to row 3
        // (clicked below).
        assertEquals(4, data(rows).size());
        assertTrue(String.join("|", texts(rowView(rows, 0))).contains("速腾 2023款 280TSI 豪华版"));
        choose(add, rows, 1, R.id.ll_layout_1, "深海蓝");
        choose(add, rows, 1, R.id.ll_layout_2, "米色");
        ((EditText) rowView(rows, 1).findViewById(R.id.et_remark)).setText("周末来试驾");
        choose(add, rows, 2, R.id.ll_layout_1, "新购");
        choose(add, rows, 2, R.id.ll_layout_2, "贷款");
        choose(add, rows, 2, R.id.ll_layout_3, "已到位");
        choose(add, rows, 2, R.id.ll_layout_4, "2周~1个月");
        assertEquals("米色", field(rows, 1, R.id.tv_context_2));
        assertEquals(View.VISIBLE, rowView(rows, 1).findViewById(R.id.car_view_1).getVisibility());
        click(rowView(rows, 3).findViewById(R.id.confirm));
        waitForToast("保存成功");
        // Saving a new intention starts MainActivity; the edit test instead sees the form finish.
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        List<IntentionBean> saved = intentions(c.getId());
        assertEquals(1, saved.size());
        JsonObject info = Api.getApi().getSeeCarIntentionInfo("11", saved.get(0).getId()).blockingFirst().getData();
        // The UI choices map to codes as follows: 新购 to buy_type "1", 贷款 to pay_type "1", 已到位 to
        // money_status "1", 2周~1个月 to use_time "2", and 深海蓝 to #1E3A5F.
        assertEquals("2", info.get("car_id").getAsString());
        assertEquals("深海蓝", info.get("color").getAsString());
        assertEquals("#1E3A5F", info.get("color_value").getAsString());
        assertEquals("米色", info.get("inner_color").getAsString());
        assertEquals("1", info.get("buy_type").getAsString());
        assertEquals("1", info.get("pay_type").getAsString());
        assertEquals("1", info.get("money_status").getAsString());
        assertEquals("2", info.get("use_time").getAsString());
        assertEquals("周末来试驾", info.get("remark").getAsString());

        // the intention list shows it on return
        Intent again = intent(IntentionConversionActivity.class, "customId", c.getId(), "isCustom", "1");
        // Reopening with isCustom "1" gives the plain list mode, whose rows join purchase type and
        // payment with a full-width space.
        IntentionConversionActivity shown = start(IntentionConversionActivity.class, again);
        waitUntil(() -> screenText(shown).contains("速腾 2023款 280TSI 豪华版"));
        assertTrue(screenText(shown).contains("新购　贷款"));
    }

    @Test
    public void editThenDeleteAnIntention() {
        CustomBean c = newCustomer("改意向" + uniquePhone().substring(7));
        // Car "3" with buyType "2" and payType "1" appears in the form as 迈腾 2023款 330TSI 领先型, 增购
        // and 贷款.
        newIntention(c.getId(), "3", "2", "1");
        Intent open = intent(IntentionConversionActivity.class, "customId", c.getId(), "isCustom", "1");
        IntentionConversionActivity list = start(IntentionConversionActivity.class, open);
        RecyclerView intentionRows = list.findViewById(R.id.main_list);
        waitUntil(() -> data(intentionRows).size() == 1);
        click(rowView(intentionRows, 0));
        AddIntentionActivity edit = (AddIntentionActivity) next(list);
        RecyclerView rows = edit.findViewById(R.id.main_list);
        // An existing intention opens with five rows, one more than a new one, and row 4 holds the
        // delete button.
        waitUntil(() -> data(rows).size() == 5);
        assertTrue(String.join("|", texts(rowView(rows, 0))).contains("迈腾 2023款 330TSI 领先型"));
        assertEquals("极地白", field(rows, 1, R.id.tv_context_1));
        assertEquals("黑色", field(rows, 1, R.id.tv_context_2));
        assertEquals("增购", field(rows, 2, R.id.tv_context_1));
        assertEquals("贷款", field(rows, 2, R.id.tv_context_2));
        assertEquals("想要全景天窗", field(rows, 1, R.id.et_remark));
        // Switching to 全款 turns pay_type into "2", while buy_type stays "2" and the untouched
        // remark survives.
        choose(edit, rows, 2, R.id.ll_layout_2, "全款");
        choose(edit, rows, 1, R.id.ll_layout_2, "米色");
        click(rowView(rows, 3).findViewById(R.id.confirm));
        waitForToast("保存成功");
        // Saving an edit finishes the form rather than starting MainActivity.
        assertTrue(edit.isFinishing());
        IntentionBean changed = intentions(c.getId()).get(0);
        assertEquals("2", changed.getPayType());
        assertEquals("2", changed.getBuyType());
        assertEquals("想要全景天窗", Api.getApi().getSeeCarIntentionInfo("11", changed.getId()).blockingFirst().getData().get("remark").getAsString());

        // Reopening by id proves that the inner-colour change was stored.
        AddIntentionActivity again = start(AddIntentionActivity.class, intent(AddIntentionActivity.class, "id", changed.getId(), "customId", c.getId()));
        RecyclerView rows2 = again.findViewById(R.id.main_list);
        waitUntil(() -> data(rows2).size() == 5);
        assertEquals("米色", field(rows2, 1, R.id.tv_context_2));
        click(rowView(rows2, 4).findViewById(R.id.confirm));
        assertTrue(dialogText(again).contains("删除的数据不能恢复，你确认要删除吗？"));
        // Only after the confirm dialog is accepted does the delete request go out; the list is
        // then empty.
        clickInDialog(again, "确定");
        waitForToast("删除成功");
        assertTrue(again.isFinishing());
        assertEquals(0, intentions(c.getId()).size());
    }

    // ------------------------------------------------------------ J22

    @Test
    public void j22PickedIntentionsBecomeANewOrder() {
        CustomBean c = newCustomer("转化" + uniquePhone().substring(7));
        // Two intentions are created for cars "1" and "4".
        newIntention(c.getId(), "1", "1", "2");
        newIntention(c.getId(), "4", "1", "2");
        // Without isCustom the screen is in conversion mode: one row per intention plus a footer
        // row, hence three items.
        IntentionConversionActivity conv = start(IntentionConversionActivity.class, intent(IntentionConversionActivity.class, "customId", c.getId()));
        RecyclerView rows = conv.findViewById(R.id.main_list);
        waitUntil(() -> data(rows).size() == 3);
        assertTrue(screenText(conv).contains("意向转化"));
        Button confirm = (Button) rowView(rows, 2).findViewById(R.id.confirm);
        assertEquals("生成订单", confirm.getText().toString());
        click(confirm);
        // With nothing checked, the footer button refuses to create an order.
        assertEquals("请选择意向车辆", lastToast());

        // Tapping a row toggles its checkbox; both intentions are selected here.
        click(rowView(rows, 0));
        click(rowView(rows, 1));
        assertTrue(((CheckBox) rowView(rows, 1).findViewById(R.id.cb_select)).isChecked());
        click(rowView(rows, 2).findViewById(R.id.confirm));
        waitUntil(() -> shadowOf(conv).peekNextStartedActivity() != null);
        Activity order = next(conv);
        assertTrue(order instanceof IntentionInfoActivity);
        // The new order's number arrives as the orderNo extra of the started
        // IntentionInfoActivity.
        String orderNo = order.getIntent().getStringExtra("orderNo");
        assertEquals(c.getId(), order.getIntent().getStringExtra("customId"));
        assertTrue(conv.isFinishing());

        List<BuyCarBean> cars = orderCars(orderNo);
        assertEquals(2, cars.size());
        // Both intentions move into the order, so the customer has none left.
        assertEquals(0, intentions(c.getId()).size());
        waitUntil(() -> screenText(order).contains(orderNo));
    }

    @Test
    public void pickedIntentionJoinsAnExistingOrder() {
        CustomBean c = newCustomer("加车" + uniquePhone().substring(7));
        Map<String, Object> map = new HashMap<>();
        map.put("store_id", "11");
        map.put("customer_id", c.getId());
        // An empty order is created first, so that the screen adds to it instead of making a new
        // one.
        String orderNo = Api.getApi().orderCreate(map).blockingFirst().getData().get("order_no").getAsString();
        newIntention(c.getId(), "3", "3", "1");
        // Passing orderNo with isAll "1" turns the footer button into "加入订单"; with one intention
        // the list has two items.
        IntentionConversionActivity conv = start(IntentionConversionActivity.class,
                intent(IntentionConversionActivity.class, "customId", c.getId(), "orderNo", orderNo, "isAll", "1"));
        RecyclerView rows = conv.findViewById(R.id.main_list);
        waitUntil(() -> data(rows).size() == 2);
        assertEquals("加入订单", ((Button) rowView(rows, 1).findViewById(R.id.confirm)).getText().toString());
        click(rowView(rows, 0));
        click(rowView(rows, 1).findViewById(R.id.confirm));
        waitForToast("添加成功");
        assertTrue(conv.isFinishing());
        assertEquals(1, orderCars(orderNo).size());
        // Car "3" is the same model the edit test shows, so the single order car carries that
        // name.
        assertEquals("迈腾 2023款 330TSI 领先型", orderCars(orderNo).get(0).getName());
    }
}
