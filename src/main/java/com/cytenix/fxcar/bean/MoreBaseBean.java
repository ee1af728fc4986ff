package com.cytenix.fxcar.bean;

/**
 * 自定义实体类基类
 * 
 */

public abstract class MoreBaseBean extends BaseBean{

    /**
     * 字母
     */
    public abstract String getFirstLetter();

}
