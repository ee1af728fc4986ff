/*
 * Holds report figures per category as Gson maps them from JSON. Each category is a ReportInfoBean
 * with a total, a people count and a completion percentage, all kept as strings. The categories
 * without @SerializedName, finish and baguette, are bound using their field names as the JSON
 * keys.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 战报Bean
 */

public class ReportBean {

    /**
     * 融车服务首部
     */
    @SerializedName("contract")
    private ReportInfoBean contract;

    private ReportInfoBean finish;

    /**
     * Like every category getter here, returns null when its key is absent from the JSON, so
     * callers check before reading figures.
     */
    public ReportInfoBean getContract() {
        return contract;
    }

    public ReportInfoBean getFinish() {
        return finish;
    }

    /**
     * 真正的战报详情
     */
    public class ReportInfoBean{
        /**
         * 项目记录
         */
        @SerializedName("total")
        private String total;

        /**
         * 相关人数
         */
        @SerializedName("man_num")
        private String manNum;

        /**
         * 环节完成率
         */
        @SerializedName("link_percent")
        private String linkPercent;

        public String getManNum() {
            return manNum;
        }

        /**
         * Caps the display value at 100: "120" returns "100", while "85.5" is returned unchanged.
         * A missing or non-numeric link_percent is returned as it is, without capping.
         */
        public String getLinkPercent() {
            // Float.valueOf also accepts exponent forms such as "1e3", which exceeds 100 and is
            // capped as well.
            try {
                if (linkPercent != null && Float.valueOf(linkPercent) > 100){
                    return "100";
                }
            } catch (NumberFormatException e) {
                // not a number, returned as received
            }
            return linkPercent;
        }

        public String getTotal() {
            return total;
        }
    }

    @SerializedName("see_idea")
    private ReportInfoBean seeIdea;

    public ReportInfoBean getSeeIdea() {
        return seeIdea;
    }

    @SerializedName("buy_idea")
    private ReportInfoBean buyIdea;

    public ReportInfoBean getBuyIdea() {
        return buyIdea;
    }

    private ReportInfoBean baguette;

    public ReportInfoBean getBaguette() {
        return baguette;
    }

    @SerializedName("buy_again")
    private ReportInfoBean buyAgain;

    public ReportInfoBean getBuyAgain() {
        return buyAgain;
    }
}
