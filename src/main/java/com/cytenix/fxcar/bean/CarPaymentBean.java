/*
 * Carries one payment-collection record: the collection kind, the balance-payment status and
 * amount, the remittance details as a ContractBean.FinanceBean and the review record for the
 * balance step. Kind and status codes arrive as strings. The two Text methods turn these codes
 * into display labels and fall back to an empty string.
 */
package com.cytenix.fxcar.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

// 回款信息
public class CarPaymentBean extends BaseBean {
    private String id;//记录id
    private String remark;//备注
    @SerializedName("pay_type")
    private String payType;//收款种类:1-贷款,2-全款
    @SerializedName("down_payment")
    private String downPayment;//尾款收款状态：0-未开始,1-待支付,2-审核中,3-确认中,4-已确认支付,5-已驳回
    @SerializedName("down_payment_amount")
    private String downPaymentAmount;//尾款金额
    @SerializedName("finance_record")
    private ContractBean.FinanceBean financeRecord;//打款信息
    @SerializedName("down_payment_check")
    private ApproveBean downPaymentCheck;//尾款状态审核

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        // TextUtils.isEmpty is true for both null and "", so either one yields the dash
        // placeholder; setRemark still stores the raw value.
        if(TextUtils.isEmpty(remark)){
            return "-";
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeText() {
        try {
            // A null payType makes the string switch throw NullPointerException, and the catch
            // turns that into "", the same result as an unknown code such as "3".
            switch (payType) {
                case "1":
                    return "贷款";
                case "2":
                    return "全款";
                default:
                    return "";
            }
        }catch (Exception e){
            return "";
        }
    }

    public String getDownPayment() {
        return downPayment;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public String getDownPaymentText() {
        try {
            // Codes "0" to "5" each map to a label, for example "4" gives 已确认支付; null or any other
            // value gives "".
            switch (downPayment) {
                case "0":
                    return "未开始";
                case "1":
                    return "待支付";
                case "2":
                    return "审核中";
                case "3":
                    return "确认中";
                case "4":
                    return "已确认支付";
                case "5":
                    return "已驳回";
                default:
                    return "";
            }
        }catch (Exception e){
            return "";
        }
    }

    public String getDownPaymentAmount() {
        return downPaymentAmount;
    }

    public void setDownPaymentAmount(String downPaymentAmount) {
        this.downPaymentAmount = downPaymentAmount;
    }

    public ContractBean.FinanceBean getFinanceRecord() {
        return financeRecord;
    }

    public void setFinanceRecord(ContractBean.FinanceBean financeRecord) {
        this.financeRecord = financeRecord;
    }

    public ApproveBean getDownPaymentCheck() {
        return downPaymentCheck;
    }

    public void setDownPaymentCheck(ApproveBean downPaymentCheck) {
        this.downPaymentCheck = downPaymentCheck;
    }
}
