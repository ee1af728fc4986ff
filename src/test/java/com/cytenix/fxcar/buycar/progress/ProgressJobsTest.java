/*
 * Robolectric tests that follow a booked car through its progress stages: purchase, customer
 * inspection, finance (insurance, then vehicle tax), plating with stock-out and stock-in, and
 * handover. Static helpers move an order forward by calling the Api directly and passing reviews
 * with OrderFlow.approve, so a test can start at the stage it checks. inspected must run before
 * insured, and insured before taxed. Each test opens OrderProgressActivity or
 * ProgressInfoActivity, taps a stage, works inside the child screen through visit, then refreshes
 * and waits for the progress text. The tests also check that each stage is refused with a prompt
 * until the one before it is done.
 */
package com.cytenix.fxcar.buycar.progress;

import static com.cytenix.fxcar.buycar.contract.OrderFlow.api;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.call;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.click;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.dialogText;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.forResult;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.open;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.stage;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.BuyCarBean;
import com.cytenix.fxcar.buycar.CarInfoActivity;
import com.cytenix.fxcar.buycar.contract.OrderFlow;
import com.cytenix.fxcar.buycar.order.OrderProgressActivity;
import com.cytenix.fxcar.buycar.order.ProgressInfoActivity;
import com.cytenix.fxcar.util.HttpMap;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** J38–J44: a booked car's progress, from purchase to handover. */
@Config(qualifiers = "h2000dp")
public class ProgressJobsTest extends AppTestBase {

    /** Insurance (平安), vehicle tax and plating chosen for the car. */
    static Map<String, Object> services() {
        // All values are strings; the 4000 insurance cost is what carInsurance later expects to
        // find pre-filled as the amount to collect.
        Map<String, Object> m = new HashMap<>();
        m.put("color", "极地白");
        m.put("inner_color", "黑色");
        m.put("is_insurance", "1");
        m.put("insure_id", "1");
        m.put("insure_cost", "4000");
        m.put("is_payment", "1");
        m.put("tax_service_id", "3");
        m.put("payment_cost", "10000");
        m.put("is_apply_license", "1");
        m.put("license_service_id", "4");
        m.put("apply_license_cost", "500");
        return m;
    }

    static BuyCarBean car(String id) {
        // Reads the car's progress record for store "11"; followACarsProgress checks that it comes
        // back under the same id.
        return call(api().progressCarInfo("11", id));
    }

    /** booked with services, procurement passed and the car inspected: finance is open. */
    static String inspected(String orderNo) {
        // Procurement has to be approved before checkCar posts the inspection date and bill URL,
        // after which finance opens; the car id is returned for the helpers that follow.
        OrderFlow.approve("procurement", orderNo);
        String carId = OrderFlow.carIdOf(orderNo);
        Map<String, Object> m = new HashMap<>();
        m.put("store_id", "11");
        m.put("order_car_id", carId);
        m.put("confirm_date", "2024-05-10 10:00:00");
        m.put("confirm_bill_url", com.cytenix.fxcar.network.Api.getBaseUrl() + "files/bill.png");
        call(api().checkCar(m));
        return carId;
    }

    /** Insurance done and its fee collected and passed. */
    static void insured(String orderNo, String carId) {
        // Posts insurance step "1" and then step "2", then approves; the fee of 4000 is confirmed
        // as paid and the receipt passed, in that order.
        call(api().insurancePost("11", carId, "1"));
        call(api().insurancePost("11", carId, "2"));
        OrderFlow.approve("insurance", orderNo);
        HttpMap pay = new HttpMap();
        pay.put("store_id", "11");
        pay.put("order_car_id", carId);
        pay.put("insurance_amount", "4000");
        pay.put("pay_time", "2024-05-11 10:00:00");
        pay.put("pay_type", "1");
        call(api().insuranceConfirmPay(pay));
        OrderFlow.approve("receive", orderNo);
    }

