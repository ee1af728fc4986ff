/*
 * Holds one car-loan record as Gson-mapped strings: the product and lender, amount, term, monthly
 * payment and total interest. It also keeps the dates for entry, approval and disbursement, the
 * disbursed amount and receipt image, a status code and an ApproveBean review. Every value is
 * stored as received with no parsing, and only getLoanStatusText derives anything from them.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 贷款信息
 */
public class LoanBean extends BaseBean {
    @SerializedName("loan_id")
    private String loanId;
    @SerializedName("loan_name")
    private String loanName;//贷款品牌名称
    @SerializedName("loan_organ")
    private String loanOrgan;//所属机构
    @SerializedName("loan_amount")
    private String loanAmount;//贷款金额
    /**
     * The term is a count of months held as a string, for example "36" for a three-year loan.
     */
    @SerializedName("loan_month")
    private String loanMonth;//贷款期限（个月）
    @SerializedName("month_pay")
    private String monthPay;//月供
    @SerializedName("total_interest")
    private String totalInterest;//总利息
    /**
     * It has no annotation, so with Gson's default naming the review is read from the key check.
     */
    private ApproveBean check;//审核
    @SerializedName("loan_date")
    private String loanDate;//放款时间
    /**
     * Kept apart from loanAmount so that a disbursement different from the loan amount can be
     * shown; neither value is checked against the other here.
     */
    @SerializedName("loan_real_amount")
    private String loanRealAmount;//实际放贷金额
    @SerializedName("loan_url")
    private String loanUrl;//放款到账截图
    @SerializedName("loan_status")
    private String loanStatus;//1-待办理，2-办理中，3-确认中，4-已完成，5-已驳回
    /**
     * The entry and approval dates are plain strings; nothing here orders them or checks them
     * against loanDate.
     */
    @SerializedName("loan_enter_date")
    private String loanEnterDate;//进件时间
    @SerializedName("loan_approve_date")
    private String loanApproveDate;//审批时间

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanMonth() {
        return loanMonth;
    }

    public void setLoanMonth(String loanMonth) {
        this.loanMonth = loanMonth;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getMonthPay() {
        return monthPay;
    }

    public void setMonthPay(String monthPay) {
        this.monthPay = monthPay;
    }

    public String getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(String totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getLoanName() {
        return loanName;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public String getLoanOrgan() {
        return loanOrgan;
    }

    public void setLoanOrgan(String loanOrgan) {
        this.loanOrgan = loanOrgan;
    }

    public ApproveBean getCheck() {
        return check;
    }

    public void setCheck(ApproveBean check) {
        this.check = check;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public String getLoanRealAmount() {
        return loanRealAmount;
    }

    public void setLoanRealAmount(String loanRealAmount) {
        this.loanRealAmount = loanRealAmount;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public void setLoanUrl(String loanUrl) {
        this.loanUrl = loanUrl;
    }

    public String getLoanStatusText() {
        try {
            // Codes "1" to "5" map to labels, for example "3" gives 确认中; other values give "". A
            // null status throws inside the switch, and this catch prints the stack trace before
            // returning "".
            switch (loanStatus) {
                case "1":
                    return "待办理";
                case "2":
                    return "办理中";
                case "3":
                    return "确认中";
                case "4":
                    return "已完成";
                case "5":
                    return "已驳回";
                default:
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getLoanEnterDate() {
        return loanEnterDate;
    }

    public void setLoanEnterDate(String loanEnterDate) {
        this.loanEnterDate = loanEnterDate;
    }

    public String getLoanApproveDate() {
        return loanApproveDate;
    }

    public void setLoanApproveDate(String loanApproveDate) {
        this.loanApproveDate = loanApproveDate;
    }

}
