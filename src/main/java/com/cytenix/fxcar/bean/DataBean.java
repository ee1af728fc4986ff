/*
 * Gson model for one document item: its data_id, name, state text and the list of images uploaded
 * one by one. It extends BaseSelectBean, which carries the pick flag.
 */
package com.cytenix.fxcar.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资料项：资料 id、名称、说明（state），以及逐张上传的内容。Passed between screens through an
 * Intent; select_on is the local pick flag.
 */
public class DataBean extends BaseSelectBean {
    /**
     * The JSON key data_id maps onto dataId.
     */
    @SerializedName("data_id")
    private String dataId;
    private String name;
    private String state;
    /**
     * One entry per image in this item. It is null when the JSON has no content.
     */
    private List<DataInfoBean> content;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<DataInfoBean> getContent() {
        return content;
    }

    public void setContent(List<DataInfoBean> content) {
        this.content = content;
    }
}
