/*
 * Drives the CRM tab of the sales home, the message list, the help centre and the feedback screens
 * under Robolectric, against `server`. Each test first seeds records through `Api` or
 * `server.add`, then reads the screens back with `screenText`, `text` and the row helpers. Every
 * test starts with `newSales()` and gets the user's server id from `myId()`, so seeded notices and
 * the recorded votes and feedback can be matched to that user. Screens opened by taps are followed
 * with `nextC` or the shadow's queue of started intents, and each asynchronous load is awaited
 * with `waitUntil`.
 */
package com.cytenix.fxcar.main;

import static com.cytenix.fxcar.user.ProfileJobsTest.click;
import static com.cytenix.fxcar.user.ProfileJobsTest.dialog;
import static com.cytenix.fxcar.user.ProfileJobsTest.newSales;
import static com.cytenix.fxcar.user.ProfileJobsTest.nextC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.custom.CustomActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.user.MessageActivity;
import com.cytenix.fxcar.user.WebActivity;
import com.cytenix.fxcar.user.help.FeedbackActivity;
import com.cytenix.fxcar.user.help.HelpActivity;
import com.cytenix.fxcar.user.help.HelpDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs J10–J13: the CRM dashboard, messages and notices, the help centre and feedback, the web page. */
public class DashboardJobsTest extends AppTestBase {

    /** The logged-in user's id on the server. */
    private static String myId() {
        // Blocks on the first profile reply for "11" and reads its "id" field; tests use it to tie
        // seeded notices and recorded rows to the signed-in user.
        return Api.getApi().userProfile("11").blockingFirst().getData().get("id").getAsString();
    }

    /** A notice for this user published outside the app (by head office). */
    private static String notice(String uid, String title, String time, String type) {
        // The content is "内容" followed by the title, which the screen checks below look for; the
        // returned string is the new record's id, used later to match the notice's URL.
        return server.add("messages", "{\"user_id\":\"" + uid + "\",\"title\":\"" + title + "\",\"content\":\"内容" + title
                + "\",\"time\":\"" + time + "\",\"type\":\"" + type + "\"}");
    }

