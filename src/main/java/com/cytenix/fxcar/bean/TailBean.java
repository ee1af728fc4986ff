/*
 * Holds the final payment view of an order as Gson maps it from JSON. It carries amounts in yuan
 * kept as strings, the final payment status as an int code, an approval record and a finance
 * record. Amounts pass through unchanged, with no arithmetic or formatting. Only getFinalPayText
 * derives a value, turning the status code into a Chinese label.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 尾款支付信息
 */

public class TailBean extends BaseBean {

    /**
     * 车辆信息-
     */
    /**
     * 订单车辆总金额(单位:元)
     */
    @SerializedName("total_amount")
    private String totalAmount;

    /**
     * 支付信息-
     */
    /**
     * 已支付定金金额(单位：元)
     */
    @SerializedName("deposit_amount")
    private String depositAmount;

    /**
     * 已支付首付金额(单位：元)
     */
    @SerializedName("down_payment_amount")
    private String downPaymentAmount;

    /**
     * 尾款信息-
     */
    /**
     * 尾款金额(单位：元)
     */
    @SerializedName("final_amount")
    private String finalAmount;

    /**
     * 尾款信息-
     */
    /**
     * 支付状态(0:未开始 1:待支付 2:审核中 3:确认中 4:已支付 5:已驳回)
     */
    @SerializedName("final_pay")
    private int finalPay;

    /**
     * 金融服务信息-
     */
    /**
     * 保险金额
     */
    @SerializedName("insurance_amount")
    private String insuranceAmount;

    /**
     * 尾款审批信息-
     */
    /**
     * 审批信息
     */
    private ApproveBean check;

    /**
     * Typed as the FinanceBean nested in ContractBean and filled from the finance_record key. It
     * is null when that key is absent.
     */
    @SerializedName("finance_record")
    private ContractBean.FinanceBean financeRecord;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getDownPaymentAmount() {
        return downPaymentAmount;
    }

    public void setDownPaymentAmount(String downPaymentAmount) {
        this.downPaymentAmount = downPaymentAmount;
    }

    /**
     * finalPay is an int, so the chain of comparisons cannot throw. Codes 0 to 5 have labels, for
     * example 4 gives 已支付 and 5 gives 已驳回, and any other number gives the empty string.
     */
    public String getFinalPayText() {
        try {
            // An int holds 0 by default, so a record whose final_pay was never set reads as 未开始
            // rather than the empty string.
            if (finalPay == 0){
                return "未开始";
            }else if (finalPay == 1){
                return "待支付";
            }else if (finalPay == 2){
                return "审核中";
            }else if (finalPay == 3){
                return "确认中";
            }else if (finalPay == 4){
                return "已支付";
            }else if (finalPay == 5){
                return "已驳回";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the raw code, to be compared against 0 to 5 as listed on the field. Use
     * getFinalPayText for the label.
     */
    public int getFinalPay() {
        return finalPay;
    }

    public void setFinalPay(int finalPay) {
        this.finalPay = finalPay;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public ContractBean.FinanceBean getFinanceRecord() {
        return financeRecord;
    }

    public void setFinanceRecord(ContractBean.FinanceBean financeRecord) {
        this.financeRecord = financeRecord;
    }

    /**
     * 贷款额度
     */
    @SerializedName("loan_amount")
    private String loanAmount;

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    /**
     * Returns the approval record filled from the check key. It is null when that key is absent.
     */
    public ApproveBean getCheck() {
        return check;
    }

    public void setCheck(ApproveBean check) {
        this.check = check;
    }
}
