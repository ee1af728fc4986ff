/*
 * Runs the same null-filling pass as BeanJsonDeser, with an index loop. It parses with a new Gson
 * into the requested type, then writes the Column description into each declared String field that
 * carries Column and holds null. Class lookup and access failures are printed, and the parsed
 * object is returned as is.
 */
package com.cytenix.fxcar.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cytenix.baselibrary.base.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Implements the raw JsonDeserializer type, so the result is typed only as Object.
 */
public class TestResultJsonDeser implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        Object obj = new Gson().fromJson(jsonElement,type);
        Log.d("ceshi","我准备转换了"+type.getTypeName());
        try {
            // For a parameterized type the name includes type arguments, forName throws
            // ClassNotFoundException, and no field is filled.
            Class<?> clz = Class.forName(type.getTypeName());
            Field[] fields = clz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                // Only fields declared on this class are checked; inherited ones are not.
                if ("String".equals(fields[i].getType().getSimpleName())
                        && fields[i].isAnnotationPresent(Column.class)) {
                    // 设置是否允许访问，不是修改原来的访问权限修饰词。
                    fields[i].setAccessible(true);
                    // 属性值为null时，填入Column注解的描述
                    if (fields[i].get(obj) == null) {
                        if (fields[i].isAnnotationPresent(Column.class)) {
                            Column annotation = fields[i].getAnnotation(Column.class);
                            String value = annotation.description();
                            // For example, a null field whose Column description is "N/A" ends up
                            // holding "N/A".
                            fields[i].set(obj, value);
                        } else {
                            fields[i].set(obj, "");
                        }

                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
