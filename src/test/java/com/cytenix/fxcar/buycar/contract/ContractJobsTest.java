/*
 * Drives the sales-side screens for the deposit, contract, down payment, loan and final payment
 * steps of an order under Robolectric, against a backend reached through the app's API. Each test
 * first brings a fresh order to the needed stage with OrderFlow (registered, signed or booked). It
 * then opens the screen with OrderFlow.open so its controller is kept for forResult, fills and
 * taps the form, and checks both the screen text and the server record through call.
 * OrderFlow.approve and reject log in as manager to decide the pending check, then log back in as
 * sales, so later API calls run as sales again. Photo picks need grantPhotoPermissions first, and
 * pickPhoto needs the photo dialog to be showing.
 */
package com.cytenix.fxcar.buycar.contract;

import static com.cytenix.fxcar.buycar.contract.OrderFlow.api;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.call;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.click;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.forResult;
import static com.cytenix.fxcar.buycar.contract.OrderFlow.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.ContractBean;
import com.cytenix.fxcar.buycar.order.LoanProductsActivity;
import com.cytenix.fxcar.buycar.order.OrderCarActivity;
import com.cytenix.fxcar.buycar.order.OrderCarPayActivity;
import com.cytenix.fxcar.buycar.order.TailPayActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J34–J37: deposit and contract, down payment, loan, final payment. */
@Config(qualifiers = "h2000dp")
public class ContractJobsTest extends AppTestBase {

    /** EvidenceUploadActivity: pick a photo, wait for the upload, confirm. */
    static void uploadEvidence(Activity evidence) {
        // pickPhoto settles and then taps the pick row of the topmost dialog, so the image tap
        // must come first or topDialog throws "no dialog shown".
        evidence.findViewById(R.id.rl_image_front).performClick();
        OrderFlow.pickPhoto(evidence);
        // The tap sits inside the condition, so every check taps confirm again until the screen is
        // finishing; a tap made before the upload has ended does not end the wait.
        waitUntil(() -> {
            evidence.findViewById(R.id.confirm).performClick();
            return evidence.isFinishing();
        });
    }

    /**
     * call blocks on the first response and throws AssertionError when its code is not 200, so a
     * failed lookup fails the test here.
     */
    static ContractBean contract(String orderNo) {
        return call(api().orderContractInfo("11", orderNo));
    }

    @Test
    public void takeTheDepositAndSignTheContract() {
        // Granted before any photo pick, since each tab's proof goes through the photo dialog.
        OrderFlow.grantPhotoPermissions();
        // The order is new, its registration is submitted and passed by the manager, so the
        // contract screen starts with the deposit still to pay.
        String orderNo = OrderFlow.registered("2", null);
        ContractSignActivity sign = open(ContractSignActivity.class, "orderNo", orderNo);
        waitUntil(() -> screenText(sign).contains("确定收款"));
        assertTrue(screenText(sign).contains("支付定金：|待支付"));

        // deposit tab: pay type, certificate, remark, confirm
        sign.findViewById(R.id.ll_layout_2).performClick();
        // chooseInDialog does not settle before it looks up the top dialog, so the pay-type dialog
        // must be added first.
        settle();
        OrderFlow.chooseInDialog(sign, "微信");
        sign.findViewById(R.id.ll_layout_3).performClick();
        // forResult only works on a screen opened through OrderFlow.open, whose controller it
        // pauses, stops, restarts and resumes around the upload screen.
        forResult(sign, ContractJobsTest::uploadEvidence);
        assertEquals("已上传", ((EditText) sign.findViewById(R.id.tv_context_3)).getText().toString());
        ((EditText) sign.findViewById(R.id.tv_context_4)).setText("定金已到账");
        // click resets ShadowToast before tapping, so the toast awaited next comes from this tap.
        click(sign, "确定收款");
        waitForToast("保存成功");
        waitUntil(() -> screenText(sign).contains("审核中"));
        assertTrue(screenText(sign).contains("微信|") && screenText(sign).contains("定金已到账"));
        assertEquals("2", contract(orderNo).getDepositPay());

        // contract tab: generate, download, upload the signed photo, sign
        sign.findViewById(R.id.radio_button_second).performClick();
        click(sign, "生成合同");
        waitForToast("合同生成成功");
        waitUntil(() -> screenText(sign).contains("下载合同"));
        // The number is read from the server, so the screen check does not depend on its format.
        String contractNo = contract(orderNo).getContractNo();
        assertTrue(screenText(sign).contains(contractNo));
        click(sign, "下载合同");
        waitForToast("合同正在下载");
        waitUntil(() -> screenText(sign).contains("确定签订"));
        sign.findViewById(R.id.ll_layout_2).performClick();
        // The wait for two adapter items makes sure the picked photo has been added before confirm
        // is tapped.
        forResult(sign, upload -> {
            RecyclerView grid = upload.findViewById(R.id.main_list);
            grid.getChildAt(0).performClick();
            OrderFlow.pickPhoto(upload);
            waitUntil(() -> grid.getAdapter().getItemCount() == 2);
            upload.findViewById(R.id.confirm).performClick();
            waitForToast("保存成功");
        });
        assertEquals("已上传", ((EditText) sign.findViewById(R.id.tv_context_2)).getText().toString());
        click(sign, "确定签订");
        waitForToast("签订成功");
        waitUntil(() -> screenText(sign).contains("合同签订：|审核中"));
        assertEquals(1, contract(orderNo).getSignCert().size());

        // approve finds this order's row in the manager's contract list and sends one pass check;
        // only receive and pay are checked twice.
        OrderFlow.approve("contract", orderNo);
        assertEquals("1", call(api().orderInfo(orderNo, "11")).getBookCar());
    }

