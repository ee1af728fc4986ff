/*
 * Holds one service provider's id and name plus two cross-region flags, one for compulsory and one
 * for commercial insurance, each kept as a string code.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 服务商（保险/按揭/上牌）。
 */
public class ServicerBean extends BaseBean {
    private String id;
    private String name;
    /**
     * Only "1" is a documented value; the raw string is stored, and a missing key leaves the field
     * null.
     */
    @SerializedName("is_insurance")
    private String isInsurance;//交强险是否可跨区 1-可
    @SerializedName("is_business")
    private String isBusiness;//商业险是否可跨区 1-可

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
