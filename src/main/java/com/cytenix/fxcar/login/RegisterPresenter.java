/*
 * Keeps the current RegisterState taken from the intent and runs the network calls for it:
 * sendCode and register send a type string derived from the state ("2" for the forget and verify
 * steps, "1" for the register and password steps), while verifyCode sends only the phone and code.
 * Successes call back to the view, and register also stores the returned user in LoginSession.
 * initAllView adapts the shared layout to each step.
 */
package com.cytenix.fxcar.login;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class RegisterPresenter extends RegisterContract.Presenter {
    /**
     * Null until initState runs; getTypeByState switches on it, and switching on a null enum
     * throws.
     */
    private RegisterState registerState;

    @Override
    public void initState(Intent intent) {
        // valueOf throws on a null or unknown name, so the extra must be set by the caller.
        registerState = RegisterState.valueOf(intent.getStringExtra(RegisterState.class.getName()));
    }

    @Override
    public RegisterState getState() {
        return registerState;
    }

    @Override
    public void register(String phone, String pwd) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // Example: in PASSWRD_STATE the type sent is "1", in FORGET_STATE it is "2"; the password
        // is passed both as pwd and as the fourth argument.
        mRxManager.add(mModel.setPassword(phone, pwd, getTypeByState(), pwd), new SimpleSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // Unlike login, no user type is stamped on the returned user before it is stored.
                LoginSession.getLoginSession().setsLoginSession(userBean);
                mView.registerSuccess();
            }
        });
    }

    @Override
    public void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // The reply content is ignored; success only shows a toast.
        mRxManager.add(mModel.sendCode(phone, getTypeByState()), new SimpleSubscriber(mContext) {
            @Override
            public void onNext(Object o) {
                ToastUtils.showShort("验证码发送成功");
            }
        });
    }

    @Override
    public void verifyCode(String phone, String codeStr) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // No type is sent here, so verification works the same for registration and reset.
        mRxManager.add(mModel.verifyCode(phone, codeStr), new SimpleSubscriber(mContext) {
            @Override
            public void onNext(Object o) {
                mView.verifyCodeSuccess();
            }
        });
    }

    @Override
    public void initAllView(AppCompatActivity activity, RegisterState state) {
        // FORGET_STATE and PASSWRD_STATE set a heading and switch to password entry, and
        // VERIFY_STATE sets a heading and numeric entry; REGISTER_STATE and any other value keep
        // the layout's heading and use numeric entry.
        switch (state) {
            case FORGET_STATE:
                ((TextView) activity.findViewById(R.id.tv_tip)).setText("重置密码");
                setPasswrd(activity);
                break;
            case PASSWRD_STATE:
                ((TextView) activity.findViewById(R.id.tv_tip)).setText("设置密码");
                setPasswrd(activity);
                break;
            case VERIFY_STATE:
                ((TextView) activity.findViewById(R.id.tv_tip)).setText("身份验证");
                setPhone(activity);
                break;
            case REGISTER_STATE:
            default:
                setPhone(activity);
                break;
        }
    }

    private void setPhone(AppCompatActivity activity) {
        EditText usernameEdit = activity.findViewById(R.id.et_username);
        EditText passwordEdit = activity.findViewById(R.id.et_password);
        // Both fields take digits: the first holds the phone number and the second holds the SMS
        // code.
        usernameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setPasswrd(AppCompatActivity activity) {
        // Hides the phone label and the code widget, since these steps ask only for the new
        // password twice.
        activity.findViewById(R.id.tv_username_tip).setVisibility(View.GONE);
        activity.findViewById(R.id.ct_code).setVisibility(View.GONE);
        EditText usernameEdit = activity.findViewById(R.id.et_username);
        EditText passwordEdit = activity.findViewById(R.id.et_password);
        usernameEdit.setHint("请输入新密码");
        passwordEdit.setHint("请再次输入新密码");
        // The text class with the password variation masks what is typed.
        usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private String getTypeByState() {
        // Stays empty only if no case matches.
        String type = "";
        switch (getState()) {
            case FORGET_STATE:
            case VERIFY_STATE:
                type = "2";
                break;
            case PASSWRD_STATE:
            case REGISTER_STATE:
                type = "1";
                break;
            default:
                break;
        }
        return type;
    }
}
