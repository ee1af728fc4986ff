/*
 * Builds the same kind of JSON request body as CarDataUploadParm, for certificate items whose
 * content is just a list of URL strings. Callers set the fields and then call getBody; store_id
 * comes from the logged-in user when the object is constructed.
 */
package com.cytenix.fxcar.buycar.data;

import com.google.gson.Gson;
import com.cytenix.fxcar.login.LoginSession;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Like CarDataUploadParm, but content is a plain list of image URLs instead of DataInfoBean
 * entries.
 */
public class CarOtherDataUploadParm {
    private String store_id = LoginSession.getLoginSession().getLoginedUser().getStoreId();
    private String node_type;
    private String order_car_id;
    private String type;
    private String name;
    private String data_id;
    private String state;
    /**
     * Serialised as a plain JSON array of strings; for example, two entries give a two-element
     * string array.
     */
    private List<String> content;

    public void setNode_type(String node_type) {
        this.node_type = node_type;
    }

    public void setOrder_car_id(String order_car_id) {
        this.order_car_id = order_car_id;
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

    public void setContent(List<String> content) {
        this.content = content;
    }

    public RequestBody getBody() {
        // Gson's default settings skip null fields, so if content is never set, no content key is
        // sent at all.
        return RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(this));
    }
}
