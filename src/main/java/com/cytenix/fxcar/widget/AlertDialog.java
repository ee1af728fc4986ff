/*
 * Shows a prompt built from the strings given to the constructors. noCancel must be set before
 * initView runs, since it is read there once; the listener and autoDiss are read at click time.
 * Confirm calls the listener with the dialog itself, then dismisses unless autoDiss is false;
 * cancel only dismisses.
 */
package com.cytenix.fxcar.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.fxcar.R;

/**
 * 提示框：标题、内容、确定/取消
 */
public class AlertDialog extends BaseDialogFragment {
    private String title;
    private String message;
    /**
     * Default button labels, kept by the two-argument constructor; the four-argument one replaces
     * both.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    private boolean noCancel = false;
    private boolean autoDiss = true;
    private OnConfirmListener onConfirmListener;

    public AlertDialog() {
    }

    /**
     * @param message 为空时不显示内容行
     */
    public AlertDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public AlertDialog(String title, String message, String confirmText, String cancelText) {
        this(title, message);
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        TextView messageText = view.findViewById(R.id.tv_message);
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        // Both the cancel button and v_alert_line are hidden, leaving only confirm.
        if (noCancel) {
            cancel.setVisibility(View.GONE);
            view.findViewById(R.id.v_alert_line).setVisibility(View.GONE);
        }
        // The listener gets this dialog so that it can dismiss it itself when autoDiss is false.
        confirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(this);
            }
            if (autoDiss) {
                dismiss();
            }
        });
        // Cancel never calls the listener and closes the dialog whatever autoDiss says.
        cancel.setOnClickListener(v -> dismiss());
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * true：只显示确定按钮
     */
    public void setNoCancel(boolean noCancel) {
        this.noCancel = noCancel;
    }

    /**
     * false：点确定后不自动关闭，由回调自己 dismiss
     */
    public void setAutoDiss(boolean autoDiss) {
        this.autoDiss = autoDiss;
    }

    public interface OnConfirmListener {
        void onConfirm(BaseDialogFragment dialog);
    }
}
