/*
 * Drives the manager's side against the test server. One test shows the binding screen for a bound
 * account, downloads the QR image, opens WeChat and then unbinds. The other walks the 我的 page
 * inside LeaderActivity: its three links, logout, and the switch to the sales role. Each test
 * first sets the manager's openid on the server and then logs in. Server replies arrive
 * asynchronously, so every check after a click waits through waitUntil, waitForToast or settle.
 */
package com.cytenix.fxcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.choice.ChoiceActivity;
import com.cytenix.fxcar.login.LoginActivity;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.main.LeaderActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.user.help.HelpActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** J68–J69: the manager's WeChat binding and "我的" tab. */
public class LeaderJobsTest extends AppTestBase {

    /** Back to the seed's bound account, which other tests of this JVM may expect. */
    @After
    public void rebind() {
        // Runs after each test, including failed ones, so the unbind in one test cannot leave the
        // manager unbound for the next.
        server.bindWeChat(MANAGER_PHONE, "oWx_demo_openid");
    }

    /**
     * Reads the manager's current openid straight from the server with a blocking call; after an
     * unbind the field is expected to be the empty string.
     */
    private static String openid() {
        return Api.getApi().adminInfo("1").blockingFirst().getData().get("openid").getAsString();
    }

    @Test
    public void weChatBoundShowsUnbindThenUnbinds() {
        // the official account's callback after the manager scanned the QR
        server.bindWeChat(MANAGER_PHONE, "oWx_scan_68");
        // The binding is set on the server before login and before the activity starts, so the
        // screen's first load already sees the account as bound.
        loginManager();
        // Granted up front so the activity finds storage permission held when the download button
        // is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WxBindActivity wx = start(WxBindActivity.class);
        View bound = wx.findViewById(R.id.ll_layout);
        // The bound panel appears only once the server reply is handled, so the test polls its
        // visibility rather than checking it once.
        waitUntil(() -> bound.getVisibility() == View.VISIBLE);

        wx.findViewById(R.id.confirm).performClick();
        assertEquals("开始下载", lastToast());
        DownloadManager dm = (DownloadManager) wx.getSystemService(Activity.DOWNLOAD_SERVICE);
        // The shadow keeps every enqueued request in order, so count minus one is the one this
        // click just made; the inner shadowOf reaches the manager's records and the outer one
        // exposes the request's Uri.
        ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1));
        assertEquals(server.baseUrl() + "files/wechat_qr.png", req.getUri().toString());
        settle();

        // 打开微信 starts WeChat's launcher activity when it is installed
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = weChat.getPackageName();
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        // Robolectric's package manager starts empty, so the package is installed and given an
        // activity with a MAIN/LAUNCHER filter; a lookup for that package's launcher activity then
        // resolves to LauncherUI.
        shadowOf(wx.getPackageManager()).installPackage(pkg);
        shadowOf(wx.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(wx.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        wx.findViewById(R.id.open).performClick();
        assertEquals(weChat, shadowOf(wx).getNextStartedActivity().getComponent());
        settle();

        // Unbinding is checked in three places: the toast, the bound panel hiding again, and the
        // server's stored openid.
        wx.findViewById(R.id.cancel).performClick();
        waitForToast("解绑成功");
        waitUntil(() -> bound.getVisibility() == View.GONE);
        assertEquals("", openid());
    }

    @Test
    public void profileTabShowsBindStateAndSwitchesToSales() {
        server.bindWeChat(MANAGER_PHONE, "oWx_scan_69");
        loginManager();
        LeaderActivity leader = start(LeaderActivity.class);
        ViewPager pager = leader.findViewById(R.id.vp_main);
        ((ViewGroup) pager.getParent()).getChildAt(1).findViewById(R.id.radio_button_second).performClick();
        settle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 1 is the second page, the 我的 tab.
        View me = leader.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1").getView();
        TextView state = me.findViewById(R.id.tv_wx_state);
        waitUntil(() -> "已绑定".equals(state.getText().toString()));
        assertEquals("李娜", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(MANAGER_PHONE, ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());

        me.findViewById(R.id.ll_layout_1).performClick();
        assertTrue(next(leader) instanceof WxBindActivity);
        me.findViewById(R.id.ll_layout_2).performClick();
        assertTrue(next(leader) instanceof HelpActivity);
        me.findViewById(R.id.ll_layout_3).performClick();
        assertTrue(next(leader) instanceof AboutActivity);

        // unbound elsewhere: the tab shows it when shown again
        Api.getApi().unbindWeChat("1").blockingFirst();
        // setUserVisibleHint(true) is called on the page fragment directly, which acts like the
        // tab being shown again without any swipe.
        Fragment tab = leader.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1");
        tab.setUserVisibleHint(true);
        waitUntil(() -> "未绑定".equals(state.getText().toString()));

        // 退出登录
        me.findViewById(R.id.confirm).performClick();
        assertTrue(next(leader) instanceof LoginActivity);
        // Logout is checked both by the login screen being started and by the stored session state
        // being cleared.
        assertFalse(LoginSession.getLoginState());

        me.findViewById(R.id.ll_layout_4).performClick();
        settle();
        // The switch confirmation is a DialogFragment added to the activity's manager; the first
        // such fragment is taken, and get() throws if none was shown.
        DialogFragment dialog = (DialogFragment) leader.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        waitForToast("切换成功");
        assertTrue(next(leader) instanceof ChoiceActivity);
        // After the switch the session holds the sales account (user type "1", name 张明), and the
        // manager's activity finishes.
        assertTrue(leader.isFinishing());
        assertEquals("1", LoginSession.getLoginSession().getLoginedUser().getUserType());
        assertEquals("张明", LoginSession.getLoginSession().getLoginedUser().getUserName());
    }
}
