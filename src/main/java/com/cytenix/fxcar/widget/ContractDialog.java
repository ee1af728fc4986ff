/*
 * Consent dialog that back or outside taps can't close. onClick handles its two buttons. Confirm
 * saves the is_user_app preference as true and passes this dialog to the listener. Cancel
 * dismisses the dialog and finishes the host activity.
 */
package com.cytenix.fxcar.widget;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.fxcar.R;

/**
 * 首次启动的用户协议与隐私政策：同意后记下 is_user_app 并回调（由调用方关闭）；不同意则关闭当前界面
 */
public class ContractDialog extends BaseDialogFragment {
    private AlertDialog.OnConfirmListener onConfirmListener;

    public ContractDialog() {
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_contract;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setCancelable(false);
    }

    public void setOnConfirmListener(AlertDialog.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void onClick(View view) {
        // Views with any other id do nothing.
        switch (view.getId()) {
            case R.id.confirm:
                SPUtils.getInstance().put("is_user_app", true);
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(this);
                }
                break;
            case R.id.cancel:
                dismiss();
                // getActivity can be null once the fragment is detached, so it is checked before
                // finishing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }
}
