/*
 * Settings screen whose three tappable entries are routed through one onClick by view id: log out,
 * open About, and switch identity. Switching asks for confirmation and sends loginSwitch("2"). On
 * success it logs the session out, stores user type "2" in SharedPreferences and on the returned
 * user, and saves that user as the session user. It then opens ChoiceActivity and closes this
 * screen.
 */
package com.cytenix.fxcar.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.choice.ChoiceActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginActivity;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class OptionActivity extends BaseTitleActivity<HPresenter> {

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_option;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("设置");
        ((TextView) findViewById(R.id.tv_version)).setText("V1.0.6");
    }

    @OnClick({R.id.confirm, R.id.ll_about, R.id.ll_change})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Logging out only clears the login flag and opens LoginActivity; this activity is
                // not finished here.
                LoginSession.setLoginState(false);
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.ll_about:
                startNoArgumentActivity(AboutActivity.class);
                break;
            case R.id.ll_change:
                AlertDialog dialog = new AlertDialog("切换身份", "切换身份需先登出，确定切换至管理员身份吗？", "确定", "取消");
                dialog.setOnConfirmListener(new AlertDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialogFragment baseDialogFragment) {
                        // The dialog is dismissed before the request is sent, so no dialog stays
                        // open while it runs or if it fails.
                        baseDialogFragment.dismiss();
                        mPresenter.mRxManager.add(mPresenter.mModel.loginSwitch("2"), new SimpleSubscriber<UserBean>(mContext) {
                            @Override
                            public void onNext(UserBean userBean) {
                                // The returned user is tagged with type "2" before it is saved, so
                                // the session user and the stored preference agree.
                                LoginSession.setLoginState(false);
                                SPUtils.getInstance().put("user_type", "2");
                                userBean.setUserType("2");
                                LoginSession.getLoginSession().setsLoginSession(userBean);
                                ToastUtils.showShort("切换成功");
                                startNoArgumentActivity(ChoiceActivity.class);
                                // finish removes the settings screen, so pressing back after the
                                // switch does not return to it.
                                finish();
                            }
                        });
                    }
                });
                dialog.show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }
}