    /** Vehicle tax done and passed: with insurance settled the car waits for plating (待出库). */
    static void taxed(String orderNo, String carId) {
        // The same two steps and approval for the vehicle tax; insured must have run first for the
        // car to reach 待出库.
        call(api().paymentPost("11", carId, "1"));
        call(api().paymentPost("11", carId, "2"));
        OrderFlow.approve("pay_tax", orderNo);
    }

    /** In EditStockActivity: apply (new application) or confirm (approved one) with the button of this text. */
    static void stockButton(Activity stock, String text, String toast) {
        // Waits until a view with the button text exists before clicking it, then expects the
        // toast and the stock screen closing itself.
        waitUntil(() -> OrderFlow.findText(stock.getWindow().getDecorView(), text) != null);
        click(stock, text);
        waitForToast(toast);
        assertTrue(stock.isFinishing());
    }

    /** Stock-out or stock-in for plating from NewLicensePlateActivity: apply, manager passes, confirm. */
    static void stockMove(NewLicensePlateActivity plate, String orderNo, String apply, String kind, String confirm) {
        waitUntil(() -> screenText(plate).contains(apply));
        click(plate, apply);
        // The stock screen opened by the apply label is given the same label as its submit button.
        visit(plate, stock -> stockButton(stock, apply, "提交成功"));
        waitUntil(() -> screenText(plate).contains("审核中"));
        OrderFlow.approve(kind, orderNo);
        // onRefresh reloads the plating screen so that it shows the approved move as pending
        // confirmation.
        plate.onRefresh();
        // "outbound" waits for 未出库; any other kind waits for 未入库.
        String pending = kind.equals("outbound") ? "未出库" : "未入库";
        waitUntil(() -> screenText(plate).contains(pending));
        click(plate, pending);
        visit(plate, stock -> stockButton(stock, confirm, "确认成功"));
    }

    /** A handover document as DataUploadActivity / OtherDataUploadActivity post it (备齐资料). */
    static void prepareDoc(String carId, String type, String dataId, String name, com.google.gson.JsonArray content) {
        // The body mirrors what the upload screens post; state is sent as an empty string, and in
        // handTheCarOver type "2" is used for an item that lists under 其他资料.
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("store_id", "11");
        body.addProperty("order_car_id", carId);
        body.addProperty("type", type);
        body.addProperty("data_id", dataId);
        body.addProperty("name", name);
        body.addProperty("state", "");
        body.add("content", content);
        call(api().savePrepareCertData(OrderFlow.json(body)));
    }

    static com.google.gson.JsonArray image(String name) {
        // Builds a one-element content array whose data URL is files/<name>.png under the Api base
        // URL.
        com.google.gson.JsonObject item = new com.google.gson.JsonObject();
        item.addProperty("name", name);
        item.addProperty("sample", "");
        item.addProperty("data", com.cytenix.fxcar.network.Api.getBaseUrl() + "files/" + name + ".png");
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(item);
        return a;
    }

    static FinanceActivity finance(ProgressInfoActivity progress) {
        stage(progress, "金融服务");
        // follow returns the screen that tapping 金融服务 started, which is expected to be a
        // FinanceActivity.
        return (FinanceActivity) OrderFlow.follow(progress);
    }

    static void evidence(Activity upload) {
        upload.findViewById(R.id.rl_image_front).performClick();
        OrderFlow.pickPhoto(upload);
        // The lambda clicks confirm on every poll until the screen finishes, so an early click
        // that is not yet accepted is simply repeated.
        waitUntil(() -> {
            upload.findViewById(R.id.confirm).performClick();
            return upload.isFinishing();
        });
    }

