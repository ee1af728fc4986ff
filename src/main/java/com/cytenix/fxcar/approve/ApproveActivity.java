/*
 * Screen where a reviewer passes or rejects one approval record. On confirm it reads the radio
 * choice and the reason, and stops with a toast if a rejection has no reason. Otherwise it sends
 * id, type, status and reason through the presenter's model check call, and on success shows a
 * toast and closes.
 */
package com.cytenix.fxcar.approve;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 * 审核：通过或驳回一条审批记录。"id"(int) 为审批记录 id，"type" 为审批种类（reg、loan、insurance…）。
 * 提交后关闭，审批列表在 onResume 中重新加载。
 */
public class ApproveActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.rg_main)
    RadioGroup mainRadio;
    @BindView(R.id.et_reason)
    EditText reasonEdit;

    @Override
    public HPresenter getPresenter() {
        // Each activity gets its own new HPresenter, whose mModel and mRxManager are used in
        // onClick.
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_approve;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("审核");
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // 1 通过，2 驳回；驳回必须填写原因
                String status = mainRadio.getCheckedRadioButtonId() == R.id.radio_button_second ? "2" : "1";
                String reason = reasonEdit.getText().toString().trim();
                if ("2".equals(status) && TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort("请输入驳回原因");
                    return;
                }
                HttpMap map = HttpMap.init();
                // A missing "id" extra is sent as "0".
                map.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
                map.put("type", getIntent().getStringExtra("type"));
                map.put("status", status);
                map.put("reason", reason);
                // The request is registered with the presenter's mRxManager. SimpleSubscriber
                // receives it, and this anonymous subclass overrides only onNext for success.
                mPresenter.mRxManager.add(mPresenter.mModel.check(map), new SimpleSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("审核成功");
                        finish();
                    }
                });
                break;
        }
    }
}
