package com.cytenix.fxcar.bean;

/**
 * 资料中的一张图片：名称、示例图地址、已上传图片地址（空表示未上传）。The upload bodies send this
 * list back as is, so the field names are the JSON keys.
 */
public class DataInfoBean extends BaseBean {
    private String name;
    private String sample;
    /**
     * Test with TextUtils.isEmpty, since an empty string also means not uploaded.
     */
    private String data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