    @Test
    public void followACarsProgress() {
        String orderNo = OrderFlow.booked("2", services());
        String carId = OrderFlow.carIdOf(orderNo);
        OrderProgressActivity list = open(OrderProgressActivity.class, "orderNo", orderNo);
        RecyclerView cars = list.findViewById(R.id.main_list);
        // The list shows one car in progress once it has loaded.
        waitUntil(() -> screenText(list).contains("进行中（1）"));
        assertTrue(screenText(list).contains("速腾 2023款 200TSI 舒适版|车辆采购|车身-极地白、内饰-黑色"));
        cars.getChildAt(0).performClick();
        visit(list, progress -> {
            waitUntil(() -> screenText(progress).contains("交车服务"));
            assertTrue(screenText(progress).contains(orderNo + "_1"));
            // Only the purchase stage has started; every later stage shows 未开始.
            assertTrue(screenText(progress).contains("车辆采购|签订合同|客户验车|未开始|金融服务|未开始|车辆上牌|未开始|交车服务|未开始"));
            // Each later stage refuses with a prompt naming the stage before it; the dialog is
            // dismissed before the next stage is tapped.
            stage(progress, "客户验车");
            assertTrue(dialogText(progress).contains("请先完成车辆采购"));
            OrderFlow.topDialog(progress).dismiss();
            stage(progress, "金融服务");
            assertTrue(dialogText(progress).contains("请先完成客户验车"));
            OrderFlow.topDialog(progress).dismiss();
            stage(progress, "车辆上牌");
            assertTrue(dialogText(progress).contains("请先完成金融服务"));
            OrderFlow.topDialog(progress).dismiss();
            // button_1 opens CarInfoActivity, which shows the purchase price.
            progress.findViewById(R.id.button_1).performClick();
            visit(progress, info -> {
                assertTrue(info instanceof CarInfoActivity);
                waitUntil(() -> screenText(info).contains("购车价：134400.00元"));
            });
        });
        assertEquals(carId, car(carId).getId());
    }

    @Test
    public void vehiclePurchase() {
        String orderNo = OrderFlow.booked("2", services());
        String carId = OrderFlow.carIdOf(orderNo);
        ProgressInfoActivity progress = open(ProgressInfoActivity.class, "id", carId);
        waitUntil(() -> screenText(progress).contains("交车服务"));
        stage(progress, "车辆采购");
        visit(progress, purchase -> {
            assertTrue(purchase instanceof PurchaseActivity);
            // Before procurement is approved, the purchase screen shows the contract as under
            // review.
            waitUntil(() -> screenText(purchase).contains("采购合同审核中"));
            assertTrue(screenText(purchase).contains("车辆采购：|签订合同"));
        });
        OrderFlow.approve("procurement", orderNo);
        progress.onRefresh();
        // After approval and a refresh, purchase reads 已完成 and inspection waits with 待验收.
        waitUntil(() -> screenText(progress).contains("车辆采购|已完成|客户验车|待验收"));
        stage(progress, "车辆采购");
        visit(progress, purchase -> waitUntil(() -> screenText(purchase).contains("采购合同已通过")));
    }

    @Test
    public void customerInspection() {
        // Photo permissions are needed for the evidence photo taken through evidence.
        OrderFlow.grantPhotoPermissions();
        String orderNo = OrderFlow.booked("2", services());
        OrderFlow.approve("procurement", orderNo);
        String carId = OrderFlow.carIdOf(orderNo);
        ProgressInfoActivity progress = open(ProgressInfoActivity.class, "id", carId);
        waitUntil(() -> screenText(progress).contains("客户验车|待验收"));
        stage(progress, "客户验车");
        visit(progress, check -> {
            assertTrue(check instanceof VerificationActivity);
            waitUntil(() -> screenText(check).contains("待验收"));
            // The inspection screen shows the chassis number that the Api returns for this car.
            assertTrue(screenText(check).contains(call(api().checkCarInfo("11", carId)).getChassisNumber()));
            check.findViewById(R.id.cl_data).performClick();
            // cl_data starts the upload screen, and forResult runs evidence in it and returns its
            // result to the inspection screen.
            forResult(check, ProgressJobsTest::evidence);
            assertTrue(screenText(check).contains("已上传"));
            ((EditText) check.findViewById(R.id.et_remark)).setText("外观无划痕");
            // Clearing the recorded toasts makes waitForToast match the toast produced by this
            // submit.
            ShadowToast.reset();
            check.findViewById(R.id.confirm).performClick();
            waitForToast("提交成功");
            assertTrue(check.isFinishing());
        });
        // The submit closes the check screen and moves the car on to finance.
        waitUntil(() -> screenText(progress).contains("客户验车|已验收|金融服务|处理中"));
        stage(progress, "客户验车");
        visit(progress, done -> {
            // Once inspected, the stage opens a read-only confirmation screen that shows the
            // remark.
            assertTrue(done instanceof VerificationConfirmActivity);
            waitUntil(() -> screenText(done).contains("外观无划痕"));
            assertTrue(screenText(done).contains("已验收"));
        });
    }

