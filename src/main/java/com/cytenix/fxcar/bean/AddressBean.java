package com.cytenix.fxcar.bean;

/**
 * 省市区地址（本地数据库 address 表的一行），用于地址选择器。
 */
public class AddressBean extends BaseBean {
    /**
     * code and pid are strings, so compare them with equals.
     */
    private String code;
    private String pid;
    private int level;//1-省 2-市 3-区
    private String name;

    /**
     * No setters, so a row is fixed once built.
     */
    public AddressBean(String code, String pid, int level, String name) {
        this.code = code;
        this.pid = pid;
        this.level = level;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getPid() {
        return pid;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * The picker wheel shows toString() for items that carry no picker text of their own, so this
     * returns the region name.
     */
    @Override
    public String toString() {
        return name;
    }
}
