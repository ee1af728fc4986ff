/*
 * Callback that ProgressDialogHandler calls when a cancelable loading dialog is cancelled.
 */
package com.cytenix.fxcar.widget;

/**
 * 加载框被取消时的回调
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
