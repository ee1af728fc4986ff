/*
 * Carries one intention registration as Gson fills it from the server, with @SerializedName
 * binding the snake_case keys to the fields. Every code is kept as a string, and the *Text getters
 * turn those codes into the Chinese labels shown on screen. A null or unknown code gives an empty
 * string, except in getIntentRegText, where an unknown code gets a default label.
 * BuyCarInfoActivity offers the same pay, service fee and buy type codes in its choice lists, so
 * both places must change together.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 意向信息：订单的意向登记（购车信息、购车人信息、资料），或客户的看车意向列表的一行。
 * Serializable, since it is passed whole to the buyer and car info screens.
 */
public class IntentionBean extends BaseBean {
    private String id;//意向 id
    private String logo;//车系图片
    @SerializedName("series_name")
    private String seriesName;//车系名称
    @SerializedName("car_name")
    private String carName;//车型名称
    @SerializedName("customer_id")
    private String customId;//客户 id
    @SerializedName("buyer_type")
    private String buyerType;//购车人类型 1-个人 2-企事业单位
    private String name;//姓名/单位名称
    private String sex;//1-男 2-女
    private String phone;
    private String wechat;
    @SerializedName("id_number")
    private String idNumber;//身份证号/统一社会信用代码
    @SerializedName("id_card_url_1")
    private String frontUrl;//身份证正面/营业执照
    @SerializedName("id_card_url_2")
    private String backUrl;//身份证反面
    @SerializedName("work_unit")
    private String workUnit;//工作单位
    private String address;//详细地址
    @SerializedName("address_name")
    private String addressName;//省市区名称
    @SerializedName("car_num")
    private String carNum;//车辆数，"0" 表示还未选车
    @SerializedName("pay_type")
    private String payType;//付款方式 1-贷款 2-全款
    @SerializedName("service_fee")
    private String serviceFee;//服务费 1-收取 0-不收取
    @SerializedName("buy_type")
    private String buyType;//购买类型 1-新购 2-增购 3-换购
    @SerializedName("intent_reg")
    private String intentReg;//意向登记状态 1-登记中 2-审核中 3-已登记 4-已驳回
    private ApproveBean approve;//审核结果，intent_reg 为 4 时给出驳回原因
    @SerializedName("data_items")
    private List<String> dataItems;//已收集的资料名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getBuyerType() {
        return buyerType;
    }

    public void setBuyerType(String buyerType) {
        this.buyerType = buyerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getIntentReg() {
        return intentReg;
    }

    public void setIntentReg(String intentReg) {
        this.intentReg = intentReg;
    }

    public ApproveBean getApprove() {
        return approve;
    }

    public void setApprove(ApproveBean approve) {
        this.approve = approve;
    }

    public List<String> getDataItems() {
        return dataItems;
    }

    public void setDataItems(List<String> dataItems) {
        this.dataItems = dataItems;
    }

    /**
     * Maps sex "1" to 男 and "2" to 女; any other code, such as "0", leaves the switch and returns
     * the empty string at the end.
     */
    public String getSexText() {
        try {
            // Switching on a null String throws NullPointerException, so a record with no sex
            // reaches the catch and also yields "".
            switch (sex) {
                case "1":
                    return "男";
                case "2":
                    return "女";
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Same pattern for the payment code: "1" gives 贷款, "2" gives 全款, and null or any other value
     * gives "".
     */
    public String getPayTypeText() {
        try {
            switch (payType) {
                case "1":
                    return "贷款";
                case "2":
                    return "全款";
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * The codes here are "1" and "0", not "1" and "2". For example, serviceFee "0" returns 不收取服务费,
     * while "2" falls through and returns "".
     */
    public String getServiceFeeText() {
        try {
            switch (serviceFee) {
                case "1":
                    return "收取服务费";
                case "0":
                    return "不收取服务费";
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Three purchase types map to labels; e.g. buyType "3" returns 换购, and null (via the catch) or
     * an unlisted code returns "".
     */
    public String getBuyTypeText() {
        try {
            switch (buyType) {
                case "1":
                    return "新购";
                case "2":
                    return "增购";
                case "3":
                    return "换购";
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Same codes as OrderInfoBean: a null status gives "", an unknown one "未开始".
     */
    public String getIntentRegText() {
        try {
            // A null intentReg throws inside the switch and the catch returns "". An unrecognised
            // code such as "5" instead falls through to the default label below, so callers can
            // tell a missing status from an unknown one.
            switch (intentReg) {
                case "1":
                    return "登记中";
                case "2":
                    return "审核中";
                case "3":
                    return "已登记";
                case "4":
                    return "已驳回";
            }
        } catch (Exception e) {
            return "";
        }
        return "未开始";
    }
}
