/*
 * Holds one quality or warranty item's id and name. The selection flag and its handling come from
 * BaseSelectBean, not from this class.
 */
package com.cytenix.fxcar.bean;

/**
 * 精品/质保项目；select_on is the local pick flag.
 */
public class QualityBean extends BaseSelectBean {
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