    @Test
    public void bookTheCarWithTheDownPayment() {
        OrderFlow.grantPhotoPermissions();
        // signed also pays the deposit and passes it, so the down payment tab is the open one.
        String orderNo = OrderFlow.signed("2", null);
        OrderCarPayActivity pay = open(OrderCarPayActivity.class, "orderNo", orderNo);
        waitUntil(() -> screenText(pay).contains("确定收款"));
        assertTrue(screenText(pay).contains("待支付"));
        ((EditText) pay.findViewById(R.id.tv_money)).setText("30000");
        pay.findViewById(R.id.ll_layout_2).performClick();
        settle();
        OrderFlow.chooseInDialog(pay, "银行转账");
        pay.findViewById(R.id.ll_layout_3).performClick();
        forResult(pay, ContractJobsTest::uploadEvidence);
        ((EditText) pay.findViewById(R.id.tv_context_4)).setText("首付款转账");
        click(pay, "确定收款");
        waitForToast("保存成功");
        waitUntil(() -> screenText(pay).contains("审核中"));
        assertTrue(screenText(pay).contains("银行转账") && screenText(pay).contains("首付款转账"));
        // The server returns the amount with two decimals, so 30000 typed on screen reads back as
        // "30000.00".
        assertEquals("30000.00", call(api().downPaymentInfo(orderNo, "11")).getDownPaymentAmount());

        // rejected, it is sent again with a new proof, which replaces the rejected one
        String first = call(api().downPaymentInfo(orderNo, "11")).getFinanceRecord().getPayCert();
        // reject sends a single check with the fail status and this reason, then logs back in as
        // sales.
        OrderFlow.reject("receive", orderNo, "凭证不清");
        // A new screen instance is opened so the form loads the rejected state from the server.
        OrderCarPayActivity again = open(OrderCarPayActivity.class, "orderNo", orderNo);
        waitUntil(() -> screenText(again).contains("确定收款"));
        again.findViewById(R.id.ll_layout_3).performClick();
        forResult(again, ContractJobsTest::uploadEvidence);
        ((EditText) again.findViewById(R.id.tv_money)).setText("30000");
        click(again, "确定收款");
        waitUntil(() -> screenText(again).contains("审核中"));
        String second = call(api().downPaymentInfo(orderNo, "11")).getFinanceRecord().getPayCert();
        assertTrue(second.contains("/uploads/") && !second.equals(first));

        // the manager confirms the collection twice: the order's cars are booked
        OrderFlow.approve("receive", orderNo);
        assertEquals("2", call(api().orderInfo(orderNo, "11")).getBookCar());
    }

