/*
 * Holds the detail of one new car inventory record as Gson fills it: the review status and its
 * result, chassis and engine numbers, the chosen spec, body and interior colours, storage time and
 * the names of uploaded documents. Only getStatusText does more than read or write a field; it
 * turns the int status into the label shown to the user.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新车入库档案详情。
 */
public class InventoryInfoBean extends BaseBean {
    /**
     * 0-新车入库(未提交，可编辑) 1-审核中 2-已入库 3-已出库 4-已驳回
     */
    private int status;
    /**
     * 审核结果，status 为 4 时给出驳回原因
     */
    private ApproveBean check;
    @SerializedName("chassis_number")
    private String chassisNumber;
    @SerializedName("engine_no")
    private String engineNo;
    /**
     * 车型 id，"0" 表示未选车型
     */
    private String specid;
    @SerializedName("spec_name")
    private String specName;
    private String color;//车身颜色
    /**
     * This is the colour value paired with color. The getter and setter keep the field's spelling,
     * so callers use getColorVale and setColorVale.
     */
    @SerializedName("color_value")
    private String colorVale;//车身颜色值
    @SerializedName("inner_color")
    private String innerColor;//内饰颜色
    @SerializedName("inner_color_value")
    private String innerColorValue;//内饰颜色值
    /**
     * 入库时间 yyyy-MM-dd HH:mm:ss
     */
    @SerializedName("put_storage_time")
    private String putStorageTime;
    /**
     * 已上传的随车资料名称；callers take size() on it, so it must not be null.
     */
    @SerializedName("data_items")
    private List<String> dataItems;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Switches on the int status directly, so there is no null case. A record whose JSON lacks
     * status gets 0 and reads as 待提交, and any value outside 0 to 4, e.g. 5, returns "".
     */
    public String getStatusText() {
        switch (status) {
            case 0:
                return "待提交";
            case 1:
                return "审核中";
            case 2:
                return "已入库";
            case 3:
                return "已出库";
            case 4:
                return "已驳回";
        }
        return "";
    }

    public ApproveBean getCheck() {
        return check;
    }

    public void setCheck(ApproveBean check) {
        this.check = check;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorVale() {
        return colorVale;
    }

    public void setColorVale(String colorVale) {
        this.colorVale = colorVale;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(String innerColor) {
        this.innerColor = innerColor;
    }

    public String getInnerColorValue() {
        return innerColorValue;
    }

    public void setInnerColorValue(String innerColorValue) {
        this.innerColorValue = innerColorValue;
    }

    public String getPutStorageTime() {
        return putStorageTime;
    }

    public void setPutStorageTime(String putStorageTime) {
        this.putStorageTime = putStorageTime;
    }

    public List<String> getDataItems() {
        return dataItems;
    }

    public void setDataItems(List<String> dataItems) {
        this.dataItems = dataItems;
    }
}
