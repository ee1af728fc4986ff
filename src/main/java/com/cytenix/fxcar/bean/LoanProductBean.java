/*
 * Holds one loan product as Gson maps it from JSON. Each snake_case key is bound to a camelCase
 * field through @SerializedName, and every value is kept as a String, including numbers and codes.
 * The inherited BaseSelectBean state is left untouched here. Beside plain getters and setters, two
 * text methods turn the raw codes in rate and repayType into Chinese display labels. Callers read
 * a code through getRate or getRepayType and its label through getRateText or getRepayTypeText.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 贷款产品实体类
 */

public class LoanProductBean extends BaseSelectBean {

    /**
     * 产品id
     */
    private String id;

    /**
     * 贷款机构
     */
    @SerializedName("loan_organ")
    private String loanOrgan;

    /**
     * 产品名称
     */
    private String name;

    /**
     * 还款方式(0:分期还款 1:信用分期 2:到期还款)
     */
    @SerializedName("repay_type")
    private String repayType;

    /**
     * 费率
     */
    private String rate;

    /**
     * 月供
     */
    @SerializedName("month_pay")
    private String monthPay;

    /**
     * 利息
     */
    @SerializedName("total_interest")
    private String totalInterest;
    /**
     * 最低额度
     */
    @SerializedName("limit_min")
    private String limitMin;
    /**
     * 最高额度
     */
    @SerializedName("limit_max")
    private String limitMax;
    /**
     * 最短期限(月)
     */
    @SerializedName("deadline_min")
    private String deadlineMin;
    /**
     * 最长期限(月)
     */
    @SerializedName("deadline_max")
    private String deadlineMax;
    /**
     * 审批时效（天）
     */
    @SerializedName("approve_time")
    private String approveTime;
    /**
     * 放款时效（天）
     */
    @SerializedName("loan_time")
    private String loanTime;
    /**
     * 贷款机构简介（文本）
     */
    private String intro;
    /**
     * 申请条件（多个分割）
     */
    @SerializedName("apply_condition")
    private String applyCondition;
    /**
     * 申请所需资料（多个分割）
     */
    @SerializedName("require_data")
    private String requireData;
    /**
     * 温馨提示（文本）
     */
    @SerializedName("warm_prompt")
    private String warmPrompt;

    /**
     * 业务经理姓名
     */
    @SerializedName("officer_name")
    private String officerName;

    /**
     * 业务经理电话
     */
    @SerializedName("officer_phone")
    private String officerPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanOrgan() {
        return loanOrgan;
    }

    public void setLoanOrgan(String loanOrgan) {
        this.loanOrgan = loanOrgan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw code, such as "1". getRepayTypeText gives the label and maps the same three
     * values listed on the field.
     */
    public String getRepayType() {
        return repayType;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }

    /**
     * Returns the raw string. getRateText reads this same value as a fee-kind code from "0" to
     * "2".
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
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

    public String getLimitMin() {
        return limitMin;
    }

    public void setLimitMin(String limitMin) {
        this.limitMin = limitMin;
    }

    public String getLimitMax() {
        return limitMax;
    }

    public void setLimitMax(String limitMax) {
        this.limitMax = limitMax;
    }

    public String getDeadlineMin() {
        return deadlineMin;
    }

    public void setDeadlineMin(String deadlineMin) {
        this.deadlineMin = deadlineMin;
    }

    public String getDeadlineMax() {
        return deadlineMax;
    }

    public void setDeadlineMax(String deadlineMax) {
        this.deadlineMax = deadlineMax;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getApplyCondition() {
        return applyCondition;
    }

    public void setApplyCondition(String applyCondition) {
        this.applyCondition = applyCondition;
    }

    public String getRequireData() {
        return requireData;
    }

    public void setRequireData(String requireData) {
        this.requireData = requireData;
    }

    public String getWarmPrompt() {
        return warmPrompt;
    }

    public void setWarmPrompt(String warmPrompt) {
        this.warmPrompt = warmPrompt;
    }

    public String getOfficerName() {
        return officerName;
    }

    public void setOfficerName(String officerName) {
        this.officerName = officerName;
    }

    public String getOfficerPhone() {
        return officerPhone;
    }

    public void setOfficerPhone(String officerPhone) {
        this.officerPhone = officerPhone;
    }

    /**
     * Maps rate to the name of its fee kind: "0" gives 月利率, "1" gives 月管理费 and "2" gives 一次性费用.
     * Any other value falls through to the empty string.
     */
    public String getRateText() {
        try {
            // A switch on a null String throws NullPointerException. The empty catch swallows it,
            // so a product without a rate also yields the empty string.
            switch (rate) {
                case "0":
                    return "月利率";
                case "1":
                    return "月管理费";
                case "2":
                    return "一次性费用";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Follows the same pattern as getRateText, but for repayType. For example, "2" gives 到期还款,
     * while null or an unlisted code such as "3" gives the empty string rather than an exception.
     */
    public String getRepayTypeText() {
        try {
            switch (repayType) {
                case "0":
                    return "分期还款";
                case "1":
                    return "信用分期";
                case "2":
                    return "到期还款";
            }
        } catch (Exception e) {
        }
        // This line is reached both for unmatched codes and after the caught exception, so a
        // caller cannot tell a missing code from an unknown one.
        return "";
    }
}
