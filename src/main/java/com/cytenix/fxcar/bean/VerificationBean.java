/*
 * Carries a car's naming, identity numbers and used-car invoice, together with its acceptance
 * status and details, as parsed from JSON by Gson. getCheckCarText turns the raw status code into
 * a display label. The nested VerificationInfoBean holds the acceptance date, the acceptance bill
 * address and a remark.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

public class VerificationBean extends BaseBean {


    /**
     * 车名
     */
    private String name;

    /**
     * 车系
     */
    @SerializedName("series_name")
    private String seriesName;

    /**
     * logo
     */
    private String logo ;


    /**
     * 底盘号
     */
    @SerializedName("chassis_number")
    private String chassisNumber;

    /**
     * 发动机号
     */
    @SerializedName("engine_no")
    private String engineNo;

    /**
     * 二手车交易发票
     */
    @SerializedName("hand_car_bill")
    private String handCarBill;

    /**
     * 验收状态 0未开始 1待验收 2已验收
     */
    @SerializedName("check_car")
    private String checkCar;

    /**
     * 验收信息
     */
    @SerializedName("check_car_data")
    private VerificationInfoBean checkCarData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getHandCarBill() {
        return handCarBill;
    }

    public void setHandCarBill(String handCarBill) {
        this.handCarBill = handCarBill;
    }

    /**
     * The raw status string, expected to be "0", "1" or "2" as described on the field.
     */
    public String getCheckCar() {
        return checkCar;
    }

    public void setCheckCar(String checkCar) {
        this.checkCar = checkCar;
    }

    public VerificationInfoBean getCheckCarData() {
        return checkCarData;
    }

    public void setCheckCarData(VerificationInfoBean checkCarData) {
        this.checkCarData = checkCarData;
    }


    /**
     * Maps "0", "1" and "2" to the three acceptance labels, and any other code to "". A null
     * checkCar makes the string switch throw NullPointerException, which is swallowed, so a
     * missing status also shows as "".
     */
    public String getCheckCarText(){
        String text = "" ;
        try{
//            0未开始 1待验收 2已验收
            switch (checkCar){
                case "0":
                    text = "未开始" ;
                    break;
                case "1":
                    text = "待验收" ;
                    break;
                case "2":
                    text = "已验收" ;
                    break;
            }
        }catch (Exception e){

        }
        return text ;

    }



    /**
     * A non-static inner class, so each instance belongs to an enclosing VerificationBean. It is
     * filled from the check_car_data object, with confirm_date and confirm_bill_url mapped to
     * camelCase fields.
     */
    public class VerificationInfoBean{

        /**
         * 验收日期
         */
        @SerializedName("confirm_date")
        private String confirmDate;

        /**
         * 验收单地址
         */
        @SerializedName("confirm_bill_url")
        private String confirmBillUrl;

        /**
         * 备注
         */
        private String remark;

        public String getConfirmDate() {
            return confirmDate;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public String getConfirmBillUrl() {
            return confirmBillUrl;
        }

        public void setConfirmBillUrl(String confirmBillUrl) {
            this.confirmBillUrl = confirmBillUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
