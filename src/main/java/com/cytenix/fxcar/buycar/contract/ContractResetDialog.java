/*
 * Confirmation dialog whose message can be replaced by a 'title' argument. Confirm does not
 * dismiss the dialog: it hands the dialog itself to the listener, so the caller decides when to
 * close it. Cancel dismisses at once.
 */
package com.cytenix.fxcar.buycar.contract;

import android.view.View;
import android.widget.TextView;

import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.widget.AlertDialog;

/**
 * 确认框（默认：重新生成合同）。参数 "title" 可替换提示语；点确定只回调，由调用方在请求成功后关闭
 */
public class ContractResetDialog extends BaseDialogFragment {
    TextView title;
    private AlertDialog.OnConfirmListener onConfirmListener;

    public ContractResetDialog() {
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_contract_reset;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The message changes only when a non-null 'title' argument is present; otherwise the
        // shown text is left as it is.
        if (getArguments() != null && getArguments().getString("title") != null) {
            title.setText(getArguments().getString("title"));
        }
    }

    public void setOnConfirmListener(AlertDialog.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // With no listener set, confirm does nothing and the dialog stays open.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
