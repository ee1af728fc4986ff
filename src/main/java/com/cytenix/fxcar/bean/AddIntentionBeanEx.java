/*
 * Row model for a multi-type list: the type code passed to the constructor is returned as the item
 * type, and setBean returns the row so creation and binding chain in one expression.
 */
package com.cytenix.fxcar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AddIntentionBeanEx implements MultiItemEntity {
    public static final int ADD_INTENTION_CAR_COLOR = 1;//外饰颜色
    public static final int ADD_INTENTION_BUY_CAR_INFO = 2;//购车信息
    public static final int ADD_INTENTION_CONFIRM = 3;//修改确认按钮
    public static final int ADD_INTENTION_CAR_INFO = 4;//车源信息
    public static final int ADD_INTENTION_CHOICE_BUTTON = 5;//底部确认按钮
    public static final int ADD_INTENTION_CAR_COLOR_INFO = 6;//车辆颜色

    /**
     * Meant to hold one of the constants above; the constructor stores any int without checking
     * it.
     */
    private int fieldType;
    private BaseBean bean;

    public AddIntentionBeanEx(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public int getItemType() {
        return fieldType;
    }

    public BaseBean getBean() {
        return bean;
    }

    public AddIntentionBeanEx setBean(BaseBean bean) {
        this.bean = bean;
        return this;
    }
}
