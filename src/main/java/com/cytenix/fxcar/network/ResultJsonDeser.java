/*
 * Turns a reply object with code, data and message into an HttpBean. On code 200 the data element
 * is deserialized into the HttpBean's type argument. Any other code keeps only the message. Input
 * that is not a JSON object yields an HttpBean with nothing set.
 */
package com.cytenix.fxcar.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.cytenix.fxcar.bean.HttpBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析HttpBean<T>类的JSON串，将data字段的T类型提取，分离到最终传给业务层
 *
 */
public class ResultJsonDeser implements JsonDeserializer<HttpBean<?>> {

    @Override
    public HttpBean<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // 声明对象封装javabean数据
        HttpBean objectResult = new HttpBean();

        if (json.isJsonObject()) {

            // The code key must be present: get on a missing key returns null, and getAsInt would
            // then throw NullPointerException.
            JsonObject jsonObject = json.getAsJsonObject();

            // 获取请求状态码
            int status = jsonObject.get("code").getAsInt();
            objectResult.setCode(status);

            // typeOfT must be parameterized, e.g. HttpBean<User>, which gives User as the data
            // type; a raw HttpBean fails the cast with ClassCastException.
            if (status == 200) {
                // 成功获取javabean属性
                Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                // Data is deserialized through the context, so adapters registered on the Gson
                // instance apply to it; a missing data element comes back as null.
                JsonElement data = jsonObject.get("data");
                // 对json元素反序列化
                Object object = context.deserialize(data, type);
                // A reply without payload may leave data out. RxJava 2 passes no null on, so an
                // untyped reply gets an empty string in its place.
                if (object == null && type == Object.class) {
                    object = "";
                }

                objectResult.setData(object);
            } else {
                // 执行失败
                JsonElement message = jsonObject.get("message");
                // An absent or JSON null message leaves message null; for example {"code":500}
                // gives code 500 and no message.
                String errorMsg = (message == null || message.isJsonNull()) ? null : message.getAsString();
                objectResult.setMessage(errorMsg);
            }

        }

        return objectResult;
    }

}
