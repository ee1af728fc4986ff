/*
 * Shows and hides one ProgressDialog in response to messages. The Handler is bound to the main
 * looper, so callers on any thread can send SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG, and
 * the dialog work still runs on the UI thread in the order sent. pd holds the current dialog: show
 * creates it lazily and dismiss drops it, so each show after a dismiss builds a fresh one. Other
 * message codes are ignored.
 */
package com.cytenix.fxcar.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程显示/关闭加载框：消息 1 显示，消息 2 关闭
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;
    private Context context;
    private boolean cancelable;
    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void initProgressDialog() {
        // 界面已关闭时不再弹框
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Built once per show/dismiss cycle; message and cancel settings are fixed at creation
        // time.
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setMessage("加载中...");
            pd.setCancelable(cancelable);
            pd.setCanceledOnTouchOutside(false);
            // The cancel listener is attached only when the dialog can be cancelled at all, so a
            // non-cancelable handler never reports a cancel.
            if (cancelable) {
                pd.setOnCancelListener(dialog -> {
                    if (mProgressCancelListener != null) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
        }
        // A second show while the dialog is already open does nothing.
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Dropped so the next show creates a new dialog instead of reusing a dismissed one.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
