/*
 * Holds a user's profile fields and login token, plus an associated store object, and exposes them
 * through getters and setters. A few getters reshape their values: the avatar path becomes a full
 * URL, a null signature becomes empty, and the sex code becomes a label. clone gives a shallow
 * copy.
 */
package com.cytenix.fxcar.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserBean implements Serializable, Cloneable{

    private String avatar ; //头像
    private String signature ;  //个人简介
    private String userName ;    //姓名
    private String sex ;    //性别
    private String phone ; //手机号
    private String token ;

    private String userType ; //用户类型

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    private String storeId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    private GarageBean.GarageInfoBean store ;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Null or empty gives "". A value containing "http" anywhere is returned unchanged. Any other
     * value is treated as a relative path and prefixed with the fixed API host, so "a/b.png"
     * becomes host + "//a/b.png".
     */
    public String getAvatar() {
        if(TextUtils.isEmpty(avatar)){
            return "";
        }
        if(avatar.indexOf("http")!=-1){
            return avatar;
        }
        return "https://api.vendor.example//"+ avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Converts null to "" so callers can use the result without a null check.
     */
    public String getSignature() {
        if(signature == null){
            return "";
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Maps "1" to 男 and "2" to 女, and any other code to "". A null sex makes the string switch
     * throw NullPointerException, which is caught, so the result is "" too.
     */
    public String getSexText(){
        String text = "" ;
        try{
//            1男 2女
            switch (sex){
                case "1":
                    text = "男" ;
                    break;
                case "2":
                    text = "女" ;
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return text ;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }




    public GarageBean.GarageInfoBean getStore() {
        return store;
    }

    public void setStore(GarageBean.GarageInfoBean store) {
        this.store = store;
    }

    /**
     * Object.clone copies fields by reference, so the copy shares the same store object with the
     * original. Because the class implements Cloneable, super.clone does not throw here and the
     * result is not null.
     */
    @Override
    public UserBean clone() {
        UserBean  userBean = null ;
        try{
            userBean = (UserBean) super.clone() ;
        }catch(CloneNotSupportedException e) {
            e.printStackTrace() ;
        }
        return userBean;
    }
}
