/*
 * Gson model for one entry in the store list. It pairs the store_id key with a nested store
 * object, GarageInfoBean, which holds the store's name, address, brand and region.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 门店列表的一项：门店 id 与门店信息。
 */
public class GarageBean extends BaseBean {
    /**
     * The JSON key store_id maps onto storeId.
     */
    @SerializedName("store_id")
    private String storeId;
    /**
     * Filled from the nested "store" object and null when the key is absent.
     */
    private GarageInfoBean store;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public GarageInfoBean getStore() {
        return store;
    }

    public void setStore(GarageInfoBean store) {
        this.store = store;
    }

    /**
     * 门店信息。Static and Serializable, since it is also UserBean's store and is saved with the
     * session user.
     */
    public static class GarageInfoBean extends BaseBean {
        private String name;//门店名称
        private String address;//门店地址
        @SerializedName("sale_brand")
        private String saleBrand;//销售品牌
        /**
         * Regions come in pairs: the code in region_province or region_city and the display name
         * in the matching _name key.
         */
        @SerializedName("region_province")
        private String regionProvince;//省编码
        @SerializedName("region_province_name")
        private String regionProvinceName;
        @SerializedName("region_city")
        private String regionCity;//市编码
        @SerializedName("region_city_name")
        private String regionCityName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSaleBrand() {
            return saleBrand;
        }

        public void setSaleBrand(String saleBrand) {
            this.saleBrand = saleBrand;
        }

        public String getRegionProvince() {
            return regionProvince;
        }

        public void setRegionProvince(String regionProvince) {
            this.regionProvince = regionProvince;
        }

        public String getRegionProvinceName() {
            return regionProvinceName;
        }

        public void setRegionProvinceName(String regionProvinceName) {
            this.regionProvinceName = regionProvinceName;
        }

        public String getRegionCity() {
            return regionCity;
        }

        public void setRegionCity(String regionCity) {
            this.regionCity = regionCity;
        }

        public String getRegionCityName() {
            return regionCityName;
        }

        public void setRegionCityName(String regionCityName) {
            this.regionCityName = regionCityName;
        }
    }
}
