/*
 * Drives the stock screens as a sales user who has granted camera and storage permissions. The
 * tests create a car's draft and fill its archive, browse and search stock, and apply for stock
 * out and in. Server state is set up and read back directly through Api with call. Manager
 * approvals go through managerDecides, which signs in as the manager and returns to the sales
 * login in a finally block. Each started intent is launched by hand with launch, and results or
 * new intents are handed back to the waiting activity through the shadow or the controller.
 */
package com.cytenix.fxcar.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.HttpBean;
import com.cytenix.fxcar.bean.InventoryInfoBean;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.util.HttpMap;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J45–J48: new car into stock, browse, search, stock-out/in applications. */
@Config(qualifiers = "w360dp-h1600dp")
public class StockJobsTest extends AppTestBase {

    @Before
    public void asSales() {
        // Runs before each test, so every test works under the sales login with these permissions
        // already granted.
        loginSales();
        // the user has let the app use the camera and the storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ------------------------------------------------------------ helpers (also used by the handle/report tests)

    private static long serial = System.nanoTime() % 100000000L;

    /** A fresh 17-character chassis number. */
    public static String newChassis() {
        // Increments the shared serial, multiplies it by 7919 and keeps 14 digits, zero-padded
        // after "LTS": serial 5 gives 39595, so "LTS00000000039595". The serial starts from
        // nanoTime, so runs differ, and the product stays far below the range of a long.
        return String.format("LTS%014d", ++serial * 7919 % 100000000000000L);
    }

    /** A tap, then the replies and the debounce reset are let through. */
    public static void tap(View v) {
        v.performClick();
        // The settle after the click is what lets a following tap pass the debounce.
        settle();
    }

    /** Waits until the screen shows all these texts; on time-out says what it shows. */
    public static void waitShows(Activity a, String... texts) {
        try {
            // All texts must appear in screenText at the same poll; on time-out the error is
            // replaced by one listing the wanted texts, the screen and the last toast.
            waitUntil(() -> {
                for (String t : texts) if (!shows(a, t)) return false;
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError("screen lacks " + String.join(",", texts) + ": " + screenText(a) + " toast=" + lastToast());
        }
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible; settle then lets
        // its first requests finish.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        settle();
        return c;
    }

    /** The visible TextView under root showing exactly this text. */
    public static TextView findText(View root, String text) {
        // Searches depth-first in child order and returns the first shown TextView whose whole
        // text equals text, so partial matches and hidden views are skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps what shows this text: the text itself or the nearest enclosing view that listens for taps. */
    public static void clickText(Activity activity, String text) {
        try {
            // Waits for the text to appear, then looks it up again for the tap.
            waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on " + screenText(activity) + " toast=" + lastToast());
        }
        View v = findText(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The loop above climbs from the matched text to the first ancestor with a click listener
        // and stops at the top of the view tree.
        v.performClick();
        settle();
    }

    /** Taps an item of the dialog fragment now showing over the activity. */
    public static void clickInDialog(FragmentActivity activity, String text) {
        settle();
        View root = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // When several dialog fragments have views, the last one in the manager's list is
            // used.
            if (f instanceof DialogFragment && f.getView() != null) root = f.getView();
        }
        assertNotNull("no dialog showing", root);
        TextView t = findText(root, text);
        assertNotNull("no item " + text, t);
        t.performClick();
        settle();
    }

    public static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so month 5 is passed as 4; the positive button then
        // confirms the date.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    public static void pickTime(int hour, int minute) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker and confirms with the positive button, as a user tapping OK would.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The photo dialog's 拍照 hands the activity a camera picture (camera permission granted). */
    public static void takePhoto(FragmentActivity activity) {
        clickInDialog(activity, "拍照");
        // The 拍照 item starts the camera for a result; a 4 by 4 bitmap under "data" is returned as
        // the result of that same request.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Intent photo = new Intent();
        photo.putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        settle();
    }

    public static View row(RecyclerView list, int position) {
        // Waits until the row is laid out, because a holder exists only for bound rows.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static boolean shows(Activity a, String text) {
        return screenText(a).contains(text);
    }

    /** The manager (as the manager app does) decides the pending approval of this kind whose row mentions keyword. */
    public static void managerDecides(String kind, String keyword, boolean pass, String reason) {
        // Settles first so the sales user's pending requests finish before the session switches.
        settle();
        loginManager();
        try {
            HttpMap q = HttpMap.init();
            q.put("type", "1");
            q.put("page", "1");
            q.put("limit", "10");
            q.put("keywords", keyword);
            // "outbound" maps to apply type "2", "into_bound" to "3", and anything else, such as
            // "new_into", to "1".
            q.put("apply_type", kind.equals("outbound") ? "2" : kind.equals("into_bound") ? "3" : "1");
            JsonArray list = call(Api.getApi().inventoryApplyList(q)).getAsJsonArray("list");
            // Exactly one pending row must match keyword, so the decision cannot land on another
            // car.
            assertEquals("pending " + kind + " for " + keyword, 1, list.size());
            HttpMap m = HttpMap.init();
            m.put("id", list.get(0).getAsJsonObject().get("id").getAsString());
            m.put("type", kind);
            // "1" passes the application and "2" rejects it with the given reason.
            m.put("status", pass ? "1" : "2");
            m.put("reason", reason);
            call(Api.getApi().check(m));
        } finally {
            // Runs even when a call fails, so later steps are back under the sales login.
            loginSales();
        }
    }

    /** The data of a direct call to the stand-in server (for setting up and reading back state). */
    public static <T> T call(io.reactivex.Flowable<HttpBean<T>> request) {
        // Blocks for the first reply; any code other than 200 fails the test with the server's
        // message.
        HttpBean<T> bean = request.blockingFirst();
        assertEquals(bean.getMessage(), 200, bean.getCode());
        return bean.getData();
    }

    /** A car of the sales user put into stock (created, submitted, passed by the manager); returns its id. */
    public static String carInStock(String chassis, String engine) {
        // Creates the draft, posts its details with spec "5001" and type "2", then has the manager
        // pass it, so the car ends up in stock.
        String id = call(Api.getApi().inventoryNewCreate("11", chassis, engine));
        HttpMap m = HttpMap.init();
        m.put("inventory_id", id);
        m.put("chassis_number", chassis);
        m.put("engine_no", engine);
        m.put("specid", "5001");
        m.put("put_storage_time", "2024-03-01 10:00:00");
        m.put("type", "2");
        call(Api.getApi().inventoryNewPost(m));
        managerDecides("new_into", chassis, true, "");
        return id;
    }

    private static InventoryInfoBean info(String id) {
        return call(Api.getApi().inventoryNewInfo("11", id));
    }

    private static Intent archiveIntent(String id, String chassis, String engine) {
        // The intent opens the archive of an existing car by its id, chassis number and engine
        // number.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarArchiveActivity.class);
        i.putExtra("id", id);
        i.putExtra("chassisNumber", chassis);
        i.putExtra("engineNo", engine);
        return i;
    }

    // ------------------------------------------------------------ J45

    @Test
    public void j45_newCarIsRecordedSavedSubmittedAndPassed() {
        // The engine number reuses the last six characters of the chassis number, so each car's
        // pair is fresh.
        String chassis = newChassis(), engine = "EA" + chassis.substring(11);
        AddStockActivity add = start(AddStockActivity.class);
        ((EditText) add.findViewById(R.id.et_phone)).setText(chassis);
        ((EditText) add.findViewById(R.id.et_name)).setText(engine);
        settle();
        // Before confirming, the live query finds nothing for a new chassis, so its result list
        // stays hidden.
        assertEquals(View.GONE, add.findViewById(R.id.main_list).getVisibility());
        tap(add.findViewById(R.id.confirm));
        // Peeking waits for the start without removing it; the intent is then taken and launched
        // by hand.
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent toArchive = shadowOf(add).getNextStartedActivity();
        String id = toArchive.getStringExtra("id");
        // A new draft has status 0; submitting it later raises it to 1.
        assertEquals(0, info(id).getStatus());

        ActivityController<CarArchiveActivity> c = launch(CarArchiveActivity.class, toArchive);
        CarArchiveActivity archive = c.get();
        waitShows(archive, chassis, engine);

        // model: brand → series → car, handed back to the archive (as its singleTask launch would)
        tap(archive.findViewById(R.id.ll_car_choice));
        // Each pick starts the next screen: brands, then series, then cars.
        Activity brands = next(archive);
        clickText(brands, "大众");
        Activity series = next(brands);
        clickText(series, "速腾");
        Activity cars = next(series);
        clickText(cars, "速腾 2023款 200TSI 舒适版");
        Intent back = shadowOf(cars).getNextStartedActivity();
        assertEquals(CarArchiveActivity.class.getName(), back.getComponent().getClassName());
        // The archive is stopped and then handed the car screen's intent through newIntent, so the
        // same instance receives the chosen model.
        c.pause().stop();
        c.newIntent(back).restart().start().resume();
        settle();
        waitShows(archive, "速腾 2023款 200TSI 舒适版");

        tap(archive.findViewById(R.id.ll_color_1));
        clickInDialog(archive, "深海蓝");
        tap(archive.findViewById(R.id.ll_color_2));
        clickInDialog(archive, "米色");
        tap(archive.findViewById(R.id.ll_date));
        pickDate(2024, 3, 8);
        tap(archive.findViewById(R.id.ll_time));
        pickTime(9, 30);
        // The date and time picked here are shown apart and saved as one timestamp.
        assertTrue(shows(archive, "2024-03-08") && shows(archive, "09:30"));

        tap(archive.findViewById(R.id.save));
        waitForToast("保存成功");
        InventoryInfoBean saved = info(id);
        assertEquals("5001", saved.getSpecid());
        assertEquals("深海蓝", saved.getColor());
        assertEquals("米色", saved.getInnerColor());
        assertEquals("2024-03-08 09:30:00", saved.getPutStorageTime());
        // Saving keeps the draft at status 0.
        assertEquals(0, saved.getStatus());

        // documents of the car: one is photographed and saved, the archive counts it
        tap(archive.findViewById(R.id.ll_car_data));
        Activity docs = next(archive);
        waitShows(docs, "随车资料", "合格证", "未上传");
        clickText(docs, "合格证");
        FragmentActivity upload = (FragmentActivity) next(docs);
        // rl_layout opens the photo dialog that takePhoto answers.
        tap(upload.findViewById(R.id.rl_layout));
        takePhoto(upload);
        clickText(upload, "保存");
        waitForToast("上传成功");
        // A lifecycle cycle makes the archive reload, so the uploaded count appears.
        c.pause().stop().restart().start().resume();
        waitShows(archive, "已上传1项", "合格证");

        // Submitting raises the status to 1 and hides the delete button.
        tap(archive.findViewById(R.id.confirm));
        waitForToast("提交成功");
        waitShows(archive, "审核中");
        assertEquals(View.GONE, archive.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(1, info(id).getStatus());

        managerDecides("new_into", chassis, true, "");
        // the live query of the entry screen finds the car and opens its archive, now in stock
        AddStockActivity again = start(AddStockActivity.class);
        ((EditText) again.findViewById(R.id.et_phone)).setText(chassis.substring(5));
        // Typing only the chassis number from its sixth character on is enough for the live query
        // to list the car.
        RecyclerView found = again.findViewById(R.id.main_list);
        waitUntil(() -> found.getVisibility() == View.VISIBLE && shows(again, chassis));
        assertTrue(shows(again, "已入库"));
        row(found, 0).performClick();
        Activity inStock = next(again);
        waitShows(inStock, "出/入库登记");
        assertTrue(shows(inStock, "已入库") && shows(inStock, "深海蓝") && shows(inStock, "2024-03-08 09:30:00"));
    }

    @Test
    public void j45_entryChecksAndDraftRules() {
        AddStockActivity add = start(AddStockActivity.class);
        // With both fields empty, the engine number is asked for first.
        tap(add.findViewById(R.id.confirm));
        assertEquals("请输入发动机号", lastToast());
        EditText chassisEdit = add.findViewById(R.id.et_phone);
        ((EditText) add.findViewById(R.id.et_name)).setText("EB0001");
        settle();
        tap(add.findViewById(R.id.confirm));
        assertEquals("请输入车架号", lastToast());
        // The chassis field keeps 17 characters, so the appended XYZ is dropped and the text
        // equals the fresh chassis number.
        chassisEdit.setText(newChassis() + "XYZ");
        assertEquals(17, chassisEdit.getText().length());
        String chassis = chassisEdit.getText().toString();
        settle();
        tap(add.findViewById(R.id.confirm));
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        ActivityController<CarArchiveActivity> c = launch(CarArchiveActivity.class, shadowOf(add).getNextStartedActivity());
        CarArchiveActivity archive = c.get();
        waitShows(archive, chassis);
        // the same chassis number cannot be entered twice
        tap(add.findViewById(R.id.confirm));
        // Confirming the same chassis number again is refused with 该车架号已存在.
        waitForToast("该车架号已存在");

        // submitting a draft without a model is refused; the draft is deleted
        tap(archive.findViewById(R.id.confirm));
        // Submitting without a model is refused; deleting the draft then finishes the archive.
        waitForToast("请选择车型");
        tap(archive.findViewById(R.id.tv_delete));
        waitForToast("删除成功");
        assertTrue(archive.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("");
        chassisEdit.setText(chassis);
        settle();
        // With the draft gone, the same chassis number no longer lists a match.
        assertEquals(View.GONE, add.findViewById(R.id.main_list).getVisibility());
    }

    // ------------------------------------------------------------ J46, J47

    @Test
    public void j46_browseStockByTabAndStatus() {
        String chassis = newChassis(), engine = "EC" + chassis.substring(11);
        String id = carInStock(chassis, engine);
        StoreStockActivity stock = start(StoreStockActivity.class);
        RecyclerView list = stock.findViewById(R.id.main_list);
        // Waits for the default tab's first rows before checking that the car is absent there.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertFalse(shows(stock, chassis)); // 待入库 tab
        // The in-stock status filter lists the new car.
        tap(stock.findViewById(R.id.radio_button_second_1));
        waitShows(stock, chassis);
        assertTrue(shows(stock, "已入库"));
        tap(stock.findViewById(R.id.radio_button_second));
        waitShows(stock, "LFV2A21K8P3000002"); // another salesperson's car in the store
        // The store-wide tab shows another salesperson's car and hides the status filter.
        assertEquals(View.GONE, stock.findViewById(R.id.rg_status).getVisibility());
        tap(stock.findViewById(R.id.radio_button_first));
        waitUntil(() -> shows(stock, chassis) && !shows(stock, "LFV2A21K8P3000002"));
        row(list, 0).performClick();
        Intent open = shadowOf(stock).getNextStartedActivity();
        assertEquals(CarArchiveActivity.class.getName(), open.getComponent().getClassName());
        // Row 0 may be another of this user's cars, so rows are scanned by chassis until this
        // car's row is found and its id checked.
        int at = 0;
        while (!chassis.equals(((TextView) row(list, at).findViewById(R.id.tv_context_1)).getText().toString())) at++;
        row(list, at).performClick();
        assertEquals(id, shadowOf(stock).getNextStartedActivity().getStringExtra("id"));
        // tv_new opens the entry screen for a new car.
        tap(stock.findViewById(R.id.tv_new));
        assertEquals(AddStockActivity.class.getName(), shadowOf(stock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j47_searchStock() {
        String chassis = newChassis(), engine = "ED" + chassis.substring(11);
        carInStock(chassis, engine);
        StoreStockActivity stock = start(StoreStockActivity.class);
        tap(stock.findViewById(R.id.tv_search));
        Activity search = next(stock);
        assertTrue(search instanceof SearchStockActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText(engine);
        // Searching by engine number finds the car with its model and in-stock status; a search
        // matching nothing clears it.
        tap(search.findViewById(R.id.tv_search));
        waitShows(search, chassis);
        assertTrue(shows(search, "速腾 2023款 200TSI 舒适版") && shows(search, "已入库"));
        ((EditText) search.findViewById(R.id.et_search)).setText("NO-SUCH-CAR");
        tap(search.findViewById(R.id.tv_search));
        waitUntil(() -> !shows(search, chassis));
    }

    // ------------------------------------------------------------ J48

    @Test
    public void j48_stockOutIsAppliedPassedAndConfirmed() {
        String chassis = newChassis(), engine = "EE" + chassis.substring(11);
        String id = carInStock(chassis, engine);
        CarArchiveActivity archive = launch(CarArchiveActivity.class, archiveIntent(id, chassis, engine)).get();
        clickText(archive, "出/入库登记");
        // The tap queued the inventory list's intent, which is launched by hand.
        ActivityController<InventoryListActivity> ic = launch(InventoryListActivity.class, shadowOf(archive).getNextStartedActivity());
        InventoryListActivity inventory = ic.get();
        waitShows(inventory, "申请出库", chassis);
        clickText(inventory, "申请出库");
        EditStockActivity edit = launch(EditStockActivity.class, shadowOf(inventory).getNextStartedActivity()).get();
        waitShows(edit, chassis);
        assertTrue(shows(edit, "出库申请"));

        // documents: none picked is refused, then two are picked
        tap(edit.findViewById(R.id.cl_data));
        ShadowActivity.IntentForResult forData = shadowOf(edit).getNextStartedActivityForResult();
        // The documents picker is started for a result with request code 3001.
        assertEquals(3001, forData.requestCode);
        CarDataActivity data = launch(CarDataActivity.class, forData.intent).get();
        waitShows(data, "合格证");
        clickText(data, "确认");
        // Confirming with nothing picked is refused; after two picks the picker finishes with a
        // result.
        assertEquals("请选择选项", lastToast());
        clickText(data, "合格证");
        clickText(data, "车钥匙");
        clickText(data, "确认");
        assertTrue(data.isFinishing());
        // The picker was launched separately, so its result code and intent are handed back to the
        // edit screen by hand.
        shadowOf(edit).receiveResult(forData.intent, shadowOf(data).getResultCode(), shadowOf(data).getResultIntent());
        settle();
        assertTrue(shows(edit, "已选择2项") && shows(edit, "合格证|车钥匙"));

        // a photo taken with the camera is uploaded
        tap(edit.findViewById(R.id.iv_upload));
        takePhoto(edit);
        RecyclerView images = edit.findViewById(R.id.ll_image).findViewById(R.id.main_list);
        // After the one photo, the image list's adapter holds two items.
        waitUntil(() -> images.getAdapter().getItemCount() == 2);

        ((EditText) edit.findViewById(R.id.et_reason)).setText("客户提车");
        ((EditText) edit.findViewById(R.id.et_remark)).setText("上午十点");
        clickText(edit, "申请出库");
        waitForToast("提交成功");
        assertTrue(edit.isFinishing());

        // Reloading after the submission shows the pending state and no longer offers another out
        // application.
        ic.pause().stop().restart().start().resume();
        waitShows(inventory, "审核中");
        assertFalse(shows(inventory, "申请出库"));
        managerDecides("outbound", chassis, true, "");
        ic.pause().stop().restart().start().resume();
        // Once passed, the application waits as 未出库; opening it shows the reason, the remark, the
        // chosen documents and a cancel option.
        waitShows(inventory, "未出库");
        clickText(inventory, "未出库");
        EditStockActivity view = launch(EditStockActivity.class, shadowOf(inventory).getNextStartedActivity()).get();
        waitShows(view, "确定出库", "客户提车");
        assertTrue(shows(view, "合格证/车钥匙") && shows(view, "上午十点") && shows(view, "取消"));
        clickText(view, "确定出库");
        waitForToast("确认成功");
        assertTrue(view.isFinishing());
        // Confirming the stock-out sets the car's status to 3.
        assertEquals(3, info(id).getStatus());

        ic.pause().stop().restart().start().resume();
        // With the car out, the list offers a stock-in application.
        waitShows(inventory, "申请入库", "已出库");
    }

    @Test
    public void j48_rejectedStockInIsReappliedThenCancelled() {
        String chassis = newChassis(), engine = "EF" + chassis.substring(11);
        String id = carInStock(chassis, engine);
        // An out application of type "2" is made through Api, passed and confirmed, so the car
        // starts out of stock.
        HttpMap out = HttpMap.init();
        out.put("inventory_id", id);
        out.put("type", "2");
        out.put("time", "2024-03-10 10:00:00");
        out.put("reason", "试驾");
        out.put("remark", "");
        out.put("image_urls", "");
        call(Api.getApi().inventoryApply(out));
        managerDecides("outbound", chassis, true, "");
        String outId = call(Api.getApi().carInventoryApplyList("11", chassis, engine)).getAsJsonArray("apply_list")
                .get(0).getAsJsonObject().get("id").getAsString();
        // Confirms the passed out application directly through Api.
        call(Api.getApi().inventoryApplyConfirm("11", "1", outId));

        // Opens the car's inventory list with the chassis and engine numbers as extras.
        ActivityController<InventoryListActivity> ic = launch(InventoryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InventoryListActivity.class).putExtra("chassisNumber", chassis).putExtra("engineNo", engine));
        InventoryListActivity inventory = ic.get();
        clickText(inventory, "申请入库");
        EditStockActivity edit = launch(EditStockActivity.class, shadowOf(inventory).getNextStartedActivity()).get();
        waitShows(edit, "入库申请", "入库日期");
        ((EditText) edit.findViewById(R.id.et_reason)).setText("试驾归还");
        clickText(edit, "申请入库");
        waitForToast("提交成功");
        // The manager rejects the stock-in with a reason.
        managerDecides("into_bound", chassis, false, "缺少钥匙");

        ic.pause().stop().restart().start().resume();
        waitShows(inventory, "已驳回");
        clickText(inventory, "已驳回");
        EditStockActivity rejected = launch(EditStockActivity.class, shadowOf(inventory).getNextStartedActivity()).get();
        // The rejected application offers 重新申请, which opens a copy filled with the old reason.
        clickText(rejected, "重新申请");
        EditStockActivity copy = launch(EditStockActivity.class, shadowOf(rejected).getNextStartedActivity()).get();
        waitShows(copy, "试驾归还");
        ((EditText) copy.findViewById(R.id.et_reason)).setText("试驾归还，钥匙已备齐");
        clickText(copy, "重新申请");
        waitForToast("提交成功");
        // The edited copy is passed this time.
        managerDecides("into_bound", chassis, true, "");

        ic.pause().stop().restart().start().resume();
        waitShows(inventory, "未入库");
        clickText(inventory, "未入库");
        EditStockActivity passed = launch(EditStockActivity.class, shadowOf(inventory).getNextStartedActivity()).get();
        waitShows(passed, "确定入库", "钥匙已备齐");
        // Cancelling the passed stock-in leaves the car out at status 3; the list then shows the
        // cancelled application and offers stock-in again.
        clickText(passed, "取消");
        waitForToast("取消成功");
        assertEquals(3, info(id).getStatus());
        ic.pause().stop().restart().start().resume();
        waitShows(inventory, "已取消", "申请入库");
    }
}
