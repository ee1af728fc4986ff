/*
 * Holds the fields of one extra-document save and serialises itself with Gson into a JSON request
 * body, with field names as declared and the image URLs as a string array under content. getBody
 * reads the current field values, so every setter must run before it. Fields never set are left
 * out of the JSON, because a default Gson instance omits nulls.
 */
package com.cytenix.fxcar.buycar.data;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Like DataUploadParm, but content is a plain list of image URLs instead of DataInfoBean entries.
 */
public class OtherDataUploadParm {
    private String store_id;
    private String order_no;
    private String type;
    private String name;
    private String data_id;
    private String state;
    private List<String> content;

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

    public void setContent(List<String> content) {
        this.content = content;
    }

    public RequestBody getBody() {
        return RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(this));
    }
}
