/*
 * Provides Flowable transformers to apply with compose(). Both subscribe upstream on RxJava's io
 * scheduler, and they deliver results on the Android main thread or on io respectively.
 */
package com.cytenix.baselibrary.base;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换
 */
public class RxSchedulers {

    /**
     * 子线程请求，主线程回调
     */
    public static <T> FlowableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 子线程请求，子线程回调（回调里不能操作界面）
     */
    public static <T> FlowableTransformer<T, T> io_io() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
