/*
 * Holds the loan details of an order and sends them as a JSON request body. EditText boxes are
 * bound to fields by Java field name through addEdit. getEditValue fills the boxes from the fields
 * by reflection, showing a zero amount or term as empty and deriving a missing real amount from
 * loanAmount. getBody calls setEditValue itself, so the text of bound boxes overrides the matching
 * fields before serialization.
 */
package com.cytenix.fxcar.buycar.parm;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.NormalUtil;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderLoanConfirmParm {
    /**
     * Taken from the login session when the object is built, not when the body is sent.
     */
    @SerializedName("store_id")
    private String storeId = LoginSession.getLoginSession().getLoginedUser().getStoreId();
    @SerializedName("order_no")
    private String orderNo;
    private String type;
    @SerializedName("loan_amount")
    private String loanAmount;
    @SerializedName("loan_month")
    private String loanMonth;
    @SerializedName("loan_id")
    private String loanId;
    @SerializedName("loan_real_amount")
    private String loanRealAmount;
    @SerializedName("loan_url")
    private String loanUrl;
    @SerializedName("loan_approve_date")
    private String loanApproveDate;
    @SerializedName("loan_enter_date")
    private String loanEnterDate;
    @SerializedName("loan_date")
    private String loanDate;

    /**
     * Keys are Java field names such as loanRealAmount; transient keeps the map out of the JSON.
     */
    private transient Map<String, EditText> editMap = new HashMap<>();

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanMonth() {
        return loanMonth;
    }

    public void setLoanMonth(String loanMonth) {
        this.loanMonth = loanMonth;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getLoanRealAmount() {
        return loanRealAmount;
    }

    public void setLoanRealAmount(String loanRealAmount) {
        this.loanRealAmount = loanRealAmount;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public void setLoanUrl(String loanUrl) {
        this.loanUrl = loanUrl;
    }

    public String getLoanApproveDate() {
        if (TextUtils.isEmpty(loanApproveDate)) {
            loanApproveDate = NormalUtil.formatDate(new Date());
            loanApproveDate = "";
        }
        return loanApproveDate;
    }

    public void setLoanApproveDate(String loanApproveDate) {
        this.loanApproveDate = loanApproveDate;
    }

    public String getLoanEnterDate() {
        // A null value is stored back as "", so once this getter has run Gson sends an empty
        // loan_enter_date instead of leaving the key out.
        if (TextUtils.isEmpty(loanEnterDate)) {
            loanEnterDate = "";
        }
        return loanEnterDate;
    }

    public void setLoanEnterDate(String loanEnterDate) {
        this.loanEnterDate = loanEnterDate;
    }

    public String getLoanDate() {
        // Same normalization as getLoanEnterDate: null becomes a stored "".
        if (TextUtils.isEmpty(loanDate)) {
            loanDate = "";
        }
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public void addEdit(String id, EditText editText) {
        editMap.put(id, editText);
    }

    public void getEditValue() {
        Set<String> set = editMap.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Field field = getClass().getDeclaredField(key);
                field.setAccessible(true);
                // A null field throws here, so the box keeps its old text and none of the rules
                // below run for that key.
                String value = field.get(this).toString();
                Log.d("ceshi", "key:" + key + ",value:" + value);
                editMap.get(key).setText(value);
                // Only an exact "0" clears loanAmount or loanMonth; "0.00" and other values stay
                // as set just above.
                if ("loanAmount".equals(key) || "loanMonth".equals(key)) {
                    if ("0".equals(value))
                        editMap.get(key).setText("");
                }
                if ("loanRealAmount".equals(key)) {
                    Log.d("ceshi", "loanRealAmount:" + value);
                    // no real amount yet: derive it from the loan amount
                    if ((TextUtils.isEmpty(value) || "0".equals(value) || "0.00".equals(value))
                            && !"0".equals(loanAmount) && !TextUtils.isEmpty(loanAmount)) {
                        // Appends the text "0000" as a string, not arithmetic: "12" becomes
                        // "120000" and "1.5" becomes "1.50000". It reads the loanAmount field, not
                        // its box, so the HashMap's unspecified key order doesn't change the
                        // result.
                        editMap.get(key).setText(loanAmount + "0000");
                        Log.d("ceshi", "设置:" + loanAmount);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Copies each box's text into its field as a string, even when empty, overwriting whatever a
     * setter stored or getEditValue displayed.
     */
    public void setEditValue() {
        Set<String> set = editMap.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Field field = getClass().getDeclaredField(key);
                field.setAccessible(true);
                field.set(this, editMap.get(key).getText().toString());
            } catch (Exception exception) {
                // keys without a matching field are skipped
            }
        }
    }

    public RequestBody getBody() {
        Log.d("ceshi", "getBody:=====>" + new Gson().toJson(this));
        // This runs after the log line, so the logged JSON shows the fields from before the boxes
        // were read, while the body carries the box text.
        setEditValue();
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(this));
    }
}
