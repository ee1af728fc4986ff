/*
 * Holds the state of one financed car service order as Gson maps it from JSON. Each stage's status
 * is kept as a raw String code, and Text methods turn those codes into Chinese labels. The methods
 * differ in their fallback: some return a fixed label for unlisted codes and others return the
 * empty string. In every one, a null code makes the switch throw NullPointerException, which is
 * caught and turned into the empty string. getStepStatusText reads two fields and lets the overall
 * status override the step code.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 融车服务信息
 */

public class OrderInfoBean {

    /**
     * 融车服务信息-订单编号
     */
    @SerializedName("order_no")
    private String orderNo;

    /**
     * 融车服务信息-服务状态
     */
    private String status;

    /**
     * 融车服务信息-车辆数量
     */
    @SerializedName("car_num")
    private String carNum;

    /**
     * 融车服务信息-完成数量
     */
    @SerializedName("car_num_finish")
    private String carNumFinish;

    /**
     * 是否可取消
     */
    @SerializedName("can_cancel")
    private String canCancel;
    /**
     * 融车服务信息-意向登记
     */
    @SerializedName("intent_reg")
    private String intentReg;

    /**
     * 融车服务信息-合同签订
     */
    @SerializedName("sign_contract")
    private String signContract;

    /**
     * 订车状态
     */
    @SerializedName("book_car")
    private String bookCar;

    /**
     * 尾款信息-支付状态
     */
    @SerializedName("final_pay")
    private String finalPay;

    /**
     * 服务状态
     */
    @SerializedName("step_status")
    private String stepStatus;

    /**
     * 完成数量
     * @return
     */
    public String getCarNumFinish() {
        return carNumFinish;
    }

    public void setCarNumFinish(String carNumFinish) {
        this.carNumFinish = carNumFinish;
    }

    /**
     * 车辆数量
     * @return
     */
    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * 获取订单编号
     * @return
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 获取意向登记状态
     */
    public String getIntentReg() {
        return intentReg;
    }

    /**
     * 意向登记
     * @return
     */
    public String getIntentRegText() {
        // Codes "1" to "4" have labels. Any other non-null code, such as "0", falls through to
        // 未开始, while null lands in the catch and returns the empty string.
        try {
            switch (intentReg){
                case "1":
                    return "登记中";
                case "2":
                    return "审核中";
                case "3":
                    return "已登记";
                case "4":
                    return "已驳回";
            }
        } catch (Exception e) {
            return "";
        }
        return "未开始";
    }

    /**
     * 是否可取消
     * @return
     */
    public String getCanCancel() {
        return canCancel;
    }

    /**
     * 设置意向登记状态
     * @param intentReg
     */
    public void setIntentReg(String intentReg) {
        this.intentReg = intentReg;
    }

    /**
     * 获取合同状态
     */
    public String getSignContract() {
        return signContract;
    }

    /**
     * Treats "0" as not started and "5" as done. Every other non-null code, for example "2", reads
     * as 处理中.
     */
    public String getSignContractText() {
        try {
            switch (signContract){
                case "0":
                    return "未开始";
                case "5":
                    return "已完成";
            }
        } catch (Exception e) {
            return "";
        }
        return "处理中";
    }

    /**
     * Same as getSignContractText except that "2" counts as done. So "2" gives 已完成 here but 处理中
     * there, and "5" gives 处理中 here but 已完成 there.
     */
    public String getSignContractText2() {
        try {
            switch (signContract){
                case "0":
                    return "未开始";
                case "2":
                    return "已完成";
            }
        } catch (Exception e) {
            return "";
        }
        return "处理中";
    }

    /**
     * 设置合同状态
     * @param signContract
     */
    public void setSignContract(String signContract) {
        this.signContract = signContract;
    }

    /**
     * 获取订车状态
     */
    public String getBookCar() {
        return bookCar;
    }

    /**
     * 订车状态文字
     */
    public String getBookCarText() {
        // Only "0" and "1" have labels. Every other non-null code, including unknown ones, returns
        // 已完成.
        try {
            switch (bookCar){
                case "0":
                    return "未开始";
                case "1":
                    return "待发起";
            }
        } catch (Exception e) {
            return "";
        }
        return "已完成";
    }

    /**
     * 设置订车状态
     * @param bookCar
     */
    public void setBookCar(String bookCar) {
        this.bookCar = bookCar;
    }

    /**
     * 获取支付状态
     * (0:未开始 1:待支付 2:审核中 3:确认中 4:已支付)
     */
    public String getFinalPayText() {
        // Unlike getBookCarText, this method sends unlisted codes such as "5" to the empty string
        // instead of a fixed label.
        try {
            switch (finalPay){
                case "0":
                    return "未开始";
                case "1":
                    return "待支付";
                case "2":
                    return "审核中";
                case "3":
                    return "确认中";
                case "4":
                    return "已支付";
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getFinalPay() {
        return finalPay;
    }

    public void setFinalPay(String finalPay) {
        this.finalPay = finalPay;
    }

    /**
     * Although it is declared among the methods, Gson binds this field from the deposit_pay key
     * like any other field.
     */
    @SerializedName("deposit_pay")
    private String depositPay;

    /**
     * 支付信息-定金支付状态 0未开始 1待支付 2审核 3确认 4完成
     * @return
     */
    public String getDepositPay() {
        return depositPay;
    }

    public void setDepositPay(String depositPay) {
        this.depositPay = depositPay;
    }

    /**
     * 获取订单服务状态
     * (0:进行中 1:已完成 2:已取消)
     */
    public String getStatus() {
        return status;
    }

    /**
     * Codes "0" to "2" have labels. Null or any other code returns the empty string.
     */
    public String getStatusText() {
        try {
            switch (status){
                case "0":
                    return "进行中";
                case "1":
                    return "已完成";
                case "2":
                    return "已取消";
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 客户信息
     */
    private CustomBean customer;

    public CustomBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomBean customer) {
        this.customer = customer;
    }

    /**
     * The status check runs first and uses "2".equals, so an order with status "2" reads 已取消 even
     * when stepStatus is null or still names an earlier step. Otherwise stepStatus "0" to "4" map
     * to their labels, and anything else gives the empty string.
     */
    public String getStepStatusText() {
        try {
            if ("2".equals(status)){
                return "已取消";
            }
            switch (stepStatus){
                case "0":
                    return "意向登记";
                case "1":
                    return "合同签订";
                case "2":
                    return "发起订车";
                case "3":
                    return "订车服务";
                case "4":
                    return "已完成";
            }
        } catch (Exception e) {
        }
        return "";
    }
}
