/*
 * Defines the login screen's single success callback and the presenter's two entry points: login
 * for the first user type and alogin for the second, each taking a username and password.
 */
package com.cytenix.fxcar.login;

import com.cytenix.baselibrary.base.BaseView;
import com.cytenix.fxcar.config.HPresenter;

public interface LoginContract {
    interface View extends BaseView {
        void loginSuccess();
    }

    abstract class Presenter extends HPresenter<LoginContract.View> {
        public abstract void login(String mobile, String pwd);
        public abstract void alogin(String mobile, String pwd);
    }
}
