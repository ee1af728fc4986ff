/*
 * Holds one row of the inventory car list as Gson maps it from JSON, with snake_case keys bound
 * through @SerializedName. It carries the car's ids, series and spec names, logo, chassis and
 * engine numbers, and a numeric status, and has nothing beyond getters and setters.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 库存车辆列表的一行。
 */
public class InventoryCarBean extends BaseBean {
    private String id;
    @SerializedName("inventory_id")
    private String inventoryId;
    private String logo;
    @SerializedName("series_name")
    private String seriesName;
    @SerializedName("spec_name")
    private String specName;
    @SerializedName("chassis_number")
    private String chassisNumber;//车架号
    @SerializedName("engine_no")
    private String engineNo;//发动机号
    /**
     * Kept as an int, unlike the string codes in most beans here, so a response with no status
     * reads as 0, which matches none of the listed states.
     */
    private int status;//1-待入库 2-已入库 3-已出库

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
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

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
