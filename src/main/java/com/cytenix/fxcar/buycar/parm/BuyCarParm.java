/*
 * Holds the fields of a car purchase order and turns them into a JSON request body, with the wire
 * names set by @SerializedName. Form inputs are tied to fields through addEdit, keyed by the Java
 * field name. getEditValue copies field values into those EditText boxes by reflection, and
 * setEditValue copies the box text back. getBody serializes the fields as they stand, so
 * setEditValue must run first for typed text to reach the JSON; checkParm is a separate check that
 * throws on the first required selection missing.
 */
package com.cytenix.fxcar.buycar.parm;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.cytenix.fxcar.login.LoginSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BuyCarParm {
    /**
     * Read from the login session once, when the object is constructed; a later change of
     * logged-in user does not update this value.
     */
    @SerializedName("store_id")
    private String storeId = LoginSession.getLoginSession().getLoginedUser().getStoreId();
    @SerializedName("order_no")
    private String orderNo = "";
    private String id = "";
    private String remark = "";
    @SerializedName("use_time")
    private String useTime = "0";
    @SerializedName("car_id")
    private String carId;
    @SerializedName("color")
    private String color;
    @SerializedName("color_value")
    private String colorValue;
    @SerializedName("inner_color")
    private String innerColor;
    @SerializedName("inner_color_value")
    private String innerColorValue;
    /**
     * The is_* and owner_* flags default to the string "1" (isOther to "0") and are sent as those
     * strings unless a setter or setEditValue changes them.
     */
    @SerializedName("is_business")
    private String isBusiness = "1";
    @SerializedName("quality_ids")
    private List<String> qualityIds;
    @SerializedName("other_charges")
    private String otherCharges;
    @SerializedName("is_worth")
    private String isWorth = "1";
    @SerializedName("is_tax")
    private String isTax = "1";
    @SerializedName("is_payment")
    private String isPayment = "1";
    @SerializedName("is_apply_license")
    private String isApplyLicense = "1";
    @SerializedName("is_insurance")
    private String isInsurance = "1";
    @SerializedName("insure_id")
    private String insureId = "";
    private String insureName;
    @SerializedName("is_other")
    private String isOther = "0";
    @SerializedName("owner_same")
    private String ownerSame = "1";
    @SerializedName("owner_type")
    private String ownerType = "1";
    /**
     * The cost fields start as empty strings rather than null, so Gson writes them as "" and
     * getEditValue can read them without a null error.
     */
    @SerializedName("naked_price")
    private String nakedPrice = "";
    @SerializedName("insure_cost")
    private String insureCost = "";
    @SerializedName("payment_cost")
    private String paymentCost = "";
    @SerializedName("apply_license_cost")
    private String applyLicenseCost = "";
    @SerializedName("tax_service_id")
    private String taxServiceId;
    private String taxServiceName;
    @SerializedName("license_service_id")
    private String licenseServiceId;
    private String licenseServiceName;
    @SerializedName("owner_name")
    private String ownerName;
    @SerializedName("owner_id_card_url_1")
    private String ownerUrl1;
    @SerializedName("owner_id_card_url_2")
    private String ownerUrl2;
    @SerializedName("business_license_url")
    private String businessUrl;
    @SerializedName("owner_number")
    private String ownerNumber;
    /**
     * Maps a Java field name to its bound EditText, and transient keeps it out of the Gson output.
     * Keys must be field names like nakedPrice, not serialized names like naked_price, because
     * every lookup goes through getDeclaredField.
     */
    private transient Map<String, EditText> editMap = new HashMap<>();

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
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

    public String getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(String isBusiness) {
        this.isBusiness = isBusiness;
    }

    public List<String> getQualityIds() {
        // A null list yields a new empty list that is not stored, so items added to it are lost
        // unless passed back through setQualityIds.
        return qualityIds == null ? new ArrayList<>() : qualityIds;
    }

    public void setQualityIds(List<String> qualityIds) {
        this.qualityIds = qualityIds;
    }

    public String getIsWorth() {
        return isWorth;
    }

    public void setIsWorth(String isWorth) {
        this.isWorth = isWorth;
    }

    public String getIsTax() {
        return isTax;
    }

    public void setIsTax(String isTax) {
        this.isTax = isTax;
    }

    public String getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(String isPayment) {
        this.isPayment = isPayment;
    }

    public String getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(String isInsurance) {
        this.isInsurance = isInsurance;
    }

    public String getInsureId() {
        return insureId;
    }

    public void setInsureId(String insureId) {
        this.insureId = insureId;
    }

    public String getInsureName() {
        return insureName;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public String getOwnerSame() {
        return ownerSame;
    }

    public void setOwnerSame(String ownerSame) {
        this.ownerSame = ownerSame;
    }

    public String getOwnerType() {
        // Empty or "0" reads as "1" only through this getter; the field keeps its value and Gson
        // serializes the field, so a stored "0" is still sent as "0".
        return TextUtils.isEmpty(ownerType) || "0".equals(ownerType) ? "1" : ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerUrl1() {
        return ownerUrl1;
    }

    public void setOwnerUrl1(String ownerUrl1) {
        this.ownerUrl1 = ownerUrl1;
    }

    public String getOwnerUrl2() {
        return ownerUrl2;
    }

    public void setOwnerUrl2(String ownerUrl2) {
        this.ownerUrl2 = ownerUrl2;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public String getOwnerNumber() {
        return ownerNumber;
    }

    public void setOwnerNumber(String ownerNumber) {
        this.ownerNumber = ownerNumber;
    }

    /**
     * 设置代办服务类型
     */
    public void setTaxServiceId(String taxServiceId) {
        this.taxServiceId = taxServiceId;
    }

    public String getTaxServiceId() {
        return taxServiceId;
    }

    public String getLicenseServiceId() {
        return licenseServiceId;
    }

    public void setLicenseServiceId(String licenseServiceId) {
        this.licenseServiceId = licenseServiceId;
    }

    public void setTaxServiceName(String taxServiceName) {
        this.taxServiceName = taxServiceName;
    }

    public String getTaxServiceName() {
        return taxServiceName;
    }

    public void setLicenseServiceName(String licenseServiceName) {
        this.licenseServiceName = licenseServiceName;
    }

    public String getLicenseServiceName() {
        return licenseServiceName;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    /**
     * Checks run in the order car, body colour, interior colour; the first empty one throws with
     * its message and the later ones are not checked. No other field is validated here.
     */
    public void checkParm() throws Exception {
        if (TextUtils.isEmpty(carId)) {
            throw new Exception("请选择车型");
        }
        if (TextUtils.isEmpty(color)) {
            throw new Exception("请选择车身颜色");
        }
        if (TextUtils.isEmpty(innerColor)) {
            throw new Exception("请选择内饰颜色");
        }

    }

    public void addEdit(String id, EditText editText) {
        editMap.put(id, editText);
    }

    /**
     * Fills each bound box from its field. A null field makes toString throw, so the exception is
     * printed and that box keeps its current text.
     */
    public void getEditValue() {
        Set<String> set = editMap.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Field field = getClass().getDeclaredField(key);
                field.setAccessible(true);
                String value = field.get(this).toString();
                Log.d("ceshi", "key:" + key + ",value:" + value);
                // Only an exact "0" or "0.00" shows as an empty box, so a default like useTime "0"
                // stays hidden; "0.0" or "1" is shown as it is.
                if (TextUtils.isEmpty(value) || value.equals("0") || value.equals("0.00")) {
                    editMap.get(key).setText("");
                } else {
                    editMap.get(key).setText(value);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Writes every bound box's text into its field, even when empty, so a blank box turns a
     * default like "1" into "". A key naming qualityIds also fails in field.set because that field
     * is a List.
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

    /**
     * Serializes the current fields, not the boxes, so setEditValue has to be called first. The
     * JSON is built twice, once for the log line and once for the body, each from the state at
     * that moment.
     */
    public RequestBody getBody() {
        Log.d("ceshi", "getBody:=====>" + new Gson().toJson(this));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(this));
    }
}
