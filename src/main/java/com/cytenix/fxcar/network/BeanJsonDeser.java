/*
 * Gson deserializer that first parses the element with a fresh Gson into the requested type and
 * then walks that class's declared fields by reflection. Each String field marked with Column
 * whose parsed value is null gets the annotation's description written in. Lookup or access
 * failures are printed, and the parsed object is returned either way.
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

public class BeanJsonDeser implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson is used instead of the context, so this call does not come back into this
        // deserializer and adapters registered beside it do not apply.
        Object obj = new Gson().fromJson(jsonElement,type);
        Log.d("ceshi","1231231231");
        try {
            String name = type.getTypeName();

        }catch (Exception e){

        }
        Log.d("ceshi","我准备转换了"+type.getTypeName());
        try {
            // forName needs a plain class name; a generic type such as List<Foo> has type
            // arguments in its name, the lookup throws ClassNotFoundException, and the object
            // comes back unfilled.
            Class<?> clz = Class.forName(type.getTypeName());
            // getDeclaredFields returns only fields declared on this class, not inherited ones.
            Field[] fields = clz.getDeclaredFields();
            for (Field field:fields) {
                String fieldType = field.getType().getSimpleName();
                // 为null的String字段填入Column注解的描述
                if ("String".equals(fieldType) && field.isAnnotationPresent(Column.class)){
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value == null){
                        if (field.isAnnotationPresent(Column.class)){
                            Column column = field.getAnnotation(Column.class);
                            // For example, a null field whose Column description is "N/A" ends up
                            // holding "N/A".
                            field.set(obj,column.description());
                        }else {
                            field.set(obj,"");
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
