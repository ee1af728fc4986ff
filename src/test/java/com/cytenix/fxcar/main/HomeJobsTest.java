/*
 * Checks the two home activities under Robolectric: MainActivity after a sales login and
 * LeaderActivity after a manager login. Each test logs in through AppTestBase, starts the
 * activity, and waits for server replies to land in LoginSession, in SPUtils preferences and in
 * the region table. It then walks the bottom tabs with openEveryTab, which checks the pager page
 * and its fragment for each tab. The update check is driven by a newer version offered on
 * `server`, by counting the AlertDialogs ShadowDialog has recorded, and by restoring the offer in
 * a finally block.
 */
package com.cytenix.fxcar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.handle.HandleFragment;
import com.cytenix.fxcar.handle.LeaderHandleFragment;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.report.ReportFragment;
import com.cytenix.fxcar.user.LeaderUserFragment;
import com.cytenix.fxcar.user.UserFragment;
import com.cytenix.fxcar.util.DbUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home screens: Dagger-built tabs and pager, and MainActivity's start-up calls. */
public class HomeJobsTest extends AppTestBase {

    /** Taps each bottom tab and checks the pager shows that tab's fragment, opened with its view. */
    private static void openEveryTab(Activity home, List<Class<?>> fragments) {
        ViewPager pager = home.findViewById(R.id.vp_main);
        int[] radios = {R.id.radio_button_first, R.id.radio_button_second, R.id.radio_button_third, R.id.radio_button_four};
        // The adapter must hold exactly one page per expected fragment class, so the list's size
        // fixes how many radios are used.
        assertEquals(fragments.size(), pager.getAdapter().getCount());
        // the bottom bar is the pager's sibling; HandleFragment's own tabs reuse the radio ids
        View bar = ((ViewGroup) pager.getParent()).getChildAt(1);
        // Tabs are visited from last to first, so every click, the final one on tab 0 included,
        // moves the pager away from its current page.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            bar.findViewById(radios[i]).performClick();
            settle();
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the
            // page found by that tag must be of the expected class, resumed and have a view.
            Fragment page = ((FragmentActivity) home).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
            assertTrue(fragments.get(i).isInstance(page));
            assertTrue(page.isResumed() && page.getView() != null);
        }
    }

    /** The update dialogs (UpdateManager's AlertDialog) shown so far in this test. */
    private static List<Dialog> updateDialogs() {
        List<Dialog> out = new ArrayList<>();
        // ShadowDialog keeps every dialog shown in this test; only appcompat AlertDialogs are
        // counted, so other dialogs do not change the result.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof androidx.appcompat.app.AlertDialog) out.add(d);
        return out;
    }

    private static List<Class<?>> list(Class<?>... types) {
        List<Class<?>> out = new ArrayList<>();
        // Copies the varargs into a new ArrayList for openEveryTab.
        for (Class<?> t : types) out.add(t);
        return out;
    }

    @Test
    public void salesHomeLoadsProfileConfigAndRegionsAndOpensEveryTab() {
        loginSales();
        SPUtils.getInstance().remove("copyright");
        MainActivity main = start(MainActivity.class);
        // Start-up loads the profile asynchronously; the store is set on the logged-in user only
        // once that reply is handled.
        waitUntil(() -> LoginSession.getLoginSession().getLoginedUser().getStore() != null);
        assertEquals("福鑫汽车天河店", LoginSession.getLoginSession().getLoginedUser().getStore().getName());
        assertEquals("张明", LoginSession.getLoginSession().getLoginedUser().getUserName());
        assertTrue(SPUtils.getInstance().getString("copyright").contains("福鑫汽车"));
        // the region table is filled once from /api/system/area: 3 provinces, the cities of 广东省
        waitUntil(() -> DbUtil.getInstance().select(1).size() == 3);
        // The two-part select with "2" and "440000" must return the two cities seeded under that
        // province.
        assertEquals(2, DbUtil.getInstance().select(new String[]{"2", "440000"}).size());
        openEveryTab(main, list(MainFragment.class, HandleFragment.class, ReportFragment.class, UserFragment.class));
        assertTrue(screenText(main).contains("张明"));
        // onStart finds the shown page by the tag the pager gives it
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0") instanceof MainFragment);
        // With the server's default version offer, start-up shows no update dialog.
        assertTrue(updateDialogs().isEmpty());
    }

    @Test
    public void managerHomeOpensBothTabsAndRefreshesTheShownOneOnReturn() {
        loginManager();
        // setup() runs create, start and resume; settle lets the start-up requests finish before
        // the tabs are walked.
        ActivityController<LeaderActivity> controller = Robolectric.buildActivity(LeaderActivity.class).setup();
        LeaderActivity leader = controller.get();
        settle();
        openEveryTab(leader, list(LeaderHandleFragment.class, LeaderUserFragment.class));
        assertTrue(screenText(leader).contains("李娜"));
        // back from another screen: onStart marks the shown page (我的) visible again and it reloads
        View bar = ((ViewGroup) leader.findViewById(R.id.vp_main).getParent()).getChildAt(1);
        // Shows the second tab and waits for its binding state to read "已绑定" from the server.
        bar.findViewById(R.id.radio_button_second).performClick();
        TextView wx = leader.findViewById(R.id.tv_wx_state);
        waitUntil(() -> "已绑定".equals(wx.getText().toString()));
        // Blanking the text means only a fresh load after the lifecycle cycle below can bring
        // "已绑定" back.
        wx.setText("");
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> "已绑定".equals(wx.getText().toString()));
    }

    @Test
    public void newerReleaseShowsTheUpdateDialogOncePerDay() {
        loginSales();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing is_update_app makes this start behave as the day's first check.
        SPUtils.getInstance().remove("is_update_app");
        server.offerVersion(99, "2.0.0", 0, server.baseUrl() + "files/fxcar.apk", "修复若干问题");
        try {
            start(MainActivity.class);
            waitUntil(() -> updateDialogs().size() == 1);
            Dialog dialog = updateDialogs().get(0);
            assertTrue(dialog.isShowing());
            // The dialog's message is the release description, and button2, its negative button,
            // must exist.
            assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertNotNull(dialog.findViewById(android.R.id.button2));
            // Showing the dialog stores a non-empty is_update_app value, which the second start
            // reads.
            assertFalse(SPUtils.getInstance().getString("is_update_app").isEmpty());
            dialog.dismiss();
            // the same day, no second check
            start(MainActivity.class);
            settle();
            // The second start on the same day finds that value and shows nothing new, so the
            // count stays at one.
            assertEquals(1, updateDialogs().size());
        } finally {
            // Restores the offer even when an assertion fails, so later tests start without an
            // update dialog.
            server.offerVersion(0, "1.0.6", 0, "", "当前已是最新版本");
        }
    }
}
