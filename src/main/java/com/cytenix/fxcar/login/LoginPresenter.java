/*
 * Checks that both credentials are non-empty, sends them through the model's login or alogin, and
 * on a returned UserBean stamps it with the "user_type" saved in SPUtils, stores it in
 * LoginSession, then tells the view. The two methods differ only in the model call.
 */
package com.cytenix.fxcar.login;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void login(String mobile, String pwd) {
        // An empty value stops here with a toast, so no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        mRxManager.add(mModel.login(mobile, pwd), new SimpleSubscriber<UserBean>(mContext) {
            @Override
            public void onNext(UserBean userBean) {
                // The type comes from LoginActivity's radio choice stored in SPUtils, not from the
                // server reply.
                userBean.setUserType(SPUtils.getInstance().getString("user_type"));
                // Stored before loginSuccess so the next screen already sees the saved user.
                LoginSession.getLoginSession().setsLoginSession(userBean);
                mView.loginSuccess();
            }
        });
    }

    @Override
    public void alogin(String mobile, String pwd) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        mRxManager.add(mModel.alogin(mobile, pwd), new SimpleSubscriber<UserBean>(mContext) {
            @Override
            public void onNext(UserBean userBean) {
                // Same handling as login: the second-type account also takes its type from the
                // saved radio choice.
                userBean.setUserType(SPUtils.getInstance().getString("user_type"));
                LoginSession.getLoginSession().setsLoginSession(userBean);
                mView.loginSuccess();
            }
        });
    }
}
