/*
 * Exercises the salesperson's profile screens end to end against the test server. Each test starts
 * from a newly registered account made by newSales, so saved names, passwords and avatars do not
 * collide between tests. Static helpers find views by their shown text, reach the window of the
 * visible dialog fragment, read and type into fields, and turn the next started intent into a
 * real, set-up activity. Tests leave a screen by pausing and stopping it, then restart it on
 * return, which replays the lifecycle callbacks that reload data.
 */
package com.cytenix.fxcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.HttpBean;
import com.cytenix.fxcar.login.LoginActivity;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.network.Api;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Jobs J6–J9: change password, edit the profile, the business card, settings and about. */
public class ProfileJobsTest extends AppTestBase {

    /**
     * A fresh folder per test that JUnit deletes afterwards; it holds the PNG handed back as the
     * picked album image.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Seeded from the clock so that repeated runs against the same server are unlikely to reuse a
     * phone number.
     */
    private static int serial = (int) (System.currentTimeMillis() % 100000);

    /** Registers a fresh salesperson (store 11) through the server's register calls and logs in as them. */
    public static String newSales() {
        // Multiplying by 7 spreads consecutive serials apart, and the modulo keeps eight digits.
        // For example, serial 12345 gives 86415, formatted as "13600086415", an 11-digit number.
        String phone = String.format("136%08d", serial++ * 7 % 100000000);
        // The sign-up steps run in order: send a code, verify it with the code the server
        // recorded, set the password, then log in. ok stops at the first step whose reply code is
        // not 200.
        ok(Api.getApi().sendCode(phone, "1").blockingFirst());
        ok(Api.getApi().verifyCode(phone, server.lastCode(phone)).blockingFirst());
        ok(Api.getApi().setPassword(phone, PASSWORD, "1", PASSWORD).blockingFirst());
        ok(Api.getApi().login(phone, PASSWORD).blockingFirst());
        // Stores the session locally under store "11", so screens opened afterwards act as this
        // user.
        login(phone, "11");
        return phone;
    }

    /**
     * Turns a failed server reply into an AssertionError that carries its code and message, so a
     * broken setup fails at the step that broke.
     */
    private static void ok(HttpBean<?> reply) {
        if (reply.getCode() != 200) throw new AssertionError(reply.getCode() + " " + reply.getMessage());
    }

    /** The server's profile of the logged-in user. */
    static JsonObject profile() {
        // Blocks on the server call and returns its data object. The JSON field names read later,
        // such as username, signature, sex and avatar, come from this reply.
        return Api.getApi().userProfile("11").blockingFirst().getData();
    }

    /** Clicks the shown view whose text is exactly this. */
    public static void click(View root, String text) {
        // Clicks only a view that is shown; settle then runs any queued work before the caller
        // checks the result.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        settle();
    }