    @Test
    public void handleTheCustomersLoan() {
        OrderFlow.grantPhotoPermissions();
        // OrderFlow.booked treats pay type "1" as the loan order, so this order gets the loan tab.
        String orderNo = OrderFlow.signed("1", null);
        OrderCarActivity book = open(OrderCarActivity.class, "orderNo", orderNo);
        // tab 支付首款 of a loan order
        waitUntil(() -> screenText(book).contains("确定收款"));
        ((EditText) book.findViewById(R.id.tv_context_1)).setText("20000");
        book.findViewById(R.id.ll_layout_2).performClick();
        settle();
        OrderFlow.chooseInDialog(book, "现金");
        click(book, "确定收款");
        waitForToast("保存成功");
        // The down payment must be passed before the loan tab is used.
        OrderFlow.approve("receive", orderNo);
        assertEquals("1", call(api().orderInfo(orderNo, "11")).getBookCar());

        // tab 办理贷款: amount and months, pick a product, apply
        book.findViewById(R.id.radio_button_second).performClick();
        waitUntil(() -> screenText(book).contains("确定办理"));
        assertTrue(screenText(book).contains("待办理"));
        ((EditText) book.findViewById(R.id.et_numb)).setText("10");
        ((EditText) book.findViewById(R.id.et_month)).setText("36");
        book.findViewById(R.id.ll_layout).performClick();
        // The product list loads after the screen opens, so the test waits for rows; tapping a row
        // must finish the picker, or forResult throws "did not finish".
        forResult(book, products -> {
            RecyclerView list = products.findViewById(R.id.main_list);
            waitUntil(() -> list.getChildCount() > 0);
            assertTrue(screenText(products).contains("低息贷"));
            OrderFlow.row(list, "低息贷").performClick();
            waitUntil(products::isFinishing);
        });
        // The chosen product comes back through the result and shows with its lender next to it.
        assertTrue(screenText(book).contains("低息贷|大众汽车金融"));
        click(book, "确定办理");
        waitForToast("保存成功");
        waitUntil(() -> screenText(book).contains("办理中"));
        assertEquals("低息贷", call(api().loanInfo(orderNo, "11")).getLoanName());

        // loan granted: notice, real amount, done
        book.findViewById(R.id.ll_url).performClick();
        // The loan notice uses the same evidence screen and flow as the payment proofs.
        forResult(book, ContractJobsTest::uploadEvidence);
        assertEquals("已上传", ((EditText) book.findViewById(R.id.tv_url)).getText().toString());
        ((EditText) book.findViewById(R.id.et_amount)).setText("100000");
        click(book, "办理完成");
        waitForToast("保存成功");
        waitUntil(() -> screenText(book).contains("确认中"));
        assertTrue(screenText(book).contains("100000元"));

        // A single pass check closes the loan.
        OrderFlow.approve("loan", orderNo);
        assertEquals("4", call(api().loanInfo(orderNo, "11")).getLoanStatus());
        assertEquals("2", call(api().orderInfo(orderNo, "11")).getBookCar());
    }

    @Test
    public void takeTheFinalPayment() {
        OrderFlow.grantPhotoPermissions();
        // With pay type "2", booked pays the 30000 down payment and adds no loan.
        String orderNo = OrderFlow.booked("2", null);
        assertEquals("1", call(api().orderInfo(orderNo, "11")).getFinalPay());
        TailPayActivity tail = open(TailPayActivity.class, "orderNo", orderNo);
        waitUntil(() -> screenText(tail).contains("确定收缴"));
        // 119900 total - 5000 deposit - 30000 down payment
        assertTrue(screenText(tail).contains("待支付") && screenText(tail).contains("84900.00元"));
        tail.findViewById(R.id.ll_layout_2).performClick();
        settle();
        OrderFlow.chooseInDialog(tail, "支付宝");
        tail.findViewById(R.id.ll_layout_3).performClick();
        forResult(tail, ContractJobsTest::uploadEvidence);
        ((EditText) OrderFlow.evidenceRow(tail).findViewById(R.id.tv_context_4)).setText("尾款结清");
        click(tail, "确定收缴");
        waitForToast("提交成功");
        waitUntil(() -> screenText(tail).contains("审核中"));
        assertTrue(screenText(tail).contains("支付宝") && screenText(tail).contains("尾款结清"));

        OrderFlow.approve("receive", orderNo);
        // Here the final pay status is compared as an int, while the order info returns it as a
        // string.
        assertEquals(4, call(api().getFinalPayInfo("11", orderNo)).getFinalPay());
    }