    @Test
    public void carInsurance() {
        OrderFlow.grantPhotoPermissions();
        String orderNo = OrderFlow.booked("2", services());
        String carId = inspected(orderNo);
        ProgressInfoActivity progress = open(ProgressInfoActivity.class, "id", carId);
        waitUntil(() -> screenText(progress).contains("金融服务|处理中"));
        FinanceActivity fin = finance(progress);
        waitUntil(() -> screenText(fin).contains("开始办理"));
        // The insurance tab starts at 待办理 and names the chosen insurer and the compulsory cover.
        assertTrue(screenText(fin).contains("待办理") && screenText(fin).contains("平安保险天河服务部") && screenText(fin).contains("交强险"));
        click(fin, "开始办理");
        waitForToast("提交成功");
        waitUntil(() -> screenText(fin).contains("办理中"));
        fin.findViewById(R.id.ll_layout).performClick();
        // ll_layout starts a document list titled 车险投保, which is checked from the started intent
        // without opening it.
        assertEquals("车险投保", org.robolectric.Shadows.shadowOf(fin).getNextStartedActivity().getStringExtra("title"));
        click(fin, "办理完成");
        waitForToast("提交成功");
        waitUntil(() -> screenText(fin).contains("待确认"));

        OrderFlow.approve("insurance", orderNo);
        fin.onRefresh();
        waitUntil(() -> screenText(fin).contains("确定收款"));
        // After approval the collection form is pre-filled with the 4000 from services.
        assertEquals("4000", ((EditText) fin.findViewById(R.id.et_other)).getText().toString());
        // ll_layout_2 opens a choice dialog for the payment method, and ll_layout_3 starts the
        // evidence upload.
        OrderFlow.evidenceRow(fin).findViewById(R.id.ll_layout_2).performClick();
        settle();
        OrderFlow.chooseInDialog(fin, "微信");
        fin.findViewById(R.id.ll_layout_3).performClick();
        forResult(fin, ProgressJobsTest::evidence);
        ((EditText) OrderFlow.evidenceRow(fin).findViewById(R.id.tv_context_4)).setText("保费已收");
        click(fin, "确定收款");
        waitForToast("提交成功");
        waitUntil(() -> screenText(fin).contains("收款审核中"));
        // The submitted receipt shows the amount with two decimals, the method and the remark.
        assertTrue(screenText(fin).contains("4000.00元") && screenText(fin).contains("微信") && screenText(fin).contains("保费已收"));

        OrderFlow.approve("receive", orderNo);
        fin.onRefresh();
        // Passing the receipt review completes insurance.
        waitUntil(() -> screenText(fin).contains("已完成"));
    }

    @Test
    public void vehicleTax() {
        String orderNo = OrderFlow.booked("2", services());
        String carId = inspected(orderNo);
        insured(orderNo, carId);
        ProgressInfoActivity progress = open(ProgressInfoActivity.class, "id", carId);
        waitUntil(() -> screenText(progress).contains("金融服务|处理中"));
        FinanceActivity fin = finance(progress);
        // The second radio button switches the finance screen to the vehicle-tax tab.
        fin.findViewById(R.id.radio_button_second).performClick();
        waitUntil(() -> screenText(fin).contains("开始办理"));
        assertTrue(screenText(fin).contains("完税代理：|广州税务代办中心"));
        click(fin, "开始办理");
        waitForToast("提交成功");
        waitUntil(() -> screenText(fin).contains("办理完成"));
        click(fin, "办理完成");
        waitForToast("提交成功");
        waitUntil(() -> screenText(fin).contains("待确认"));

        OrderFlow.approve("pay_tax", orderNo);
        fin.onRefresh();
        waitUntil(() -> screenText(fin).contains("已完成"));
        progress.onRefresh();
        // With tax passed, finance is complete and plating waits for the car to leave stock.
        waitUntil(() -> screenText(progress).contains("金融服务|已完成|车辆上牌|待出库"));
    }

