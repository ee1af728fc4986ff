package com.cytenix.fxcar.buycar.contract;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.HttpBean;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.network.ApiService;
import com.cytenix.fxcar.util.HttpMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers of the order jobs (J34–J44): builds an order up through the sales side's own calls,
 * passes approvals through the manager endpoint, and drives the pickers and image picks on screen.
 */
public final class OrderFlow {
    /**
     * Starts from the clock so customers made by separate runs are unlikely to repeat; each
     * newOrder adds one.
     */
    private static int seq = (int) (System.currentTimeMillis() % 100000);

    private OrderFlow() {
    }

    /**
     * Blocks for the first response; any code but 200 fails the test with the server's message, so
     * callers get only data.
     */
    public static <T> T call(Flowable<HttpBean<T>> request) {
        HttpBean<T> bean = request.blockingFirst();
        if (bean.getCode() != 200) throw new AssertionError(bean.getMessage());
        return bean.getData();
    }

    public static ApiService api() {
        return Api.getApi();
    }

    /** A new customer of the seeded salesperson and an order with one car of the catalogue (car 1, naked 119900). */
    public static String newOrder(String payType, Map<String, Object> carFields) {
        AppTestBase.loginSales();
        seq++;
        // Phone is "137" and seq padded to 8 digits, e.g. seq 4321 gives "13700004321". The new
        // customer's id ties the order to them.
        String customerId = call(api().addCustom("客户" + seq, "137" + String.format("%08d", seq), "11")).getId();
        Map<String, Object> m = new HashMap<>();
        m.put("store_id", "11");
        m.put("customer_id", customerId);
        String orderNo = call(api().orderCreate(m)).get("order_no").getAsString();
        // The map is reused, so it is cleared first to keep customer_id out of the next request.
        m.clear();
        m.put("store_id", "11");
        m.put("order_no", orderNo);
        m.put("car_id", "1");
        // The returned value is the order-car row's id; below it goes in "id" while car_id stays
        // catalogue car "1".
        String carId = String.valueOf(call(api().addCarToOrder(m)));
        if (carFields != null) {
            // Copies the caller's fields, then puts the fixed keys, so a caller cannot override
            // the store, order or car.
            Map<String, Object> car = new HashMap<>(carFields);
            car.put("store_id", "11");
            car.put("order_no", orderNo);
            car.put("id", carId);
            car.put("car_id", "1");
            // saveOrderCar2 takes an HttpMap, hence the conversion.
            call(api().saveOrderCar2(toHttpMap(car)));
        }
        m.clear();
        m.put("store_id", "11");
        m.put("order_no", orderNo);
        m.put("pay_type", payType);
        m.put("buy_type", "1");
        // payType is passed through unchanged; booked later treats "1" as a loan order.
        call(api().intentionBuyInfo(m));
        return orderNo;
    }

    /** newOrder, its registration submitted and passed by the manager: the contract step is open. */
    public static String registered(String payType, Map<String, Object> carFields) {
        String orderNo = newOrder(payType, carFields);
        // The registration is submitted first; approve fails unless a pending row for this order
        // exists.
        call(api().submitOrderIdea("11", orderNo));
        approve("reg", orderNo);
        return orderNo;
    }

    /** Contract generated, downloaded, photo uploaded, signed and passed; deposit paid and passed: booking is open. */
    public static String signed(String payType, Map<String, Object> carFields) {
        String orderNo = registered(payType, carFields);
        // Generation, download and signing run in this order before the manager passes the
        // contract.
        call(api().createOrderContract(orderNo, "11"));
        call(api().downloadContract("11", orderNo));
        Map<String, Object> m = new HashMap<>();
        m.put("store_id", "11");
        m.put("order_no", orderNo);
        // The signature points at a file on the server behind the API base URL.
        m.put("sign_cert", com.cytenix.fxcar.network.Api.getBaseUrl() + "files/sign.png");
        m.put("sign_date", "2024-05-01 10:00:00");
        call(api().signContract(m));
        approve("contract", orderNo);
        m.clear();
        m.put("store_id", "11");
        m.put("order_no", orderNo);
        m.put("pay_time", "2024-05-01 10:00:00");
        m.put("pay_type", "1");
        call(api().saveDeposit(m));
        // A "receive" approval is checked twice (see decide) before the down payment can follow.
        approve("receive", orderNo);
        return orderNo;
    }

