/*
 * Builds an inventory save request of the same shape as InventoryDataUploadParm, except that
 * content is a list of plain strings. getBody serializes the object with Gson as application/json,
 * using field names as keys.
 */
package com.cytenix.fxcar.buycar.data;

import com.google.gson.Gson;
import com.cytenix.fxcar.login.LoginSession;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InventoryOtherDataUploadParm {
    /**
     * Taken from the logged-in user at construction time.
     */
    private String store_id = LoginSession.getLoginSession().getLoginedUser().getStoreId();
    private String inventory_id;
    private String type;
    private String name;
    private String data_id;
    private String state;
    private List<String> content;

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

    public void setContent(List<String> content) {
        this.content = content;
    }

    public RequestBody getBody() {
        return RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(this));
    }
}
