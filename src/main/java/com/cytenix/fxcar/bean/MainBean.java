package com.cytenix.fxcar.bean;

/**
 * 首页应用入口：图标（mipmap 名称）、文字、类型（点击时按类型跳转）。
 */
public class MainBean extends BaseBean {
    /**
     * mipmap resource name, looked up with getIdentifier, so it must name an existing mipmap.
     */
    private String image;
    private String text;
    private String type;

    /**
     * There are no setters, so an entry is fixed once built. An image name with no matching mipmap
     * makes getIdentifier return 0.
     */
    public MainBean(String image, String text, String type) {
        this.image = image;
        this.text = text;
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