    /**
     * Depth-first search in child order; the first match wins. isShown also requires every
     * ancestor to be visible, so a hidden page's copy of the same text is skipped.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The window of the dialog fragment shown over the activity. */
    public static View dialog(FragmentActivity activity) {
        // Returns the decor view of the first dialog fragment whose dialog exists and is showing;
        // fragments that are merely added, or already dismissed, are passed over.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's text watchers at once, so a character counter is already updated on
     * the next line without settle.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The next screen the given one started, created and shown, with its controller (to stop or resume it);
     * intents without a component (permission requests) are passed over.
     */
    public static ActivityController<? extends Activity> nextC(Activity from) {
        // Pending started intents form a queue; the loop drops entries that have no component and
        // throws once the queue is empty.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) throw new AssertionError("no activity started");
        } while (intent.getComponent() == null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, and settle
            // lets its first server load finish.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            settle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the 我的 tab (other tabs reuse some of its ids). */
    public static View userTab(MainActivity main) {
        // Searched by fragment type rather than by view id, because ids such as tv_name also
        // appear on other tabs.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof UserFragment) return f.getView();
        throw new AssertionError("no UserFragment");
    }

    /** MainActivity, on the 我的 tab. */
    private ActivityController<MainActivity> mainOnUserTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Tab four of the bottom bar holds the 我的 page.
        main.get().findViewById(R.id.radio_button_four).performClick();
        settle();
        return main;
    }

    @Test
    public void editsNameSignatureSexAndAvatarFromTheUserTab() throws Exception {
        String phone = newSales();
        ActivityController<MainActivity> main = mainOnUserTab();
        userTab(main.get()).findViewById(R.id.cl_layout).performClick();
        // The main screen is paused and stopped before the next screen is built, so only one
        // activity is resumed at a time, as on a device.
        main.pause().stop();
        ActivityController<? extends Activity> infoC = nextC(main.get());
        Activity info = infoC.get();
        assertTrue(info instanceof UserInfoActivity);
        assertEquals(phone, text(info, R.id.tv_phone));
        assertEquals("福鑫汽车天河店", text(info, R.id.tv_store));

        // name: UserSignActivity status "1", the counter follows the text
        info.findViewById(R.id.ll_name).performClick();
        infoC.pause().stop();
        Activity sign = next(info);
        assertTrue(screenText(sign).contains("姓名"));
        assertEquals(phone, text(sign, R.id.et_name));
        // The name field is prefilled with the phone number, so the counter starts at 11 of 30
        // characters; after typing " 赵一 " it reads 4, spaces included, while the saved name is
        // expected without them.
        assertEquals("11/30", text(sign, R.id.tv_num));
        type(sign, R.id.et_name, " 赵一 ");
        assertEquals("4/30", text(sign, R.id.tv_num));
        click(sign.getWindow().getDecorView(), "保存");
        waitForToast("修改成功");
        assertTrue(sign.isFinishing());
        // Restarting the info screen runs its resume path, which is where the new name is expected
        // to be loaded again.
        infoC.restart().start().resume();
        settle();
        assertEquals("赵一", text(info, R.id.tv_name));

        // signature
        info.findViewById(R.id.ll_sign).performClick();
        infoC.pause().stop();
        sign = next(info);
        assertTrue(screenText(sign).contains("个人签名"));
        type(sign, R.id.et_name, "诚信为本");
        click(sign.getWindow().getDecorView(), "保存");
        waitUntil(sign::isFinishing);
        infoC.restart().start().resume();
        settle();
        assertEquals("诚信为本", text(info, R.id.tv_sign));

        // sex: the action sheet 男/女
        info.findViewById(R.id.ll_sex).performClick();
        settle();
        // The sex choice is made in the action sheet's dialog window, not in the activity's views.
        click(dialog((FragmentActivity) info), "女");
        waitUntil(() -> "女".equals(text(info, R.id.tv_sex)));

        // avatar: the album pick comes back to the activity as a file Uri of a small PNG
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.ll_head).performClick();
        settle();
        dialog((FragmentActivity) info).findViewById(R.id.tv_pick).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = tmp.newFile("head.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the picked file's Uri to the activity's onActivityResult, as if the
        // album had returned a 40×30 red PNG.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload is asynchronous; the avatar in the session stays empty until the server has
        // stored the image and replied.
        waitUntil(() -> !LoginSession.getLoginSession().getLoginedUser().getAvatar().isEmpty());
        String avatar = LoginSession.getLoginSession().getLoginedUser().getAvatar();
        System.out.println("[J7] info screen: " + screenText(info) + " avatar " + avatar);

        // the server keeps what was saved and serves the uploaded image back
        JsonObject p = profile();
        assertEquals("赵一", p.get("username").getAsString());
        assertEquals("诚信为本", p.get("signature").getAsString());
        // Choosing 女 is stored on the server as sex "2".
        assertEquals("2", p.get("sex").getAsString());
        assertEquals(avatar, p.get("avatar").getAsString());
        assertTrue(avatar.startsWith(server.baseUrl() + "uploads/"));
        try (InputStream in = new URL(avatar).openStream()) {
            // A first read of more than 4 bytes shows that the upload URL serves real image data
            // back.
            assertTrue(in.read(new byte[16]) > 4);
        }

        // the 我的 tab reads the profile again when shown again
        infoC.pause().stop();
        // Returning to the main screen runs its restart and resume, and the tab picks up the new
        // name from the server.
        main.restart().start().resume();
        waitUntil(() -> "赵一".equals(((TextView) userTab(main.get()).findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void changesPasswordAndLogsInWithTheNewOne() {
        String phone = newSales();
        Activity info = start(UserInfoActivity.class);
        info.findViewById(R.id.confirm).performClick();
        Activity pwd = next(info);
        assertTrue(pwd instanceof ChangePwdActivity);
        type(pwd, R.id.et_old_password, PASSWORD);
        type(pwd, R.id.et_password, "654321");
        type(pwd, R.id.et_repeat_password, "654321");
        pwd.findViewById(R.id.confirm).performClick();
        waitForToast("修改成功");
        assertTrue(pwd.isFinishing());

        // The login screen is driven with the old password and then the new one; the old password
        // must be rejected before the new one succeeds.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitForToast("账号或密码错误");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.login).performClick();
        waitForToast("登录成功");
    }

    @Test
    public void changePasswordChecksEachField() {
        newSales();
        Activity pwd = start(ChangePwdActivity.class);
        // Each row holds the old password, the new one, the repeat and the expected toast. The
        // last row passes every local check and is rejected by the server.
        String[][] cases = {
                {"", "654321", "654321", "请输入原密码"},
                {PASSWORD, "", "654321", "请输入密码"},
                {PASSWORD, "654321", "", "请再次输入密码"},
                {PASSWORD, "654321", "654320", "两次密码不匹配"},
                {"111111", "654321", "654321", "原密码错误"},
        };
        // All cases share one screen, and every field is retyped each round so no value carries
        // over from the row before.
        for (String[] c : cases) {
            type(pwd, R.id.et_old_password, c[0]);
            type(pwd, R.id.et_password, c[1]);
            type(pwd, R.id.et_repeat_password, c[2]);
            pwd.findViewById(R.id.confirm).performClick();
            waitForToast(c[3]);
        }
        // No case succeeds, so the screen is never finished.
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void showsTheCardAndShareEndsWithoutWeChat() {
        String phone = newSales();
        ActivityController<MainActivity> main = mainOnUserTab();
        userTab(main.get()).findViewById(R.id.cl_layout).performClick();
        Activity info = next(main.get());
        info.findViewById(R.id.ll_card).performClick();
        Activity card = next(info);
        assertTrue(card instanceof MyCardActivity);
        // The store name is shown with two leading spaces, and the assertion keeps them.
        assertEquals("  福鑫汽车天河店", text(card, R.id.tv_store_name));
        assertEquals(phone, text(card, R.id.tv_phone));
        assertEquals("大众 丰田", text(card, R.id.tv_context_1));
        assertEquals("天河路100号", text(card, R.id.tv_context_2));
        System.out.println("[J8] card: " + screenText(card));
        // The share button is found by its text, and no WeChat package is installed here, so
        // sharing ends with a toast.
        click(card.getWindow().getDecorView(), "分享");
        waitForToast("您还未安装微信客户端");
    }

    @Test
    public void settingsShowTheVersionAndAboutShowsTheCopyright() {
        newSales();
        ActivityController<MainActivity> main = mainOnUserTab();
        userTab(main.get()).findViewById(R.id.ll_layout_6).performClick();
        Activity option = next(main.get());
        assertTrue(option instanceof OptionActivity);
        assertEquals("V1.0.6", text(option, R.id.tv_version));
        option.findViewById(R.id.ll_about).performClick();
        Activity about = next(option);
        System.out.println("[J9] about: " + screenText(about));
        // The expected value lists the about screen's texts separated by |.
        assertEquals("关于我们|fxcar|V1.0.6|Copyright © 2024 福鑫汽车 版权所有", screenText(about));
    }

    @Test
    public void avatarAsksForCameraAndStoragePermission() {
        newSales();
        Activity info = start(UserInfoActivity.class);
        info.findViewById(R.id.ll_head).performClick();
        settle();
        // The first tap on the avatar asks for permissions with request code 21 and does not open
        // the sheet yet.
        assertEquals(21, shadowOf(info).getLastRequestedPermission().requestCode);
        String[] perms = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        // A single denial among the three results gives the failure toast; with all granted, the
        // photo sheet with its pick button is shown.
        info.onRequestPermissionsResult(21, perms, new int[]{0, -1, 0});
        assertEquals("权限获取失败", lastToast());
        info.onRequestPermissionsResult(21, perms, new int[]{0, 0, 0});
        settle();
        assertNotNull(dialog((FragmentActivity) info).findViewById(R.id.tv_pick));
    }
}