    @Test
    public void licencePlateWithStockOutAndIn() {
        String orderNo = OrderFlow.booked("2", services());
        String carId = inspected(orderNo);
        insured(orderNo, carId);
        taxed(orderNo, carId);
        ProgressInfoActivity progress = open(ProgressInfoActivity.class, "id", carId);
        waitUntil(() -> screenText(progress).contains("车辆上牌|待出库"));
        stage(progress, "车辆上牌");
        visit(progress, screen -> {
            NewLicensePlateActivity plate = (NewLicensePlateActivity) screen;
            waitUntil(() -> screenText(plate).contains("申请出库"));
            // The plating tab is refused until the stock-out application is done.
            plate.findViewById(R.id.radio_button_second).performClick();
            settle();
            assertTrue(dialogText(plate).contains("请先完成出库申请"));
            OrderFlow.topDialog(plate).dismiss();

            // The full stock-out (apply, approve, confirm) must finish before plating can start.
            stockMove(plate, orderNo, "申请出库", "outbound", "确定出库");
            waitUntil(() -> screenText(plate).contains("已出库"));
            plate.findViewById(R.id.radio_button_second).performClick();
            waitUntil(() -> screenText(plate).contains("开始办理"));
            assertTrue(screenText(plate).contains("上牌代理：|车管所上牌代办"));
            click(plate, "开始办理");
            waitForToast("提交成功");
            waitUntil(() -> screenText(plate).contains("办理完成"));
            click(plate, "办理完成");
            waitForToast("提交成功");
            waitUntil(() -> screenText(plate).contains("待确认"));
            // The stock-in tab is refused while plating still waits for review.
            plate.findViewById(R.id.radio_button_third).performClick();
            settle();
            assertTrue(dialogText(plate).contains("请先完成车辆上牌"));
            OrderFlow.topDialog(plate).dismiss();

            // Once plating is approved, the stock-in runs the same way with kind "into_bound".
            OrderFlow.approve("license", orderNo);
            plate.onRefresh();
            waitUntil(() -> screenText(plate).contains("已完成"));
            plate.findViewById(R.id.radio_button_third).performClick();
            stockMove(plate, orderNo, "申请入库", "into_bound", "确定入库");
            waitUntil(() -> screenText(plate).contains("已入库"));
        });
        // The visit has returned to the progress screen, which now shows the car plated and
        // handover waiting.
        waitUntil(() -> screenText(progress).contains("车辆上牌|已上牌|交车服务|待交车"));
    }

