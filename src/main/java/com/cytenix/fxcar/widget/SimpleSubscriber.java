/*
 * Base RxJava subscriber that ties a loading dialog to one request. Given a Context, it creates a
 * ProgressDialogHandler, shows the dialog in onStart and hides it on error, completion or cancel.
 * All of this is done by posting messages, so these callbacks work from any thread. Subclasses
 * supply only onNext; errors become a short toast.
 */
package com.cytenix.fxcar.widget;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 请求回调：传入 Context 时请求期间显示加载框；出错时提示错误信息
 */
public abstract class SimpleSubscriber<T> extends ResourceSubscriber<T> implements ProgressCancelListener {
    private ProgressDialogHandler mProgressDialogHandler;

    /**
     * 不显示加载框
     */
    public SimpleSubscriber() {
    }

    /**
     * context 不为 null 时显示加载框
     */
    public SimpleSubscriber(Context context) {
        if (context != null) {
            // The handler is made non-cancelable, so the dialog itself never calls
            // onCancelProgress here. That method is still callable directly.
            mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
        }
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
        }
    }

    @Override
    protected void onStart() {
        // Shown before super.onStart, which in ResourceSubscriber requests items, so the show
        // message is queued before any data can arrive.
        showProgressDialog();
        super.onStart();
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        // Falls back to toString when the throwable has no message, so the toast still names the
        // error type.
        ToastUtils.showShort(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    /**
     * 只关闭加载框，可重复调用
     */
    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    /**
     * 取消请求并关闭加载框
     */
    @Override
    public void onCancelProgress() {
        // Checked first so a repeat call doesn't dispose twice; the dialog is hidden either way.
        if (!isDisposed()) {
            dispose();
        }
        dismissProgressDialog();
    }
}
