/*
 * Extends BuyCarBean with counts of finished and ongoing items and a nested list of BuyCarBean
 * records, and builds labels that include the counts.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 选购车辆进度
public class CarProgressBean extends BuyCarBean {
    @SerializedName("finish_num")
    private int finishNum;//车辆进度回款已完成数量
    @SerializedName("ongoing_num")
    private int ongoingNum;//车辆进度回款进行中数量
    private List<BuyCarBean> list;

    public List<BuyCarBean> getList() {
        return list;
    }

    public void setList(List<BuyCarBean> list) {
        this.list = list;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public String getFinishNumText() {
        // The count is added in full-width parentheses only when it is positive: 3 gives 已完成（3）,
        // while 0 or a negative value gives the bare label. getOngoingNumText follows the same
        // rule.
        if (finishNum > 0) {
            return "已完成（" + finishNum + "）";
        }
        return "已完成";
    }

    public int getOngoingNum() {
        return ongoingNum;
    }

    public void setOngoingNum(int ongoingNum) {
        this.ongoingNum = ongoingNum;
    }

    public String getOngoingNumText() {
        if (ongoingNum > 0) {
            return "进行中（" + ongoingNum + "）";
        }
        return "进行中";
    }

}
