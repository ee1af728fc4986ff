package com.cytenix.fxcar.bean;

/**
 * 网络请求返回数据的外层包装：{"code":int,"message":String,"data":T}
 * Filled by ResultJsonDeser: data is set only when code is 200, message only otherwise. A plain
 * class (not a BaseBean) with a public no-arg constructor, since the deserializer builds it raw.
 */
public class HttpBean<T> {
    /**
     * A primitive int, so a bean built without setCode reads 0, which never equals the 200 that
     * marks success.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