    private static View crmTab(MainActivity main) {
        // Returns the view of the first MainFragment the manager holds, and fails the test if none
        // is attached, so call it only after setup().
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) return f.getView();
        throw new AssertionError("no MainFragment");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Needs at least n adapter items and at least one laid-out child, because the row helpers look
     * up view holders that exist only after layout.
     */
    private static void waitForRows(RecyclerView list, int n) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.getChildCount() > 0);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Scrolling and settling first makes the list bind a holder for the position;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The second settle lets the click's work, such as a started activity or a request, finish
        // before the caller checks.
        settle();
    }

    @Test
    public void dashboardShowsLatestMessageAndMonthFiguresAndRefreshesOnReturn() {
        newSales();
        // The plain notice (type "1") is seeded before MainActivity exists, so the tab's first
        // load already sees it.
        notice(myId(), "本周任务", "2035-01-02 08:00:00", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View crm = crmTab(main.get());
        waitUntil(() -> "本周任务".equals(text(crm, R.id.tv_message)));
        assertEquals("2035-01-02 08:00:00", text(crm, R.id.tv_message_time));
        // The count "1" and the zero month figures hold for a user that is new and has exactly one
        // message.
        assertEquals("1", text(crm, R.id.tv_message_num));
        assertEquals("0", text(crm, R.id.tv_context_1));
        assertEquals("0.00", text(crm, R.id.tv_context_4));
        // The pipe is escaped because split takes a regex; the printed text is everything before
        // the to-do section.
        System.out.println("[J10] CRM: " + screenText(main.get()).split("\\|待办事项")[0]);

        // a customer added elsewhere shows in the month figures when the screen is shown again
        Api.getApi().addCustom("新客户" + System.nanoTime() % 10000, "13912345678", "11").blockingFirst();
        // Pausing, stopping and restarting the controller mimics coming back from another screen;
        // the customer count turning to "1" proves the tab reloads on return and not only on
        // create.
        main.pause().stop().restart().start().resume();
        waitUntil(() -> "1".equals(text(crm, R.id.tv_context_1)));

        // the grid opens its screens; the "+" menu opens the help centre
        RecyclerView grid = crm.findViewById(R.id.vp_main).findViewById(R.id.main_list);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("客户", text(grid.getChildAt(0), R.id.tv_name));
        grid.getChildAt(0).performClick();
        // Started intents are drained until one names a component, which skips implicit intents
        // queued earlier, so the class check sees the grid's own start.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        while (started.getComponent() == null) started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), started.getComponent().getClassName());
        // The grid passes the MainState constant by its name, under the enum's class name as key.
        assertEquals(MainState.INTENTION_STATE.name(), started.getStringExtra(MainState.class.getName()));
        crm.findViewById(R.id.iv_add).performClick();
        settle();
        // The "+" button opens a dialog; its 帮助 item starts HelpActivity.
        click(dialog(main.get()), "帮助");
        assertEquals(HelpActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readsMessagesPageByPageAndOpensANotice() {
        newSales();
        String uid = myId();
        // Eleven plain messages on consecutive days, then one later-dated notice of type "0"; the
        // taps below rely on the notice being row 0 and a plain message row 1.
        for (int i = 1; i <= 11; i++) notice(uid, "消息" + i, String.format("2034-01-%02d 09:00:00", i), "1");
        String id = notice(uid, "放假通知", "2034-02-01 09:00:00", "0");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        crmTab(main.get()).findViewById(R.id.ll_message).performClick();
        Activity messages = nextC(main.get()).get();
        assertTrue(messages instanceof MessageActivity);
        RecyclerView list = messages.findViewById(R.id.main_list);
        // The first page must hold at least ten rows, with the notice's title, time and content
        // shown together.
        waitForRows(list, 10);
        assertTrue(screenText(messages).contains("放假通知|2034-02-01 09:00:00|内容放假通知"));
        // the seeded notice for everyone comes after these twelve, on page 2
        int total = 12 + 1;
        list.scrollToPosition(9);
        // Each poll scrolls to the current last row, which makes the list ask for its next page;
        // polling stops once the count reaches total.
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= total;
        });

        System.out.println("[J11] messages: " + list.getAdapter().getItemCount() + " rows; " + screenText(messages).substring(0, 80));
        // a plain message opens nothing; a notice (type "0") opens its page
        while (shadowOf(messages).getNextStartedActivity() != null) {
            // the permission request MainActivity made on start
        }
        // The queue is drained before the taps, so the null check can only see a start caused by
        // row 1.
        tapRow(list, 1);
        assertNull(shadowOf(messages).getNextStartedActivity());
        tapRow(list, 0);
        Activity web = nextC(messages).get();
        assertTrue(web instanceof WebActivity);
        assertTrue(screenText(web).contains("消息通知"));
        WebView page = web.findViewById(R.id.webview);
        // The page runs with JavaScript on, and the loaded URL must carry this notice's id plus a
        // numeric v parameter.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.matches("http://api\\.example:8000/notice/info\\?id=" + id + "&v=\\d+"));
    }

    @Test
    public void browsesHelpVotesAndSendsFeedback() {
        newSales();
        String uid = myId();
        Activity help = AppTestBase.start(HelpActivity.class);
        RecyclerView list = help.findViewById(R.id.main_list);
        waitForRows(list, 2);
        assertTrue(screenText(help).contains("帮助中心|新手入门|订单流程|意见反馈"));
        tapRow(list, 0);
        Activity questions = nextC(help).get();
        RecyclerView qlist = questions.findViewById(R.id.main_list);
        waitForRows(qlist, 2);
        // screenText joins visible texts with "|", so this is the title followed by exactly two
        // questions.
        assertEquals("新手入门|如何登录和选择门店|如何新增客户", screenText(questions));
        tapRow(qlist, 1);
        Activity detail = nextC(questions).get();
        assertTrue(detail instanceof HelpDetailActivity);
        waitUntil(() -> screenText(detail).contains("点击首页右上角“+”"));
        System.out.println("[J12] detail: " + screenText(detail));
        // Voting on the second question records a help_votes row with help_id "2", type "1" and
        // this user's id.
        detail.findViewById(R.id.confirm).performClick();
        waitForToast("感谢您的反馈");
        assertTrue(server.records("help_votes").stream().anyMatch(v -> v.contains("\"help_id\":\"2\",\"type\":\"1\",\"user_id\":\"" + uid + "\"")));

        help.findViewById(R.id.confirm).performClick();
        Activity feedback = nextC(help).get();
        assertTrue(feedback instanceof FeedbackActivity);
        feedback.findViewById(R.id.confirm).performClick();
        // An empty submission is refused at once with a toast, so no wait is needed here.
        assertEquals("请输入反馈内容", lastToast());
        // Settling lets the tap debounce reset, so the next confirm tap is handled.
        settle();
        // The nanoTime suffix makes the content unique, so the record check cannot match feedback
        // sent by an earlier run.
        String content = "希望增加车辆对比功能" + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_content)).setText(content);
        feedback.findViewById(R.id.confirm).performClick();
        waitForToast("提交成功");
        // After a successful send only the feedback screen finishes; the help centre stays open.
        assertTrue(feedback.isFinishing());
        assertTrue(server.records("feedback").stream().anyMatch(f -> f.contains(content) && f.contains("\"user_id\":\"" + uid + "\"")));
        assertFalse(help.isFinishing());
    }
}
