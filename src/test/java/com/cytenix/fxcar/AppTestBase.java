package com.cytenix.fxcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;

import butterknife.internal.DebouncingOnClickListener;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.network.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Base of the Robolectric tests: the stand-in server on 127.0.0.1, the app's base URL pointed at it,
 * and small helpers to wait for replies and read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String SALES_PHONE = "13800000001";
    public static final String MANAGER_PHONE = "13800000002";
    public static final String PASSWORD = "123456";

    /**
     * Static per sandbox class loader, so each sandbox starts its own server once.
     */
    protected static StubServer server;

    /**
     * One server per Robolectric sandbox (each has its own copy of this class); the base URL is one
     * setting for the JVM, so each test points it at its own sandbox's server.
     */
    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start();
        }
        // Set before every test because the property is shared by the whole JVM while servers
        // differ per sandbox.
        System.setProperty("fxcar.base_url", server.baseUrl());
    }

    /**
     * ButterKnife's @OnClick takes a click only after the main looper has run once since the last
     * one; a test ending before that would leave every later click in this JVM dead.
     */
    @Before
    public void clicksOn() throws Exception {
        // The flag is static in ButterKnife, so it has to be reset through reflection before each
        // test.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets a last click re-enable clicks before Robolectric resets the looper. */
    @After
    public void clicksDone() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the click be handled. */
    public static void tap(View view) {
        // The idle step runs the posted re-enable, so the next tap is not swallowed by the
        // debounce.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // 10 second budget. The 10ms sleeps let network threads deliver replies between looper
        // runs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending replies arrive and be handled. */
    public static void settle() {
        // At least 30 rounds of 10ms, about 300ms, then one final idle to handle anything
        // delivered during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast; utilcode's toasts carry their text in a custom view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // Plain toasts have no view, so their text comes from ShadowToast.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.join(" ", texts(toast.getView()));
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(lastToast()));
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Invisible and gone subtrees are skipped, so only what the user sees is collected,
        // depth-first.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    public static String screenText(Activity activity) {
        // Joined with "|" so a test can match a label followed by its value, such as "出库缘由：|试驾".
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** Logs in through the app's own Service and LoginSession, as LoginActivity and ChoiceActivity do. */
    public static UserBean login(String phone, String storeId) {
        // user_type is stored before the request and mirrors the same phone check used for the
        // bean.
        SPUtils.getInstance().put("user_type", MANAGER_PHONE.equals(phone) ? "2" : "1");
        // Blocks until the first reply. The manager phone uses alogin and every other phone uses
        // login.
        UserBean user = (MANAGER_PHONE.equals(phone) ? Api.getApi().alogin(phone, PASSWORD) : Api.getApi().login(phone, PASSWORD)).blockingFirst().getData();
        user.setUserType(MANAGER_PHONE.equals(phone) ? "2" : "1");
        user.setStoreId(storeId);
        LoginSession.getLoginSession().setsLoginSession(user);
        LoginSession.setLoginState(true);
        return user;
    }

    /** The seeded salesperson in the seeded store 11. */
    public static UserBean loginSales() {
        return login(SALES_PHONE, "11");
    }

    /** The seeded manager in the seeded organisation 1. */
    public static UserBean loginManager() {
        return login(MANAGER_PHONE, "1");
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible; settle then lets
        // its first requests answer.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** The activity the given one started last, created and shown. */
    public static Activity next(Activity from) {
        // Reading the next started intent consumes it, so each call moves on to a newer start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