    /** signed, a down payment of 30000 paid and passed (for a loan order also the loan of 10万 over 36 months): the cars are booked. */
    public static String booked(String payType, Map<String, Object> carFields) {
        String orderNo = signed(payType, carFields);
        Map<String, Object> m = new HashMap<>();
        m.put("store_id", "11");
        m.put("order_no", orderNo);
        m.put("pay_time", "2024-05-02 10:00:00");
        m.put("pay_type", "4");
        m.put("down_payment_amount", "30000");
        call(api().saveDownPayment(m));
        approve("receive", orderNo);
        // Only payType "1" goes through the loan; any other value books without it.
        if ("1".equals(payType)) {
            JsonObject loan = new JsonObject();
            loan.addProperty("store_id", "11");
            loan.addProperty("order_no", orderNo);
            loan.addProperty("loan_id", "1");
            // loan_amount is in units of 万: 10 × 10000 matches loan_real_amount 100000.
            loan.addProperty("loan_amount", "10");
            loan.addProperty("loan_month", "36");
            call(api().handleLoan(json(loan)));
            // The same object is reused, so the finish call carries every handleLoan field plus
            // type, url and real amount.
            loan.addProperty("type", "2");
            loan.addProperty("loan_url", com.cytenix.fxcar.network.Api.getBaseUrl() + "files/notice.png");
            loan.addProperty("loan_real_amount", "100000");
            call(api().handleLoanFinish(json(loan)));
            approve("loan", orderNo);
        }
        return orderNo;
    }

    /**
     * No media type is given, so the body carries no content type of its own.
     */
    public static okhttp3.RequestBody json(JsonObject body) {
        return okhttp3.RequestBody.create(null, body.toString());
    }

    public static String carIdOf(String orderNo) {
        // The order's first car; an order without cars fails on get(0).
        return call(api().getOrderCars("11", orderNo)).get(0).getId();
    }

    static HttpMap toHttpMap(Map<String, Object> m) {
        HttpMap h = new HttpMap();
        h.putAll(m);
        return h;
    }

    /**
     * Passes the order's pending approval of a kind as the manager would (admin/check with status
     * "1"); collections and payments (receive, pay) are checked twice. Logs back in as sales.
     */
    public static void approve(String kind, String orderNo) {
        decide(kind, orderNo, true, "");
    }

    public static void reject(String kind, String orderNo, String reason) {
        decide(kind, orderNo, false, reason);
    }

