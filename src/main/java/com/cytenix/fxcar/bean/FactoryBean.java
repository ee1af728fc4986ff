/*
 * Gson model for a manufacturer, used in the condition-based car picker and as the maker label on
 * cars for sale. getFirstLetter overrides MoreBaseBean's to return the grouping letter.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 厂商信息（条件选车的厂商列表、在售车型的厂商标签）。
 */
public class FactoryBean extends MoreBaseBean {
    /**
     * The JSON key factory_id maps onto factoryId.
     */
    @SerializedName("factory_id")
    private String factoryId;
    private String name;
    /**
     * 分组字母；the list decoration compares it on every row, so it must not be null.
     */
    @SerializedName("first_letter")
    private String firstLetter;

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the field as is, so the JSON must provide first_letter.
     */
    @Override
    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
