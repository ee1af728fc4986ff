/*
 * Holds one car purchase order as mapped from JSON, with snake_case keys bound to fields through
 * SerializedName, and turns its codes into display labels. The inclusion flags are strings
 * compared with "0" or "1", while the stage fields are ints or strings switched over by value.
 * Each label method returns an empty string for a code it does not list. The string-switch methods
 * also return one when the field is null, because the exception the switch throws is caught.
 * getTipText builds one summary line from four of the flags.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

public class BuyCarBean extends BaseSelectBean {
    //ID
    private String id;
    //订单编号
    @SerializedName("order_no")
    private String orderNo;
    //品牌
    private String logo;
    //车型
    private String name;
    //车系
    @SerializedName("series_name")
    private String seriesName;
    //外观颜色
    private String color;
    //外饰颜色次
    @SerializedName("color_value")
    private String colorValue;
    //内饰颜色
    @SerializedName("inner_color")
    private String innerColor;
    //内饰颜色次
    @SerializedName("inner_color_value")
    private String innerColorValue;
    //签单价
    @SerializedName("buy_price")
    private String buyPrice;
    //含车身
    @SerializedName("is_worth")
    private String isWorth;
    //含税
    @SerializedName("is_tax")
    private String isTax;
    //含完税
    @SerializedName("is_payment")
    private String isPayment;
    //含保险
    @SerializedName("is_insurance")
    private String isInsurance;
    //含商业保险
    @SerializedName("is_business")
    private String isBusiness;
    //是否上牌
    @SerializedName("is_apply_license")
    private String isApplyLicense;
    //终付车款
    @SerializedName("final_pay")
    private int finalPay;
    //"可否终付"
    @SerializedName("final_pay_can")
    private int finalPayCan;
    //车主类型
    @SerializedName("owner_type")
    private String ownerType;
    //车主姓名
    @SerializedName("owner_name")
    private String ownerName;
    //同车主姓名
    @SerializedName("owner_same")
    private String ownerSame;
    // "核对车源"
    @SerializedName("check_car")
    private String checkCar;
    /**
     * Stage code read by getBookStatusText, which has labels for 1 to 6.
     */
    @SerializedName("book_status")
    private int bookStatus;

    /**
     * Stored as a string code; getProcurementText has labels for "1" to "6".
     */
    @SerializedName("procurement")
    private String procurement;
    /**
     * Int code labelled for 0 to 3 by getFinancialServiceText.
     */
    @SerializedName("financial_service")
    private int financialService;

    /**
     * Int code labelled for 0 to 5 by getApplyLicenseText.
     */
    @SerializedName("apply_license")
    private int applyLicense;

    /**
     * Int code labelled for 0 to 2 by getToCarServiceText.
     */
    @SerializedName("to_car_service")
    private int toCarService;

    public String getCheckCar() {
        return checkCar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(String innerColor) {
        this.innerColor = innerColor;
    }

    public String getOwnerSame() {
        return ownerSame;
    }

    public void setOwnerSame(String ownerSame) {
        this.ownerSame = ownerSame;
    }

    public String getIsWorth() {
        return isWorth;
    }

    public void setIsWorth(String isWorth) {
        this.isWorth = isWorth;
    }

    public String getIsTax() {
        return isTax;
    }

    public void setIsTax(String isTax) {
        this.isTax = isTax;
    }

    public String getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(String isPayment) {
        this.isPayment = isPayment;
    }

    public String getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(String isInsurance) {
        this.isInsurance = isInsurance;
    }

    public String getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(String isBusiness) {
        this.isBusiness = isBusiness;
    }

    public int getFinalPay() {
        return finalPay;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Returns a fixed label when ownerSame is exactly "1"; otherwise it returns the stored owner
     * name, which may be null.
     */
    public String getOwnerNameText() {
        if ("1".equals(ownerSame)) {
            return "同购车人";
        } else {
            return ownerName;
        }
    }

    /**
     * Appends four segments, each followed by "|", then drops the last separator. For example,
     * isWorth "1", isInsurance and isBusiness both "0", isPayment null and isApplyLicense "1" give
     * "含车身|不含保险|不含完税|含上牌".
     */
    public String getTipText() {
        //含车身
        StringBuilder tipString = new StringBuilder();
        // Only "1" counts as set for this flag and for isPayment and isApplyLicense; null, "0" or
        // any other value picks the negative label.
        if ("1".equals(isWorth)) {
            tipString.append("含车身");
            tipString.append("|");
        } else {
            tipString.append("不含车身");
            tipString.append("|");
        }
        // The no-insurance label is used only when both insurance flags are exactly "0"; a null or
        // any other value in either flag picks the included label.
        if ("0".equals(isInsurance) && "0".equals(isBusiness)) {
            tipString.append("不含保险");
            tipString.append("|");
        } else {
            tipString.append("含保险");
            tipString.append("|");
        }
        if ("1".equals(isPayment)) {
            tipString.append("含完税");
            tipString.append("|");
        } else {
            tipString.append("不含完税");
            tipString.append("|");
        }
        if ("1".equals(isApplyLicense)) {
            tipString.append("含上牌");
            tipString.append("|");
        } else {
            tipString.append("不含上牌");
            tipString.append("|");
        }
        // Four segments are always appended, so the length is above zero and substring removes
        // only the trailing "|".
        if (tipString.length() != 0) {
            return tipString.substring(0, tipString.length() - 1);
        } else {
            return "";
        }
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public String getInnerColorValue() {
        return innerColorValue;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setInnerColorValue(String innerColorValue) {
        this.innerColorValue = innerColorValue;
    }

    public CustomBean getCustom() {
        return custom;
    }

    /**
     * Codes 1 to 6 map to stage labels; 0, negative values and anything above 6 fall through to
     * the empty string.
     */
    public String getBookStatusText() {

        try {
            if (bookStatus == 1) {
                return "车辆采购";
            } else if (bookStatus == 2) {

                return "客户验车";
            } else if (bookStatus == 3) {
                return "金融服务";
            } else if (bookStatus == 4) {
                return "车辆上牌";
            } else if (bookStatus == 5) {
                return "交车服务";
            } else if (bookStatus == 6) {
                return "已交接";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getProcurement() {
        return procurement;
    }

    /**
     * A null procurement makes the string switch throw, and the empty catch turns that into the
     * same empty-string result as an unlisted code.
     */
    public String getProcurementText() {
        try {
            switch (procurement) {
                case "1":
                    return "寻找车源";
                case "2":
                    return "签订合同";
                case "3":
                    return "支付定金";
                case "4":
                    return "验货提车";
                case "5":
                    return "新车入库";
                case "6":
                    return "已完成";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Works like getProcurementText: "0" to "2" have labels, while null or any other value gives
     * an empty string.
     */
    public String getCheckCarText() {
        try {
            switch (checkCar) {
                case "0":
                    return "未开始";
                case "1":
                    return "待验收";
                case "2":
                    return "已验收";
            }
        } catch (Exception e) {
        }
        return "";
    }

    public int getFinancialService() {
        return financialService;
    }

    /**
     * 0 has its own label here, separate from an unlisted code such as 4, which gives an empty
     * string.
     */
    public String getFinancialServiceText() {
        try {
            switch (financialService) {
                case 0:
                    return "不需要";
                case 1:
                    return "未开始";
                case 2:
                    return "处理中";
                case 3:
                    return "已完成";
            }
        }catch(Exception e){}
        return "";
    }

    public int getApplyLicense() {
        return applyLicense;
    }
    /**
     * Codes 0 to 5 have labels; for example, 4 gives "待出库" and 6 gives an empty string.
     */
    public String getApplyLicenseText() {
        try{
        switch (applyLicense) {
                case 0:
                    return "不需要";
                case 1:
                    return "未开始";
                case 2:
                    return "上牌中";
                case 3:
                    return "已上牌";
                case 4:
                    return "待出库";
                case 5:
                    return "待入库";
            }
        }catch(Exception e){}
        return "";
    }

    public int getToCarService() {
        return toCarService;
    }
    /**
     * Here 0 gets the label that 1 gets in the financial and licence methods, and the codes stop
     * at 2.
     */
    public String getToCarServiceText() {
        try {
            switch (toCarService) {
                case 0:
                    return "未开始";
                case 1:
                    return "待交车";
                case 2:
                    return "已交车";
            }
        }catch(Exception e){}
        return "";
    }

    /**
     * Declared after the methods; Gson fills it from the "customer" key, and getCustom returns it.
     */
    @SerializedName("customer")
    private CustomBean custom;

    public void setFinalPayCan(int finalPayCan) {
        this.finalPayCan = finalPayCan;
    }

    /**
     * Int read as-is from the final_pay_can key, with no label method for it.
     */
    public int getFinalPayCan() {
        return finalPayCan;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

}
