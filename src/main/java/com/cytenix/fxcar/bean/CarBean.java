/*
 * Holds a car listing response as Gson-mapped fields: a prompt text plus a list of CarInfoBean
 * entries. Each entry carries its own exterior and interior colour lists of CarColorBean. All
 * three classes are plain holders whose getters return exactly what was set or deserialized, with
 * no defaults or conversion. A missing JSON key therefore leaves a String or List null and the int
 * carId at 0. The two nested classes are static and Serializable, so they can be created and
 * passed around without a CarBean instance.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆信息列表
 */
public class CarBean extends BaseBean{
    private String tipName;//提示文字
    /**
     * The setter stores the given list reference as is and the getter returns that same reference,
     * so any holder of it sees later changes; it stays null when the key is absent.
     */
    private List<CarInfoBean> carInfoList;//车辆列表

    public String getTipName() {
        return tipName;
    }

    public void setTipName(String tipName) {
        this.tipName = tipName;
    }

    public List<CarInfoBean> getCarInfoList() {
        return carInfoList;
    }

    public void setCarInfoList(List<CarInfoBean> carInfoList) {
        this.carInfoList = carInfoList;
    }

    /**
     * One car entry; every price is kept as the string received, so any arithmetic or number
     * formatting must parse it first.
     */
    public static class CarInfoBean implements Serializable{
        private String logo;//图片
        /**
         * Gson fills carName from either the car_name or the name key, so payloads using either
         * spelling work; on serialization it writes car_name.
         */
        @SerializedName(value = "car_name",alternate = "name")
        private String carName;//车型名称
        private String price;//全款
        @SerializedName("specid")
        private String specId;
        @SerializedName("guided_price")
        private String guidedPrice;//指导价
        @SerializedName("discounts_conditions")
        private String discountsConditions;//购车优惠条件
        @SerializedName("naked_price")
        private String nakedPrice;//裸车价
        /**
         * Held as an int, unlike the other ids which are strings, so an absent car_id deserializes
         * to 0 rather than null.
         */
        @SerializedName("car_id")
        private int carId;
        @SerializedName("organ_id")
        private String organId;
        @SerializedName("brand_id")
        private String brandId;
        /**
         * buyPrice has a getter but no setter, so only deserialization fills it.
         */
        @SerializedName("buy_price")
        private String buyPrice;//全款金额
        @SerializedName("brand_name")
        private String brandName;//品牌名称
        @SerializedName("series_id")
        private String seriesId;
        /**
         * The JSON key is colors while the Java name is singular; getColor and setColor work on
         * this exterior-colour list.
         */
        @SerializedName("colors")
        private List<CarColorBean> color;//颜色：外观颜色
        /**
         * It has no annotation, so with Gson's default naming it is read from the key innerColor.
         */
        private List<CarColorBean> innerColor;
        public String getBuyPrice() {
            return buyPrice;
        }

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }



        public String getSpecId() {
            return specId;
        }

        public void setSpecId(String specId) {
            this.specId = specId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGuidedPrice() {
            return guidedPrice;
        }

        public void setGuidedPrice(String guidedPrice) {
            this.guidedPrice = guidedPrice;
        }

        public String getDiscountsConditions() {
            return discountsConditions;
        }

        public void setDiscountsConditions(String discountsConditions) {
            this.discountsConditions = discountsConditions;
        }

        public void setNakedPrice(String nakedPrice) {
            this.nakedPrice = nakedPrice;
        }

        public String getNakedPrice() {
            return nakedPrice;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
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

        public List<CarColorBean> getColor() {
            return color;
        }

        public void setColor(List<CarColorBean> color) {
            this.color = color;
        }

        public List<CarColorBean> getInnerColor() {
            return innerColor;
        }

        public void setInnerColor(List<CarColorBean> innerColor) {
            this.innerColor = innerColor;
        }
    }

    /**
     * One colour option; all four string fields have no annotation and are read under their own
     * field names.
     */
    public static class CarColorBean implements Serializable{

        private String clubpicnum;
        private String name;
        private String picnum;
        private String value;

        public String getClubpicnum() {
            return clubpicnum;
        }

        public void setClubpicnum(String clubpicnum) {
            this.clubpicnum = clubpicnum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicnum() {
            return picnum;
        }

        public void setPicnum(String picnum) {
            this.picnum = picnum;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
