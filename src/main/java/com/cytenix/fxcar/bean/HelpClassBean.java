/*
 * Holds one help centre entry as an id and a display name, with plain getters and setters and no
 * logic of its own.
 */
package com.cytenix.fxcar.bean;

/**
 * 帮助中心的分类或问题：id 与名称。
 */
public class HelpClassBean extends BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
