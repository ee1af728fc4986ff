package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 客户信息（客户列表、搜索结果、订单/车辆里的 customer）。
 */
public class CustomBean extends MoreBaseBean {
    /**
     * Gson reads first_chart into firstChart; the other keys match the field names.
     */
    private String id;
    private String name;
    private String phone;
    /**
     * "1" 男, "2" 女. Callers switch on it, so it must not be null.
     */
    private String sex;
    /**
     * 姓名首字母，用于字母索引跳转和分组标题；the list groups drop their key, so each customer
     * carries its own letter.
     */
    @SerializedName("first_chart")
    private String firstChart;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Switching on a null String throws NullPointerException, which is why sex must be set.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFirstChart() {
        return firstChart;
    }

    public void setFirstChart(String firstChart) {
        this.firstChart = firstChart;
    }

    /**
     * Same field as getFirstChart, so grouping and the index jump use one letter.
     */
    @Override
    public String getFirstLetter() {
        return firstChart;
    }
}
