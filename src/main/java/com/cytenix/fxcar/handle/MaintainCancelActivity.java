/*
 * Collects a cancellation reason for the booking named by the "id" extra. It posts status "4" with
 * the trimmed reason to seeCarChange when "isSee" is true, or to upkeepChange otherwise. On
 * success it shows a toast and finishes, and MaintainActivity's onStart then reloads the booking
 * with its new status.
 */
package com.cytenix.fxcar.handle;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class MaintainCancelActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.et_reason)
    EditText reasonEdit;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_maintain_cancel;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("取消订单");
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Only completely empty input is rejected here. Whitespace-only input passes this
                // check and is sent as "" after trim.
                if (TextUtils.isEmpty(reasonEdit.getText())) {
                    ToastUtils.showShort("请输入取消原因");
                    return;
                }
                // A missing extra means maintenance, matching the default used by
                // MaintainActivity.
                if (getIntent().getBooleanExtra("isSee", false)) {
                    mPresenter.mRxManager.add(mPresenter.mModel.seeCarChange(getIntent().getStringExtra("id"), "4", reasonEdit.getText().toString().trim()), new SimpleSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            ToastUtils.showShort("取消成功");
                            finish();
                        }
                    });
                } else {
                    mPresenter.mRxManager.add(mPresenter.mModel.upkeepChange(getIntent().getStringExtra("id"), "4", reasonEdit.getText().toString().trim()), new SimpleSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            ToastUtils.showShort("取消成功");
                            finish();
                        }
                    });
                }
                break;
        }
    }

}
