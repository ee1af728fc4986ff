/*
 * Holds a car contract record: its number, deposit and signing status codes, amounts, the contract
 * file and download links, the signer's certificates, the cars covered and two review records. The
 * deposit remittance sits in FinanceBean, which CarPaymentBean also reuses for its finance record.
 * Status codes are strings that the Text methods map to display labels, with "" as the result for
 * null or unknown codes. Apart from the remark, number and price getters, every getter returns the
 * stored value unchanged.
 */
package com.cytenix.fxcar.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 合同信息
public class ContractBean extends BaseBean {
    private String id;//合同id
    @SerializedName("contract_no")
    private String contractNo;//合同號
    @SerializedName("deposit_pay")
    private String depositPay;//定金支付状态：1-待支付，2-审核中，3-确认中，4-已确认支付，5-已驳回
    @SerializedName("contract_url")
    private String contractUrl;//车辆合同
    @SerializedName("sign_contract")
    private String signContract;//签订合同状态：1-待签订，2-审核中，3-已驳回，4-已完成
    @SerializedName("deposit_amount")
    private String depositAmount;//合同定金金额
    @SerializedName("total_amount")
    private String totalAmount;//车辆总价
    /**
     * The Java name financeBean differs from the finance_record key, so its accessors are
     * getFinanceBean and setFinanceBean.
     */
    @SerializedName("finance_record")
    private FinanceBean financeBean;//定金信息
    @SerializedName("sign_cert")
    private List<String> signCert;//乙方证书
    /**
     * These entries are ContractBean.CarInfoBean, not CarBean.CarInfoBean; this nested type
     * declares only name and buyPrice.
     */
    private List<CarInfoBean> cars;//车辆信息
    /**
     * The signing date is kept as the raw string from sign_date, with no parsing.
     */
    @SerializedName("sign_date")
    private String signDate;
    @SerializedName("contract_download")
    private String contractDownload;//合同下载地址
    @SerializedName("deposit_pay_check")
    private ApproveBean depositPayCheck;//审核信息
    @SerializedName("sign_contract_check")
    private ApproveBean signContractCheck;//签订合同审核

    public ApproveBean getDepositPayCheck() {
        return depositPayCheck;
    }

    public void setDepositPayCheck(ApproveBean depositPayCheck) {
        this.depositPayCheck = depositPayCheck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getContractNoDefault() {
        // A null or empty contract number is replaced by a prompt asking to generate the contract
        // first, while getContractNo still returns the raw value, null included.
        if (TextUtils.isEmpty(contractNo)) {
            return "请先生成合同";
        }
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getDepositPay() {
        return depositPay;
    }

    public void setDepositPay(String depositPay) {
        this.depositPay = depositPay;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getSignContract() {
        return signContract;
    }

    public void setSignContract(String signContract) {
        this.signContract = signContract;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public FinanceBean getFinanceBean() {
        return financeBean;
    }

    public void setFinanceBean(FinanceBean financeBean) {
        this.financeBean = financeBean;
    }

    public List<String> getSignCert() {
        return signCert;
    }

    public void setSignCert(List<String> signCert) {
        this.signCert = signCert;
    }

    public List<CarInfoBean> getCars() {
        return cars;
    }

    public void setCars(List<CarInfoBean> cars) {
        this.cars = cars;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getContractDownload() {
        return contractDownload;
    }

    public void setContractDownload(String contractDownload) {
        this.contractDownload = contractDownload;
    }

    public String getDepositPayText() {
        try {
            // There is no case "0", so only "1" to "5" get labels; for example "2" gives 审核中. A
            // null code throws NullPointerException from the switch, and the catch returns "".
            switch (depositPay) {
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
        } catch (Exception e) {
            return "";
        }
    }

    public ApproveBean getSignContractCheck() {
        return signContractCheck;
    }

    public void setSignContractCheck(ApproveBean signContractCheck) {
        this.signContractCheck = signContractCheck;
    }

    public String getSignContractText() {
        try {
            // Signing codes run only from "1" to "4", a shorter set than the deposit codes, so "5"
            // falls to the default and yields "".
            switch (signContract) {
                case "1":
                    return "待签订";
                case "2":
                    return "审核中";
                case "3":
                    return "已驳回";
                case "4":
                    return "已完成";
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Remittance details used both for the contract deposit and for CarPaymentBean's finance
     * record; payType is a code string decoded by getPayTypeText.
     */
    public class FinanceBean extends BaseBean {
        private String id;
        @SerializedName("pay_type")
        //付款方式:1-现金,2-支付宝,3-微信,4-银行转账,5-其他
        private String payType;
        @SerializedName("pay_time")
        private String payTime;//转款时间
        @SerializedName("pay_cert")
        private String payCert;//转款凭证
        private String remark;//备注

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayTypeText() {
            try {
                // Each of "1" to "5" maps to a payment method, for example "3" gives 微信; null or
                // any other code gives "".
                switch (payType) {
                    case "1":
                        return "现金";
                    case "2":
                        return "支付宝";
                    case "3":
                        return "微信";
                    case "4":
                        return "银行转账";
                    case "5":
                        return "其他";
                    default:
                        return "";
                }
            } catch (Exception e) {
                return "";
            }
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayCert() {
            return payCert;
        }

        public void setPayCert(String payCert) {
            this.payCert = payCert;
        }

        public String getRemark() {
            // Display getter: null or empty gives "-". Use getRemarkOrgin when the stored value
            // itself, null included, is needed.
            if (TextUtils.isEmpty(remark)) {
                return "-";
            }
            return remark;
        }

        public String getRemarkOrgin() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Minimal car line inside a contract, holding a name and a price string.
     */
    public class CarInfoBean extends BaseBean {
        private String name;
        @SerializedName("buy_price")
        private String buyPrice;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBuyPrice() {
            // Appends the 元 unit on every read, so a stored "120000" is returned as "120000元".
            // Passing the getter result back into setBuyPrice would therefore add the unit twice.
            return buyPrice + "元";
        }

        public void setBuyPrice(String buyPrice) {
            this.buyPrice = buyPrice;
        }
    }
}
