/*
 * Exercises ReportFragment on the 数据 tab as a sales user. Each test switches report types through
 * a dialog, changes the month with a date picker, and compares every figure on screen with the
 * same request made directly through Api. Drill-down cards start ReportActivity; drill checks the
 * type and month extras it got and waits for a field of the first row the server lists for that
 * type and month. An order is signed through OrderFlow first, so the current month and an earlier
 * month both have rows to show.
 */
package com.cytenix.fxcar.report;

import static com.cytenix.fxcar.handle.HandleJobsTest.bottomTab;
import static com.cytenix.fxcar.stock.StockJobsTest.call;
import static com.cytenix.fxcar.stock.StockJobsTest.clickInDialog;
import static com.cytenix.fxcar.stock.StockJobsTest.pickDate;
import static com.cytenix.fxcar.stock.StockJobsTest.tap;
import static com.cytenix.fxcar.stock.StockJobsTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ReportBean;
import com.cytenix.fxcar.buycar.contract.OrderFlow;
import com.cytenix.fxcar.main.MainActivity;
import com.cytenix.fxcar.network.Api;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job J53: the sales reports of the 数据 tab and their drill-down lists. */
@Config(qualifiers = "w360dp-h1600dp")
public class ReportJobsTest extends AppTestBase {

    @Before
    public void asSales() {
        // Runs before each test, so every test starts signed in as the sales user.
        loginSales();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drill-down opened from the report: its title, and its first row as the server lists it. */
    private static Activity drill(MainActivity main, View card, String type, String month, String title, String firstRowText) {
        // tap settles after the click, so the drill-down's start is already queued when next reads
        // it.
        tap(card);
        Activity list = next(main);
        assertTrue(list instanceof ReportActivity);
        assertEquals(type, list.getIntent().getStringExtra("type"));
        assertEquals(month, list.getIntent().getStringExtra("date"));
        waitShows(list, title, firstRowText);
        return list;
    }

    /**
     * Asks for page "1" with limit "10" of the month's list of that type and returns its first
     * entry, whose field drill expects on screen.
     */
    private static JsonObject firstRow(String month, String type) {
        return call(Api.getApi().monthDataList("11", month, type, "1", "10")).getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void j53_reportsByTypeAndMonthWithTheirLists() {
        // The returned order number is looked up in the contracts list at the end of the test.
        String orderNo = OrderFlow.signed("2", null); // a new customer, registration and order this month; contract signed 2024-05
        loginSales();
        // Locale.ROOT keeps the yyyy-MM text in ASCII digits, as the report shows its default
        // month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
        MainActivity main = start(MainActivity.class);
        // Bottom tab index 2 is the 数据 tab.
        tap(bottomTab(main.getWindow().getDecorView(), 2));
        ReportFragment report = null;
        // The last ReportFragment in the manager's list is used; its view holds the date and type
        // controls.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ReportFragment) report = (ReportFragment) f;
        View root = report.getView();
        assertEquals(month, text(root, R.id.tv_date));

        // 销售漏斗: the stage table with the server's figures
        ReportBean funnel = call(Api.getApi().statementData("11", month, "1"));
        // Report type "1" is the funnel: besides the stage labels, the buy-idea row's link percent
        // must appear with a "%" sign.
        waitShows(main, "环节", "进店", "看车意向登记", "购车意向登记", "合同签订", "完成交易", "增购", funnel.getBuyIdea().getLinkPercent() + "%");

        // 销售行为分析: counts of the month, each opening its list
        tap(root.findViewById(R.id.tv_type));
        clickInDialog(main, "销售行为分析");
        // Report type "2" returns the month's figures as JSON; each count is shown with one space
        // on each side, so 3 shows as " 3 ".
        JsonObject figures = call(Api.getApi().statementData2("11", month, "2"));
        waitShows(main, "销售额（元）：" + figures.get("month_amount").getAsString());
        assertEquals("销售行为分析", text(root, R.id.tv_type));
        assertEquals(" " + figures.get("month_customer").getAsInt() + " ", text(root, R.id.tv_num_1));
        assertEquals(" " + figures.get("month_order").getAsInt() + " ", text(root, R.id.tv_num_3));
        JsonObject customer = firstRow(month, "1");
        // Cards 1 to 3 open lists of types "1", "2" and "3" for the shown month, recognised by
        // phone, series name and order number.
        drill(main, root.findViewById(R.id.rl_layout_1), "1", month, "拉新", customer.get("phone").getAsString());
        JsonObject reg = firstRow(month, "2");
        drill(main, root.findViewById(R.id.rl_layout_2), "2", month, "新增登记", reg.get("series_name").getAsString());
        JsonObject order = firstRow(month, "3");
        drill(main, root.findViewById(R.id.rl_layout_3), "3", month, "新增订单", order.get("order_no").getAsString());

        // another month: 2024-05, where the contract was signed
        tap(root.findViewById(R.id.tv_date));
        // pickDate takes a 1-based month, so 5 selects the fifth month and the tab shows it as
        // yyyy-MM.
        pickDate(2024, 5, 1);
        assertEquals("2024-05", text(root, R.id.tv_date));
        JsonObject may = call(Api.getApi().statementData2("11", "2024-05", "2"));
        waitShows(main, "销售额（元）：" + may.get("month_amount").getAsString());
        // The signed contract makes this month's contract count positive, so card 4 has a row to
        // drill into.
        assertTrue(may.get("month_contract").getAsInt() > 0);
        assertEquals(" " + may.get("month_contract").getAsInt() + " ", text(root, R.id.tv_num_4));
        JsonObject contract = firstRow("2024-05", "4");
        Activity contracts = drill(main, root.findViewById(R.id.rl_layout_4), "4", "2024-05", "新增合同", contract.get("order_no").getAsString());
        waitShows(contracts, "¥" + contract.get("total_amount").getAsString(), "签订日期：");
        // Limit "100" lets the order made at the start be found even when it is not among the
        // first ten rows.
        assertTrue(call(Api.getApi().monthDataList("11", "2024-05", "4", "1", "100")).toString().contains(orderNo));

        // 绩效管理: the salesperson's targets against the month's results
        tap(root.findViewById(R.id.tv_type));
        clickInDialog(main, "绩效管理");
        JsonObject perf = call(Api.getApi().statementData2("11", "2024-05", "3"));
        // Report type "3" compares the targets with fixed values and shows the finish rate with a
        // "%" sign.
        waitShows(main, " " + perf.get("sale_target_amount").getAsInt() + " ");
        assertEquals(" 1000000 ", text(root, R.id.tv_context_1));
        assertEquals(perf.get("sale_finish_rate").getAsInt() + "%", text(root, R.id.tv_context_4));
        assertEquals(" 20 ", text(root, R.id.tv_context_5));
        // In this view card 1 opens type "3" and card 2 opens type "1", unlike the behaviour view.
        tap(root.findViewById(R.id.rl_layout_1));
        assertEquals("3", next(main).getIntent().getStringExtra("type"));
        tap(root.findViewById(R.id.rl_layout_2));
        assertEquals("1", next(main).getIntent().getStringExtra("type"));
    }
}