    @Test
    public void handTheCarOver() {
        OrderFlow.grantPhotoPermissions();
        // With null services and only an inspected car, the progress screen is expected to go
        // straight to 待交车.
        String orderNo = OrderFlow.booked("2", null);
        String carId = inspected(orderNo);
        ProgressInfoActivity progress = open(ProgressInfoActivity.class, "id", carId);
        waitUntil(() -> screenText(progress).contains("交车服务|待交车"));
        // the final payment is still open: the prompt leads to TailPayActivity
        stage(progress, "交车服务");
        assertTrue(dialogText(progress).contains("尾款未清缴"));
        OrderFlow.findText(OrderFlow.topDialog(progress).getView(), "去清缴").performClick();
        // The 去清缴 button starts a screen with the order number as an extra.
        assertEquals(orderNo, org.robolectric.Shadows.shadowOf(progress).getNextStartedActivity().getStringExtra("orderNo"));
        // The final payment is saved and its receipt approved through the Api, then the progress
        // screen is refreshed so handover opens.
        HttpMap fin = new HttpMap();
        fin.put("store_id", "11");
        fin.put("order_no", orderNo);
        fin.put("pay_time", "2024-05-20 10:00:00");
        fin.put("pay_type", "4");
        call(api().saveFinalPay(fin));
        OrderFlow.approve("receive", orderNo);
        progress.onRefresh();
        settle();

        stage(progress, "交车服务");
        visit(progress, screen -> {
            HandoverActivity hand = (HandoverActivity) screen;
            waitUntil(() -> screenText(hand).contains("确定交接资料已备齐，申请车辆出库"));
            // The invoice row starts at 未上传, so applying for stock-out is refused with the
            // missing-documents toast.
            assertTrue(screenText(hand).contains("购车发票|未上传|机动车销售统一发票"));
            click(hand, "确定交接资料已备齐，申请车辆出库");
            waitForToast("请上传所有资料");
            // The stock-out tab stays refused until the documents are confirmed.
            hand.findViewById(R.id.radio_button_second).performClick();
            settle();
            assertTrue(dialogText(hand).contains("请先备齐交接资料"));
            OrderFlow.topDialog(hand).dismiss();

            // Two standard documents (type "1", data ids 51 and 52) with one photo each, plus an
            // "other" item of type "2" with no content.
            prepareDoc(carId, "1", "51", "购车发票", image("发票"));
            prepareDoc(carId, "1", "52", "保险单", image("保单"));
            prepareDoc(carId, "2", "0", "车钥匙照片", new com.google.gson.JsonArray());
            hand.onRefresh();
            // The refresh shows the uploaded counts, and the others list then shows the key-photo
            // item.
            waitUntil(() -> screenText(hand).contains("已上传1张"));
            click(hand, "其他资料");
            visit(hand, other -> waitUntil(() -> screenText(other).contains("车钥匙照片")));
            click(hand, "确定交接资料已备齐，申请车辆出库");
            waitForToast("提交成功");
            // With every document present, the confirm succeeds and the documents read 已确认.
            waitUntil(() -> screenText(hand).contains("已确认"));

            // Stock-out is done step by step here, since stockMove takes only a
            // NewLicensePlateActivity.
            hand.findViewById(R.id.radio_button_second).performClick();
            waitUntil(() -> screenText(hand).contains("申请出库"));
            click(hand, "申请出库");
            visit(hand, stock -> stockButton(stock, "申请出库", "提交成功"));
            OrderFlow.approve("outbound", orderNo);
            hand.onRefresh();
            waitUntil(() -> screenText(hand).contains("未出库"));
            click(hand, "未出库");
            visit(hand, stock -> stockButton(stock, "确定出库", "确认成功"));

            hand.findViewById(R.id.radio_button_third).performClick();
            waitUntil(() -> screenText(hand).contains("确定已交接"));
            assertTrue(screenText(hand).contains("待交接"));
            // The handover tab needs an evidence photo, a time picked as 16:45 and a remark before
            // 确定已交接.
            hand.findViewById(R.id.cl_data).performClick();
            forResult(hand, ProgressJobsTest::evidence);
            assertTrue(screenText(hand).contains("已上传"));
            hand.findViewById(R.id.ll_time).performClick();
            com.cytenix.fxcar.stock.StockJobsTest.pickTime(16, 45);
            assertEquals("16:45", ((EditText) hand.findViewById(R.id.tv_time)).getText().toString());
            ((EditText) hand.findViewById(R.id.et_remark)).setText("客户已提车");
            click(hand, "确定已交接");
            waitForToast("提交成功");
            waitUntil(() -> screenText(hand).contains("已交接") && screenText(hand).contains("客户已提车"));
        });
        waitUntil(() -> screenText(progress).contains("交车服务|已交车"));
        // The stored handover time ends in 16:45:00, the time that was picked in the dialog.
        assertTrue(call(api().giveInfo("11", carId)).getAsJsonObject("give_car_data").get("give_time").getAsString().endsWith(" 16:45:00"));
        // After handover the order's status reads "1".
        assertEquals("1", call(api().orderInfo(orderNo, "11")).getStatus());
    }
}
