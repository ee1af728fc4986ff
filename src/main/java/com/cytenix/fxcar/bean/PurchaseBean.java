/*
 * Holds a car's purchase progress as a string stage code plus a free-text remark, and
 * getProcurementText turns the code into its Chinese stage label.
 */
package com.cytenix.fxcar.bean;

/**
 * 车辆采购信息。
 */
public class PurchaseBean extends BaseBean {
    private String procurement;//采购状态 1-寻找车源 2-签订合同 3-支付定金 4-验货提车 5-新车入库 6-已完成
    private String remark;//备注

    public String getProcurement() {
        return procurement;
    }

    public void setProcurement(String procurement) {
        this.procurement = procurement;
    }

    /**
     * Same codes as BuyCarBean.getProcurementText.
     */
    public String getProcurementText() {
        try {
            // A null procurement throws inside the switch and the catch returns "". An unknown
            // code such as "7" falls through to the same "" below, so callers cannot tell the two
            // cases apart.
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
            return "";
        }
        return "";
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
