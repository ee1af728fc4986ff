/*
 * Changes the user's password. Confirm reads the three fields, stops at the first failed check
 * with a toast, and otherwise sends old_password, password and repeat_password to
 * updateUserPassword. The screen closes on success.
 */
package com.cytenix.fxcar.user;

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
 * 修改密码: the old password and the new one typed twice, sent with updateUserPassword.
 */
public class ChangePwdActivity extends BaseTitleActivity<HPresenter> {

    @BindView(R.id.et_old_password)
    EditText oldEdit;
    @BindView(R.id.et_password)
    EditText passwordEdit;
    @BindView(R.id.et_repeat_password)
    EditText repeatEdit;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("修改密码");
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // All three values are trimmed, so leading or trailing spaces never reach the
                // server and a spaces-only entry counts as empty.
                String oldStr = oldEdit.getText().toString().trim();
                String passwordStr = passwordEdit.getText().toString().trim();
                String repeatStr = repeatEdit.getText().toString().trim();
                // Checks run in field order and stop at the first failure. For example, with all
                // three fields empty, only 请输入原密码 is shown.
                if (TextUtils.isEmpty(oldStr)) {
                    ToastUtils.showShort("请输入原密码");
                    return;
                }
                // The same checks as the password step of RegisterActivity.
                if (TextUtils.isEmpty(passwordStr)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(repeatStr)) {
                    ToastUtils.showShort("请再次输入密码");
                    return;
                }
                // Compared after trimming, so "abc" and "abc " match.
                if (!passwordStr.equals(repeatStr)) {
                    ToastUtils.showShort("两次密码不匹配");
                    return;
                }
                HttpMap map = HttpMap.init();
                map.put("old_password", oldStr);
                map.put("password", passwordStr);
                // By this point the repeat value equals password, but both are sent.
                map.put("repeat_password", repeatStr);
                mPresenter.mRxManager.add(mPresenter.mModel.updateUserPassword(map), new SimpleSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("修改成功");
                        // finish runs only in onNext, so the form stays open with its input when
                        // the request fails.
                        finish();
                    }
                });
                break;
        }
    }
}
