package com.cytenix.fxcar.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.choice.ChoiceActivity;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View {
    @BindView(R.id.et_username)
    EditText userEdit;
    @BindView(R.id.et_password)
    EditText pwdEdit;
    @BindView(R.id.rg_main)
    RadioGroup radioGroup;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;
    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_tip)).setText(SPUtils.getInstance()
                .getString("copyright", this.getResources().getString(R.string.copyright)));
        // The cached or default text was set just above, so the tip is not blank while this
        // request is pending.
        mPresenter.mRxManager.add(mPresenter.mModel.siteConfig(), new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                SPUtils.getInstance().put("copyright", s);
                ((TextView) findViewById(R.id.tv_tip)).setText(s);
            }
        });

        // Written up front because the listener below fires only when the checked button changes,
        // and the presenter reads this key on every login.
        SPUtils.getInstance().put("user_type","1");

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_button_first:
                    SPUtils.getInstance().put("user_type","1");
                    findViewById(R.id.forget).setVisibility(View.VISIBLE);
                    findViewById(R.id.register).setVisibility(View.VISIBLE);
                    break;
                case R.id.radio_button_second:
                    SPUtils.getInstance().put("user_type","2");
                    // The second user type gets no forget or register links, so only the first
                    // type can reach RegisterActivity from here.
                    findViewById(R.id.forget).setVisibility(View.GONE);
                    findViewById(R.id.register).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });
    }

    @OnClick({R.id.login, R.id.register, R.id.forget})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.login:
                // Any other checked id, including -1 when nothing is checked, goes to alogin.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_button_first){
                    mPresenter.login(userEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());
                }else {
                    mPresenter.alogin(userEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());
                }
                break;
            case R.id.register:
                intent = new Intent(this, RegisterActivity.class);
                // RegisterActivity reads its step from this extra, keyed by the enum class name;
                // register starts at REGISTER_STATE.
                intent.putExtra(RegisterState.class.getName(), RegisterState.REGISTER_STATE.name());
                startActivity(intent);
                break;
            case R.id.forget:
                intent = new Intent(this, RegisterActivity.class);
                // Forget starts at VERIFY_STATE, which after the code check moves on to
                // FORGET_STATE.
                intent.putExtra(RegisterState.class.getName(), RegisterState.VERIFY_STATE.name());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess() {
        ToastUtils.showShort("登录成功");
        startNoArgumentActivity(ChoiceActivity.class);
        // Finishing removes the login screen, so back from ChoiceActivity does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat events from a held key, so holding back cannot
        // count as two presses.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: with mExitTime 0, a press at 10000 gives 10000 > 2000, so it toasts and sets
        // 10000; a press at 11500 gives 1500 and exits; a press at 12500 instead gives 2500 and
        // toasts again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showShort("再按一次退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            AppUtils.exitApp();
        }
    }

}
