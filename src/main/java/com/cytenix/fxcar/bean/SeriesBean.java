/*
 * Holds one car series for the on-sale list as Gson fills it: its id, name, logo, lowest price and
 * number of models. Price and count stay strings and are shown as received.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 车系信息（在售车型列表）。
 */
public class SeriesBean extends BaseBean {
    /**
     * The series_id key is mapped onto seriesId; if the key is absent from the response, the field
     * stays null.
     */
    @SerializedName("series_id")
    private String seriesId;
    private String name;
    private String logo;
    /**
     * The price is a string in units of 万, so it needs parsing before any arithmetic.
     */
    private String price;//最低价(万)
    @SerializedName("car_num")
    private String carNum;//车型数量

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }
}
