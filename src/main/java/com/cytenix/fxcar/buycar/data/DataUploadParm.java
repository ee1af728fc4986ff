package com.cytenix.fxcar.buycar.data;

import com.google.gson.Gson;
import com.cytenix.fxcar.bean.DataInfoBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON body for order certificate saves (saveOrderCertData); Gson serialises the field names as
 * written. Unlike the inventory and car bodies, store_id is set by the caller.
 */
public class DataUploadParm {
    /**
     * Unset fields stay null, and Gson leaves null fields out of the JSON by default.
     */
    private String store_id;
    private String order_no;
    private String type;
    private String name;
    private String data_id;
    private String state;
    private List<DataInfoBean> content;

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setContent(List<DataInfoBean> content) {
        this.content = content;
    }

    /**
     * The body is built from the fields as they are at call time, so later setter calls do not
     * change a body already built. The type has no charset, so OkHttp encodes the string as UTF-8.
     */
    public RequestBody getBody() {
        return RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(this));
    }
}
