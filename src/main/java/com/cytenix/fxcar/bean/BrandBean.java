/*
 * Gson model for one row of the brand, series or car choice lists. The JSON keys brand_id,
 * series_id and first_letter map onto camel-case fields, and getFirstLetter overrides
 * MoreBaseBean's to return the grouping letter.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 品牌/车系/车型 选择列表的一行。At the car level brandId holds the car's specid.
 */
public class BrandBean extends MoreBaseBean {
    private String name;
    private String logo;
    /**
     * At the car level this holds the car's specid, as the class comment says.
     */
    @SerializedName("brand_id")
    private String brandId;
    @SerializedName("series_id")
    private String seriesId;
    /**
     * 分组字母；车系列表由分组键填入，品牌列表由 JSON 的 first_letter 给出。
     */
    @SerializedName("first_letter")
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Returns the stored letter as is. It is null until JSON or setFirstLetter fills it.
     */
    @Override
    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
