/*
 * Records one stock movement request, with its kind, status and creation time, and turns the type
 * and status codes into display labels.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

public class InventoryBean extends BaseBean {
    private String id;
    private String type;//2-出库，3-入库
    /**
     * The creation timestamp comes from created_at and is kept unparsed.
     */
    @SerializedName("created_at")
    private String time;
    private String status;//0-审核中，1-未出/入库，2-已驳回，3-已出/入库，4-已取消

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatusText() {
        try {
            // Statuses "1" and "3" insert the direction from getTypeStr: status "1" with type "2"
            // gives 未出库, and status "3" with type "3" gives 已入库. Other statuses ignore the type.
            switch (status) {
                case "0":
                    return "审核中";
                case "1":
                    return "未" + getTypeStr() + "库";
                case "2":
                    return "已驳回";
                case "3":
                    return "已" + getTypeStr() + "库";
                case "4":
                    return "已取消";
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    private String getTypeStr() {
        // Returns one character for type "2" or "3" and "" otherwise. A null type is caught here,
        // so getStatusText still builds its label, with an empty middle.
        try {
            switch (type) {
                case "2":
                    return "出";
                case "3":
                    return "入";
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getTypeText() {
        try {
            switch (type) {
                case "2":
                    return "出库";
                case "3":
                    return "入库";
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
