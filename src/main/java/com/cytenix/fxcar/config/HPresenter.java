/*
 * Gives every presenter built from it its own Service for network calls.
 */
package com.cytenix.fxcar.config;

import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.fxcar.network.Service;

/**
 * 通用 Presenter：mModel 发起网络请求，mRxManager 管理订阅（随页面销毁而取消）。
 */
public class HPresenter<T> extends BasePresenter<T> {
    public Service mModel = new Service();
}
