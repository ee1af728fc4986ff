/*
 * Edits one text field of the logged-in user: the signature, or the user name when the screen is
 * started with the "status" extra "1". initView fills the field from the cached user in
 * LoginSession, keeps a length counter beside it and adds a save action to the title bar. Saving
 * sends the trimmed text through updateUserProfile. Only on success does it write the text into
 * the cached user, save that back to LoginSession and close the screen.
 */
package com.cytenix.fxcar.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.HttpMap;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class UserSignActivity extends BaseTitleActivity<HPresenter> {
    @BindView(R.id.et_name)
    EditText signEdit;
    @BindView(R.id.tv_num)
    TextView numText;
    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("个人签名");
        // In name mode the title is set twice, and the second call replaces the first.
        if("1".equals(getIntent().getStringExtra("status"))){
            setTitle("姓名");
            signEdit.setText(LoginSession.getLoginSession().getLoginedUser().getUserName());
        }else {
            signEdit.setText(LoginSession.getLoginSession().getLoginedUser().getSignature());
        }
        // Shows the current length over 30, for example "12/30" for a 12-character name.
        numText.setText(signEdit.getText().toString().length() + "/30");
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in step with each edit. s.length() counts every character
                // including spaces, while saving trims them.
                numText.setText(s.length() + "/30");
            }
        });
        mTitleBar.addAction(new BaseToolBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                HttpMap map = HttpMap.init();
                // The same extra picks the field to send here and the field to update on success,
                // so the server and the cached user change the same field.
                if("1".equals(getIntent().getStringExtra("status"))){
                    map.put("username", signEdit.getText().toString().trim());
                }else {
                    map.put("signature", signEdit.getText().toString().trim());
                }

                mPresenter.mRxManager.add(mPresenter.mModel.updateUserProfile(map), new SimpleSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("修改成功");
                        UserBean user = LoginSession.getLoginSession().getLoginedUser();
                        if("1".equals(getIntent().getStringExtra("status"))){
                            user.setUserName(signEdit.getText().toString().trim());
                        }else {
                            user.setSignature(signEdit.getText().toString().trim());
                        }
                        LoginSession.getLoginSession().setsLoginSession(user);
                        // Closing returns to the previous screen; UserInfoActivity's onStart then
                        // reads the saved value from LoginSession.
                        finish();
                    }
                });
            }

            @Override
            public Toolbar.LayoutParams getParams() {
                // No custom layout params are supplied for the action.
                return null;
            }

            @Override
            public int getTextColor() {
                // Returns a color resource id, not a resolved color value.
                return R.color.white;
            }
        });

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_user_sign;
    }
}
