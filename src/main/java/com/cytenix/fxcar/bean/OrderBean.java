/*
 * Holds one order summary as Gson maps it from JSON: order identity and amount, customer and car
 * details, and two status codes. The amount getter formats its value for display instead of
 * returning the stored string. Two text methods turn the step and book status codes into Chinese
 * labels and return an empty string for any code they do not list.
 */
package com.cytenix.fxcar.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 订单信息
 */

public class OrderBean extends BaseBean {

    /**
     * id
     */
    private String id;

    /**
     * 订单编号
     */
    @SerializedName("order_no")
    private String orderNo;

    /**
     * 订单金额(单位:元)
     */
    @SerializedName("total_amount")
    private String totalAmount;

    /**
     * 客户信息-
     */
    /**
     * 客户类型(个人客户、企事业单位)
     */
    @SerializedName("buyer_type")
    private String buyerType;
    /**
     * 客户手机号
     */
    private String phone;
    /**
     * 客户名称
     */
    private String name;

    /**
     * 车辆信息-
     */
    /**
     * 款型/配置名称
     */
    @SerializedName("spec_name")
    private String specName;
    /**
     * 车系名称
     */
    @SerializedName("series_name")
    private String seriesName;

    /**
     * 服务进度-服务信息如意向登记等
     */
    /**
     * 服务进度-展示订单当前服务所处状态(0:意向登记 1:合同签订 2:发起订车 3:订车服务 4:已完成 -1:已取消)
     */
    @SerializedName("step_status")
    private String stepStatus;

    /**
     * 车辆信息-
     */
    /**
     * 车辆状态-展示订单内车辆当前状态(1:车辆采购 2:客户验车 3:金融服务 4:车辆上牌 5:交车服务 6:已交接)
     */
    @SerializedName("book_status")
    private int bookStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Formats the amount for display, so it never returns the stored string as is. For example,
     * "1500.00" gives "1500.00元", while null, "" or exactly "0.00" give "-".
     */
    public String getTotalAmount() {
        // The zero check is a plain string comparison, so "0" or "0.0" are not caught and come
        // back as "0元".
        if (TextUtils.isEmpty(totalAmount) || "0.00".equals(totalAmount)){
            return "-";
        }
        return totalAmount + "元";
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBuyerType() {
        return buyerType;
    }

    public void setBuyerType(String buyerType) {
        this.buyerType = buyerType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    /**
     * Switches on the int bookStatus, so no exception is expected here. A value of 0, which is
     * what an unset int holds, or any code outside 1 to 6 gives the empty string.
     */
    public String getBookStatusText() {
        try {
            switch (bookStatus){
                case 1:
                    return "车辆采购";
                case 2:
                    return "客户验车";
                case 3:
                    return "金融服务";
                case 4:
                    return "车辆上牌";
                case 5:
                    return "交车服务";
                case 6:
                    return "已交接";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the raw code. Use getStepStatusText for the label.
     */
    public String getStepStatus() {
        return stepStatus;
    }

    public void setStepStatus(String stepStatus) {
        this.stepStatus = stepStatus;
    }

    /**
     * stepStatus is a String, so a null value makes the switch throw NullPointerException, which
     * the empty catch turns into the empty string. For listed codes, "-1" maps to 已取消 and "3" maps
     * to 订车服务.
     */
    public String getStepStatusText() {
        try {
            switch (stepStatus){
                case "0":
                    return "意向登记";
                case "1":
                    return "合同签订";
                case "2":
                    return "发起订车";
                case "3":
                    return "订车服务";
                case "4":
                    return "已完成";
                case "-1":
                    return "已取消";
            }
        } catch (Exception e) {
        }
        return "";
    }
}
