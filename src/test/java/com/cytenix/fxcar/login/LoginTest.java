/*
 * Drives the app's login, registration, password-reset, logout and identity-switch screens end to
 * end under Robolectric. It types into EditText fields, clicks views and asserts on toasts, screen
 * text, the next started activity and the stored LoginSession. typeIn starts a fresh LoginActivity
 * and submits it. type only fills the two input fields of whatever activity it is given.
 * verifyPhone and pick chain steps by returning the activity each click starts. One test points
 * requests at a local HttpServer through the fxcar.base_url system property.
 */
package com.cytenix.fxcar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.choice.ChoiceActivity;
import com.cytenix.fxcar.main.LeaderActivity;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.user.OptionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class LoginTest extends AppTestBase {

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * A new LoginActivity is started on every call, so each attempt begins from empty fields. The
     * returned activity is what next() reads the started activity from.
     */
    private LoginActivity typeIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void salesLogsInAndPicksAStore() {
        LoginActivity login = typeIn(SALES_PHONE, PASSWORD);
        // Login answers asynchronously, so the success toast is awaited before asking which
        // activity it started.
        waitForToast("登录成功");
        Activity choice = next(login);
        assertTrue(choice instanceof ChoiceActivity);
        RecyclerView list = choice.findViewById(R.id.main_list);
        // All three conditions are needed: findViewHolderForAdapterPosition(0) returns a holder
        // only once row 0 is laid out, not merely once the adapter has items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertTrue(screenText(choice).contains("请选择登录门店"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity main = next(choice);
        assertTrue(main instanceof MainActivity);
        assertTrue(LoginSession.getLoginState());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheirMessages() {
        // Only the wrong password needs waitForToast. The empty-field messages are read with
        // lastToast straight after the click, so they must be raised synchronously by the click
        // itself.
        typeIn(SALES_PHONE, "wrong");
        waitForToast("账号或密码错误");
        typeIn("", PASSWORD);
        assertEquals("请输入用户名", lastToast());
        typeIn(SALES_PHONE, "");
        assertEquals("请输入密码", lastToast());
    }

    /** Waits for ChoiceActivity's list, checks its title and picks the row with this name. */
    private static Activity pick(Activity choice, String title, String name) {
        assertTrue(choice instanceof ChoiceActivity);
        RecyclerView list = choice.findViewById(R.id.main_list);
        // Only attached children are searched, so a row that has not been laid out is never found
        // and ends in the AssertionError below, which carries the visible text.
        waitUntil(() -> list.getChildCount() > 0);
        assertTrue(screenText(choice).contains(title));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) {
                row.performClick();
                return next(choice);
            }
        }
        throw new AssertionError(name + " not in " + screenText(choice));
    }

    private static String newPhone() {
        // Builds an 11-digit number from "137" and the last 8 digits of nanoTime, zero-padded:
        // 12345 gives "13700012345". Registration needs a number the server has not seen.
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /**
     * The same two ids serve every step: on RegisterActivity the second field carries the SMS code
     * or the repeated password.
     */
    private static void type(Activity a, String user, String password) {
        ((EditText) a.findViewById(R.id.et_username)).setText(user);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
    }

    /** A phone step of RegisterActivity: ask for the code, type the one the server sent, go on. */
    private static Activity verifyPhone(Activity step, String phone) {
        type(step, phone, "");
        step.findViewById(R.id.ct_code).performClick();
        waitForToast("验证码发送成功");
        // The code is read from the test server only after the send toast, since it exists only
        // once the send has succeeded.
        type(step, phone, server.lastCode(phone));
        step.findViewById(R.id.confirm).performClick();
        // Confirming checks the code asynchronously, so the test waits until an activity has
        // actually been started.
        waitUntil(() -> shadowOf(step).peekNextStartedActivity() != null);
        return next(step);
    }

    @Test
    public void managerLogsInAndPicksAnOrganisation() {
        LoginActivity login = start(LoginActivity.class);
        // onKeyDown is called directly with a BACK event; a single press only shows the exit hint.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", lastToast());
        tap(login, R.id.radio_button_second);
        assertEquals(View.GONE, login.findViewById(R.id.register).getVisibility());
        type(login, MANAGER_PHONE, PASSWORD);
        tap(login, R.id.login);
        waitForToast("登录成功");
        Activity leader = pick(next(login), "请选择登录车行", "福鑫汽车集团");
        assertTrue(leader instanceof LeaderActivity);
        assertEquals("2", LoginSession.getLoginSession().getLoginedUser().getUserType());
        assertEquals("1", LoginSession.getLoginSession().getLoginedUser().getStoreId());
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.register);
        Activity first = next(login);
        Activity second = verifyPhone(first, phone);
        // the count-down ends in "重新发送"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", ((TextView) first.findViewById(R.id.ct_code)).getText().toString());
        assertTrue(screenText(second).contains("设置密码"));
        type(second, "pass789", "pass789");
        tap(second, R.id.confirm);
        waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        // After the password is set, the app goes on to the store list without a separate login.
        Activity main = pick(next(second), "请选择登录门店", "福鑫汽车天河店");
        assertTrue(main instanceof MainActivity);
        assertEquals(phone, LoginSession.getLoginSession().getLoginedUser().getPhone());
        assertEquals("11", LoginSession.getLoginSession().getLoginedUser().getStoreId());
        // A fresh login with the new password proves the account was stored.
        typeIn(phone, "pass789");
        waitForToast("登录成功");
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() {
        String phone = newPhone();
        // Sets up an existing account through the Api, blocking on each call in order: send,
        // verify, set password.
        Api.getApi().sendCode(phone, "1").blockingFirst();
        Api.getApi().verifyCode(phone, server.lastCode(phone)).blockingFirst();
        Api.getApi().setPassword(phone, "old111", "1", "old111").blockingFirst();

        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.forget);
        Activity first = next(login);
        assertTrue(screenText(first).contains("身份验证"));
        Activity second = verifyPhone(first, phone);
        assertTrue(screenText(second).contains("重置密码"));
        type(second, "new222", "new222");
        tap(second, R.id.confirm);
        waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertTrue(next(second) instanceof ChoiceActivity);
        // The old password must now be rejected and the new one accepted.
        typeIn(phone, "old111");
        waitForToast("账号或密码错误");
        typeIn(phone, "new222");
        waitForToast("登录成功");
    }

    @Test
    public void registerStepsShowTheirMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        // RegisterActivity is started directly at a chosen step. The extra key is the enum's class
        // name and the value is the constant's name.
        intent.putExtra(RegisterState.class.getName(), RegisterState.REGISTER_STATE.name());
        RegisterActivity phoneStep = start(RegisterActivity.class, intent);
        // "12345" fails the format check locally, so lastToast holds the message at once.
        type(phoneStep, "12345", "");
        tap(phoneStep, R.id.ct_code);
        assertEquals("请输入正确的手机号", lastToast());
        // An already-registered number is refused by the server, so this message arrives
        // asynchronously.
        type(phoneStep, SALES_PHONE, "");
        tap(phoneStep, R.id.ct_code);
        waitForToast("该手机号已注册");
        type(phoneStep, "", "");
        tap(phoneStep, R.id.confirm);
        assertEquals("请输入手机号", lastToast());
        type(phoneStep, SALES_PHONE, "");
        tap(phoneStep, R.id.confirm);
        assertEquals("请输入验证码", lastToast());
        // A new number with a code that was never requested is rejected by the server.
        type(phoneStep, newPhone(), "000000");
        tap(phoneStep, R.id.confirm);
        waitForToast("验证码错误");

        // The same intent is reused: putExtra replaces the step and adds the phone. The password
        // step hides the code button.
        intent.putExtra(RegisterState.class.getName(), RegisterState.PASSWRD_STATE.name()).putExtra("phone", newPhone());
        RegisterActivity pwdStep = start(RegisterActivity.class, intent);
        assertEquals(View.GONE, pwdStep.findViewById(R.id.ct_code).getVisibility());
        type(pwdStep, "", "");
        tap(pwdStep, R.id.confirm);
        assertEquals("请输入密码", lastToast());
        type(pwdStep, "abc123", "");
        tap(pwdStep, R.id.confirm);
        assertEquals("请再次输入密码", lastToast());
        type(pwdStep, "abc123", "abc124");
        tap(pwdStep, R.id.confirm);
        assertEquals("两次密码不匹配", lastToast());

        // a success reply that leaves out data, as one without payload may, still counts as sent
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same reply, carrying code and message but no data field.
        bare.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        // Set before bareStep starts, since its send request has to reach the bare server.
        System.setProperty("fxcar.base_url", "http://127.0.0.1:" + bare.getAddress().getPort() + "/");
        try {
            intent.putExtra(RegisterState.class.getName(), RegisterState.REGISTER_STATE.name());
            RegisterActivity bareStep = start(RegisterActivity.class, intent);
            type(bareStep, newPhone(), "");
            tap(bareStep, R.id.ct_code);
            waitForToast("验证码发送成功");
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            bare.stop(0);
        }
    }

    @Test
    public void logOutFromSettings() {
        loginSales();
        OptionActivity option = start(OptionActivity.class);
        assertTrue(screenText(option).contains("V1.0.6"));
        tap(option, R.id.confirm);
        assertTrue(next(option) instanceof LoginActivity);
        assertFalse(LoginSession.getLoginState());
        // Logging out leaves USER_INFO as an empty string in SPUtils.
        assertEquals("", SPUtils.getInstance().getString(LoginSession.USER_INFO));
    }

    @Test
    public void switchIdentityToManager() {
        loginSales();
        OptionActivity option = start(OptionActivity.class);
        tap(option, R.id.ll_change);
        settle();
        DialogFragment dialog = null;
        // The last DialogFragment found is used. If none is shown, dialog stays null and the next
        // line fails.
        for (Fragment f : ((FragmentActivity) option).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        }
        assertTrue(texts(dialog.getView()).contains("切换身份需先登出，确定切换至管理员身份吗？"));
        dialog.getView().findViewById(R.id.confirm).performClick();
        waitForToast("切换成功");
        assertTrue(option.isFinishing());
        // The switch stores user type "2", the same value the manager login asserts on
        // getUserType().
        assertEquals("2", SPUtils.getInstance().getString("user_type"));
        Activity leader = pick(next(option), "请选择登录车行", "福鑫汽车集团");
        assertTrue(leader instanceof LeaderActivity);
        assertEquals(MANAGER_PHONE, LoginSession.getLoginSession().getLoginedUser().getPhone());
    }
}
