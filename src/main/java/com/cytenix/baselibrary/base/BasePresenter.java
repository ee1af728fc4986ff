/*
 * Holds the view and context a presenter works with, plus an RxManager whose subscriptions
 * onDestroy clears; the base activity and fragments call it when they are destroyed.
 */
package com.cytenix.baselibrary.base;

import android.content.Context;

public abstract class BasePresenter <T>{
    public T mView;
    public RxManager mRxManager = new RxManager();

    protected Context mContext;


    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void setVM(T v,Context context) {
        this.mContext=context;
        this.mView = v;
    }



    /**
     * 释放/解绑资源
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
