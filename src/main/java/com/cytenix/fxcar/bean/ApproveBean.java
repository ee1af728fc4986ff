package com.cytenix.fxcar.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 审核信息。两种用法：
 * 审核结果（驳回原因、审核人姓名与电话），嵌在 check / pay_check 等字段里；
 * 审批反馈列表的一行（类型名称、状态、关联订单数据、跳转类型）。
 */
public class ApproveBean extends BaseBean {
    private String reason;//驳回原因
    private String username;//审核人
    private String phone;//审核人电话

    /**
     * Gson maps the snake_case keys type_name and skip_type onto these fields.
     */
    @SerializedName("type_name")
    private String typeName;//审核类型名称
    /**
     * Stored as a string; compare with "1".equals(status), which also handles null.
     */
    private String status;//1-已通过 其他-已驳回
    /**
     * The related order: order_no, spec_name, customer_name, customer_phone. JsonObject is not
     * Serializable, so a bean with non-null data cannot travel in an Intent.
     */
    private JsonObject data;
    @SerializedName("skip_type")
    private String skipType;//跳转类型

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null when the JSON has no data object. This returns the live object, so changes to it change
     * this bean.
     */
    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }
}
