/*
 * Runs all four account steps in one layout, choosing the step from a RegisterState name in the
 * intent extra. REGISTER_STATE and VERIFY_STATE take a phone number and SMS code; when the code
 * verifies, the activity starts itself again in PASSWRD_STATE or FORGET_STATE with the phone in
 * the "phone" extra, then finishes. The password steps reuse both fields for a new password and
 * its repeat, then call register. The activity re-reads the step from its intent each time, while
 * the presenter keeps its own copy set by initState.
 */
package com.cytenix.fxcar.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.choice.ChoiceActivity;
import com.cytenix.fxcar.widget.CheckCodeCountDown;

public class RegisterActivity extends BaseActivity<RegisterContract.Presenter> implements RegisterContract.View {
    @BindView(R.id.et_username)
    EditText usernameEdit;
    @BindView(R.id.et_password)
    EditText passwordEdit;
    @BindView(R.id.ct_code)
    CheckCodeCountDown codeView;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public RegisterPresenter getPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void initView() {
        // Must run first: the presenter's sendCode and register take their type from the state set
        // here.
        mPresenter.initState(getIntent());
        // A missing or unknown step name makes valueOf throw; here it is caught and shown as a
        // toast, and the per-step view setup is skipped.
        try {
            mPresenter.initAllView(this, RegisterState.valueOf(getIntent()
                    .getStringExtra(RegisterState.class.getName())));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage());
        }

        // Passes the widget whether the username field matches a simple mobile number pattern.
        codeView.setOnClickListener(
                v -> codeView.performOnClick(RegexUtils.isMobileSimple(usernameEdit.getText().toString())));


        // The widget calls this when a code should be sent; the phone number is read at that
        // moment, and then the keyboard is closed.
        codeView.setOnSendCheckCodeListener(() -> {
            mPresenter.sendCode(usernameEdit.getText().toString());
            KeyboardUtils.hideSoftInput(this);
        });
        // When the countdown ends the button label changes so the user can ask for a new code.
        codeView.setOnFinishListener(() -> codeView.setText("重新发送"));

    }

    private RegisterState getState() {
        // Reads the intent on every call and throws if the extra is missing or not a RegisterState
        // name.
        return RegisterState.valueOf(getIntent().getStringExtra(RegisterState.class.getName()));
    }

    @Override
    public void registerSuccess() {
        // The activity is not finished here, so it stays beneath ChoiceActivity.
        startNoArgumentActivity(ChoiceActivity.class);
    }

    @Override
    public void verifyCodeSuccess() {
        // Maps each code step to its next step: VERIFY_STATE to FORGET_STATE and REGISTER_STATE to
        // PASSWRD_STATE; the password steps have no next step.
        switch (getState()) {
            case VERIFY_STATE:
                startRegister(RegisterState.FORGET_STATE);
                break;
            case REGISTER_STATE:
                startRegister(RegisterState.PASSWRD_STATE);
                break;
            case PASSWRD_STATE:
            case FORGET_STATE:
            default:
                break;
        }
    }

    @OnClick({R.id.confirm, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                switch (getState()) {
                    case REGISTER_STATE:
                    case VERIFY_STATE:
                        // In the code steps the username field holds the phone number and the
                        // password field holds the SMS code.
                        mPresenter.verifyCode(usernameEdit.getText().toString().trim()
                                , passwordEdit.getText().toString().trim());
                        break;
                    case PASSWRD_STATE:
                    case FORGET_STATE:
                        // In the password steps the username field holds the new password and the
                        // password field holds the repeat, which is why the toasts speak of
                        // passwords.
                        String usernameStr = usernameEdit.getText().toString().trim();
                        String passwordStr = passwordEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(usernameStr)) {
                            ToastUtils.showShort("请输入密码");
                            return;
                        }
                        if (TextUtils.isEmpty(passwordStr)) {
                            ToastUtils.showShort("请再次输入密码");
                            return;
                        }
                        if (!usernameStr.equals(passwordStr)) {
                            ToastUtils.showShort("两次密码不匹配");
                            return;
                        }
                        // The phone comes from the extra that startRegister added; without it the
                        // presenter shows a phone-number toast and stops.
                        mPresenter.register(getIntent().getStringExtra("phone"), usernameStr);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.back:
                // Every step returns to LoginActivity; this activity is not finished.
                switch (getState()) {
                    case VERIFY_STATE:
                    case REGISTER_STATE:
                    case FORGET_STATE:
                    case PASSWRD_STATE:
                        startNoArgumentActivity(LoginActivity.class);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void startRegister(RegisterState state) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra(RegisterState.class.getName(), state.name());
        // The phone is copied only when leaving a code step, because only there does the username
        // field hold it.
        switch (getState()) {
            case VERIFY_STATE:
            case REGISTER_STATE:
                intent.putExtra("phone", usernameEdit.getText().toString().trim());
                break;
            case PASSWRD_STATE:
            case FORGET_STATE:
            default:
                break;
        }
        startActivity(intent);
        // Finishing means back from the next step cannot return to the code step.
        finish();
    }
}
