/*
 * Sends user feedback. Confirm trims the field and rejects empty text with a toast; otherwise it
 * posts the text to submitFeedback and closes the screen once the request succeeds.
 */
package com.cytenix.fxcar.user.help;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 * 意见反馈: one text field sent as "content" with submitFeedback.
 */
public class FeedbackActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.et_content)
    EditText contentEdit;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("意见反馈");
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Trimmed once and used for both the check and the request, so "  ok " is sent as
                // "ok".
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入反馈内容");
                    return;
                }
                HttpMap map = HttpMap.init();
                map.put("content", content);
                mPresenter.mRxManager.add(mPresenter.mModel.submitFeedback(map), new SimpleSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("提交成功");
                        // finish runs only in onNext, so on failure the typed text stays for
                        // another try.
                        finish();
                    }
                });
                break;
        }
    }
}