    @Test
    public void contractChecksRejectionAndRegeneration() {
        OrderFlow.grantPhotoPermissions();
        String orderNo = OrderFlow.registered("2", null);
        ContractSignActivity sign = open(ContractSignActivity.class, "orderNo", orderNo);
        // The contract tab is opened before any contract exists, so the upload row must refuse.
        sign.findViewById(R.id.radio_button_second).performClick();
        waitUntil(() -> screenText(sign).contains("生成合同"));
        sign.findViewById(R.id.ll_layout_2).performClick();
        // The checks read lastToast at once, so each refusal is shown without a request.
        assertEquals("请先生成合同", lastToast());
        // Opened directly with a null type, only to hit its own check for a missing proof.
        EvidenceUploadActivity evidence = open(EvidenceUploadActivity.class, "type", null);
        evidence.findViewById(R.id.confirm).performClick();
        assertEquals("请上传凭证", lastToast());
        // An empty urls array leaves the upload screen with no images, so confirm must refuse.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), ContractUploadActivity.class).putExtra("urls", new String[0]);
        ContractUploadActivity upload = open(ContractUploadActivity.class, none);
        upload.findViewById(R.id.confirm).performClick();
        assertEquals("请上传图片", lastToast());

        // the manager rejects the deposit and the contract: reasons show, the forms open again
        call(api().createOrderContract(orderNo, "11"));
        call(api().downloadContract("11", orderNo));
        // The same map is reused, so the deposit request also carries the contract's sign fields.
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("store_id", "11");
        m.put("order_no", orderNo);
        m.put("sign_cert", "http://127.0.0.1/sign.png");
        call(api().signContract(m));
        OrderFlow.reject("contract", orderNo, "签字不清晰");
        m.put("pay_time", "2024-05-01 10:00:00");
        m.put("pay_type", "1");
        call(api().saveDeposit(m));
        OrderFlow.reject("receive", orderNo, "金额不符");
        // The screen stayed open while the server changed, so onRefresh reloads it.
        sign.onRefresh();
        waitUntil(() -> screenText(sign).contains("合同签订：|已驳回"));
        assertTrue(screenText(sign).contains("签字不清晰　审核人：李娜"));
        String oldNo = contract(orderNo).getContractNo();
        click(sign, "重新下载合同");
        // Confirming in the dialog regenerates the contract under a new number.
        OrderFlow.clickInDialog(sign, R.id.confirm);
        waitForToast("重新生成合同成功");
        String newNo = contract(orderNo).getContractNo();
        assertTrue(!newNo.equals(oldNo) && screenText(sign).contains(newNo));
        // The deposit tab shows its own rejection and reason separately from the contract's.
        sign.findViewById(R.id.radio_button_first).performClick();
        waitUntil(() -> screenText(sign).contains("确定收款"));
        assertTrue(screenText(sign).contains("已驳回|金额不符　审核人：李娜"));
    }

    @Test
    public void paymentAndLoanFormChecks() {
        // No permissions are granted, since this test picks no photo.
        String orderNo = OrderFlow.signed("1", null);
        OrderCarPayActivity pay = open(OrderCarPayActivity.class, "orderNo", orderNo);
        // An empty amount is refused at once, while a missing pay type shows its toast later,
        // hence waitForToast.
        click(pay, "确定收款");
        assertEquals("请输入金额", lastToast());
        ((EditText) pay.findViewById(R.id.tv_money)).setText("20000");
        click(pay, "确定收款");
        waitForToast("请选择收款方式");

        OrderCarActivity book = open(OrderCarActivity.class, "orderNo", orderNo);
        book.findViewById(R.id.radio_button_second).performClick();
        waitUntil(() -> screenText(book).contains("确定办理"));
        book.findViewById(R.id.ll_layout).performClick();
        assertEquals("请输入申请金额", lastToast());
        ((EditText) book.findViewById(R.id.et_numb)).setText("10");
        book.findViewById(R.id.ll_layout).performClick();
        assertEquals("请输入申请月限", lastToast());

        // The loan is applied for through the API so that the form reaches the in-progress state
        // without the product picker.
        JsonObject loan = new JsonObject();
        loan.addProperty("store_id", "11");
        loan.addProperty("order_no", orderNo);
        loan.addProperty("loan_id", "1");
        loan.addProperty("loan_amount", "10");
        loan.addProperty("loan_month", "36");
        // json wraps the object as a request body with no media type.
        call(api().handleLoan(OrderFlow.json(loan)));
        book.onRefresh();
        waitUntil(() -> screenText(book).contains("办理中"));
        // No loan notice has been uploaded, so finishing must be refused.
        click(book, "办理完成");
        assertEquals("请上传放款通知书", lastToast());
    }
}