    /**
     * Runs as manager. finally logs back in as sales even when an assertion fails, so later calls
     * are not sent as manager.
     */
    private static void decide(String kind, String orderNo, boolean pass, String reason) {
        AppTestBase.loginManager();
        try {
            HttpMap q = new HttpMap();
            q.put("organ_id", "1");
            q.put("type", "1");
            q.put("page", "1");
            // Only page 1 of up to 1000 rows is searched; a pending row beyond that is reported as
            // missing.
            q.put("limit", "1000");
            JsonObject page;
            switch (kind) {
                case "reg": page = call(api().regList(q)); break;
                case "contract": page = call(api().contractList(q)); break;
                case "loan": page = call(api().loanList(q)); break;
                case "insurance": page = call(api().insuranceList(q)); break;
                case "pay_tax": page = call(api().payTaxList(q)); break;
                case "license": page = call(api().licenseList(q)); break;
                case "procurement": page = call(api().procurementContractList(q)); break;
                case "receive": q.put("pay_type", "1"); page = call(api().payList(q)); break;
                case "pay": q.put("pay_type", "2"); page = call(api().payList(q)); break;
                case "outbound": q.put("apply_type", "2"); page = call(api().inventoryApplyList(q)); break;
                case "into_bound": q.put("apply_type", "3"); page = call(api().inventoryApplyList(q)); break;
                default: throw new AssertionError(kind);
            }
            String id = null;
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject();
                // If several rows share the order number, the last one wins.
                if (orderNo.equals(row.get("order_no").getAsString())) id = row.get("id").getAsString();
            }
            if (id == null) throw new AssertionError("no pending " + kind + " approval of " + orderNo);
            boolean twoStep = kind.equals("receive") || kind.equals("pay");
            // Receive and pay need two passing checks; a rejection is sent once.
            for (int i = 0; i < (twoStep && pass ? 2 : 1); i++) {
                HttpMap c = new HttpMap();
                c.put("organ_id", "1");
                c.put("id", id);
                c.put("type", kind);
                // "1" passes, "2" rejects; the reason is sent empty on a pass.
                c.put("status", pass ? "1" : "2");
                c.put("reason", reason);
                call(api().check(c));
            }
        } finally {
            AppTestBase.loginSales();
        }
    }

    // ------------------------------------------------------------ on screen

    /** Opens the screen `from` started (not for result), lets `act` use it, then goes back to `from`, which restarts. */
    public static void visit(Activity from, Consumer<Activity> act) {
        // `from` must have been opened through open or follow, or there is no controller and this
        // throws.
        ActivityController<? extends Activity> c = controllers.get(from);
        // `from` is paused and stopped before the next screen opens, as on a device.
        c.pause().stop();
        Activity screen = follow(from);
        act.accept(screen);
        // Only the map entry of the visited screen is dropped; its lifecycle is not driven further
        // here.
        controllers.remove(screen);
        c.restart().resume();
        AppTestBase.settle();
    }

    /** Taps a stage row of ProgressInfoActivity (its FrameLayout is tagged with the stage name). */
    public static void stage(Activity progress, String name) {
        AppTestBase.settle();
        // Cleared so a toast read after the tap comes from this tap only.
        ShadowToast.reset();
        // Throws if no view carries the tag.
        progress.getWindow().getDecorView().findViewWithTag(name).performClick();
        AppTestBase.settle();
    }

    /** The payment form row (item_pay_evidence), whose ids repeat in the rows above it. */
    public static View evidenceRow(Activity activity) {
        AppTestBase.settle();
        // The row is the parent of ll_layout_3; findViewById returns the first match in tree
        // order.
        return (View) activity.findViewById(R.id.ll_layout_3).getParent();
    }

    /** The texts of the dialog on top, joined by "|". */
    public static String dialogText(Activity activity) {
        return String.join("|", AppTestBase.texts(topDialog(activity).getView()));
    }

    /**
     * Keyed by activity instance; entries stay until visit removes them.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Opens a screen with one string extra, keeping its controller for forResult. */
    public static <T extends Activity> T open(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) intent.putExtra(key, value);
        return open(type, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is handed out.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        AppTestBase.settle();
        return controller.get();
    }

    /** The screen `from` started last, opened with its controller kept. */
    public static Activity follow(Activity from) {
        // Takes the intent off the started list, so each started screen is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Follows a screen started for result: `from` stops, `act` drives the screen until it
     * finishes, then `from` restarts and gets the result as on a device.
     */
    public static void forResult(Activity from, Consumer<Activity> act) {
        // Peeked, not taken, because follow then takes the same start from the started list; the
        // request intent is needed for receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        if (started == null) throw new AssertionError("nothing started for result");
        ActivityController<? extends Activity> c = controllers.get(from);
        c.pause().stop();
        Activity screen = follow(from);
        act.accept(screen);
        if (!screen.isFinishing()) throw new AssertionError(screen.getClass().getSimpleName() + " did not finish");
        // The result arrives between restart and resume, the order a device delivers it in.
        c.restart();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        c.resume();
        AppTestBase.settle();
    }

    public static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A small PNG file as the album would hand it on. */
    public static Uri pngUri() {
        try {
            File f = File.createTempFile("pick", ".png");
            // A tiny solid red image; only its being a readable PNG matters.
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(f);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Picks a photo in the PhotoDialogFragment the activity shows: "从相册选取", then the album hands
     * a file Uri back through onActivityResult.
     */
    public static void pickPhoto(Activity activity) {
        AppTestBase.settle();
        clickInDialog(activity, R.id.tv_pick);
        // Taking the started intent fails if the dialog's tap started nothing for result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pngUri()));
    }

    static void clickInDialog(Activity activity, int id) {
        AppTestBase.settle();
        DialogFragment d = topDialog(activity);
        d.getView().findViewById(id).performClick();
        AppTestBase.settle();
    }

    /**
     * Any added DialogFragment counts; the last in the manager's list is taken as the one on top.
     * The activity must be a FragmentActivity.
     */
    public static DialogFragment topDialog(Activity activity) {
        DialogFragment last = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) last = (DialogFragment) f;
        }
        if (last == null) throw new AssertionError("no dialog shown");
        return last;
    }

    /** Taps the row of the shown dialog (ActionSheetDialog etc.) whose text is the given one. */
    public static void chooseInDialog(Activity activity, String text) {
        View v = findText(topDialog(activity).getView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        v.performClick();
        AppTestBase.settle();
    }

    public static View findText(View view, String text) {
        // Depth-first over the children in order; the first exact text match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the visible view with this text in the activity (a button of a list row, say). */
    public static void click(Activity activity, String text) {
        AppTestBase.settle();
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen: " + AppTestBase.screenText(activity));
        ShadowToast.reset();
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The item view of a RecyclerView row holding this text. */
    public static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView has laid out are children; rows off screen are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }
}
