/*
 * Holds the fields of an inventory document save request. Callers fill them through setters, and
 * getBody serializes the whole object with Gson into an application/json request body. Field names
 * therefore become the JSON keys.
 */
package com.cytenix.fxcar.buycar.data;

import com.google.gson.Gson;
import com.cytenix.fxcar.bean.DataInfoBean;
import com.cytenix.fxcar.login.LoginSession;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InventoryDataUploadParm {
    /**
     * Read when the object is created, so a user must be logged in before construction.
     */
    private String store_id = LoginSession.getLoginSession().getLoginedUser().getStoreId();
    private String inventory_id;
    private String type;
    private String name;
    private String data_id;
    private String state;
    private List<DataInfoBean> content;

    public void setInventory_id(String inventory_id) {
        this.inventory_id = inventory_id;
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
     * Serializes every field, including store_id and the content entries.
     */
    public RequestBody getBody() {
        return RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(this));
    }
}
