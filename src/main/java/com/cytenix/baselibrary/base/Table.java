package com.cytenix.baselibrary.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Table-自定义注解
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
    //代表表名，页面注解时必须有
    String name();

    //该字段为拉链字段时，存在sequence,其sequence=HisNew
    String sequence() default "";
}
