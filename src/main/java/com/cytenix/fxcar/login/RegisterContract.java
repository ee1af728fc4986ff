/*
 * Defines the registration screen's two success callbacks and the presenter's steps. initState
 * must run before getState or any call that depends on the step, and verifyCode comes before
 * register in the flow.
 */
package com.cytenix.fxcar.login;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.cytenix.baselibrary.base.BaseView;
import com.cytenix.fxcar.config.HPresenter;

public interface RegisterContract {
    interface View extends BaseView {
        void registerSuccess();

        void verifyCodeSuccess();
    }

    abstract class Presenter extends HPresenter<RegisterContract.View> {
        public abstract RegisterState getState();

        public abstract void initState(Intent intent);

        public abstract void initAllView(AppCompatActivity activity, RegisterState state);

        public abstract void register(String phone, String pwd);

        public abstract void sendCode(String phone);

        public abstract void verifyCode(String phone, String verifyCode);
    }
}
