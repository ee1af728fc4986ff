/*
 * Pairs a display label with the value it stands for. BuyCarInfoActivity builds these for its
 * choice sheets and matches server codes against the value.
 */
package com.cytenix.fxcar.bean;

/**
 * 文字+取值 的简单条目（列表行、选择弹窗、按钮文字），只在本地创建，不由 JSON 解析。
 */
public class SimpleTextBean extends BaseBean {
    private String name;
    private String value;

    public SimpleTextBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
