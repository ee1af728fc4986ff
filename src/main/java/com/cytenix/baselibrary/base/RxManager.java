/*
 * Collects RxJava subscriptions in one CompositeDisposable so their owner can cancel them all
 * together through clear.
 */
package com.cytenix.baselibrary.base;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * rxjava 的管理类 封装常用功能 用于统一管理
 */
public class RxManager {
    //RxBus 相关
    private Map<String, Flowable<?>> mFlowableMap = new HashMap<>();


    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public RxManager() {
    }

    /**
     * 添加订阅
     */
    public void add(Disposable disposable) {
        mCompositeSubscription.add(disposable);
    }

    /**
     * 添加订阅
     */
    public void add(Flowable<?> flowable, ResourceSubscriber subscriber) {
        // The subscriber is registered before it subscribes, so it is tracked from its first
        // emission.
        mCompositeSubscription.add(subscriber);
        flowable.subscribe(subscriber);
    }

    public void on(String eventName, Consumer<Object> action1) {
    }

    /**
     * 取消监听
     */
    public void clear() {
        // dispose, unlike clear on the composite, leaves it disposed, so anything added afterwards
        // is disposed at once; call this only when the owner is finished.
        mCompositeSubscription.dispose();// 取消所有订阅
    }
}
