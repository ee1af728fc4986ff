/*
 * Holds one contract row of the monthly report as Gson fills it, with snake_case keys mapped
 * through @SerializedName. All five values, including the amount and the signing date, are strings
 * shown as received, and the class has no logic beyond getters and setters.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 月报中的合同行：客户姓名、电话、合同金额、订单号、签订日期。
 */
public class ReportContractBean extends BaseBean {
    private String name;
    private String phone;
    /**
     * The amount arrives as a string, so any sum or comparison must parse it first.
     */
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("sign_date")
    private String signDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }
}
