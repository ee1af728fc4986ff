package com.cytenix.fxcar.network;

import com.cytenix.fxcar.bean.HttpBean;

import io.reactivex.functions.Function;

/**
 * 网络请求返回数据对象过滤
 * @param <T>
 */
public class HttpResultFunc<T> implements Function<HttpBean<T>,T> {
    @Override
    public T apply(HttpBean<T> tHttpBean) throws Exception {
        // Any code other than 200 becomes an ApiException carrying the server message. That
        // message may be null.
        if (tHttpBean.getCode() != 200){
            //操作失败，业务过程异常
            throw new ApiException(tHttpBean.getMessage());
        }
        // On success an untyped reply always has data (ResultJsonDeser fills it in). A typed reply
        // without data gives null here, and the call then ends as an error.
        return tHttpBean.getData();
    }
}
