/*
 * Runtime-retained annotation for fields, meant to be read by reflection, carrying per-column
 * metadata: stored and display names, update and null rules, a validation regex and an error code
 * and message.
 */
package com.cytenix.baselibrary.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {

    //是否更新数据，仅针对本次设置
    boolean enableUpdate() default true;

    //是否前端专用，即是否是拉链数据。是：数据库无此字段，不是：数据库有此字段
    boolean is_table_partitioning() default false;

    //字段名称：Column只标注字段暂使用name
    String name() default "";

    //字段显示名称
    String cName() default "";

    //字段描述
    String description() default "";

    //是否为主键
    String isId() default "false";

    //字段必填性,可选值有true and false
    String required() default "false";

    //字段的正则表达式
    String regex() default "";

    //字段为空时的错误码
    int errorCode() default 0;

    //字段为空时的错误提示
    String errorMsg() default "";

    //是否允许为空，默认为true
    boolean enableNull() default true;

}
