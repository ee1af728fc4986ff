/*
 * Builds the manager's profile tab. initView fills name, phone and avatar from the logged-in
 * UserBean, while the WeChat bind label is reloaded from adminInfo in setNoFirstResume. onClick
 * opens WeChat binding, help or about, switches the account to the sales role through loginSwitch
 * after a confirm dialog, or logs out. Both the switch and logout clear the login flag before
 * leaving, and the switch also stores the returned user as the new session.
 */
package com.cytenix.fxcar.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseDialogFragment;
import com.cytenix.baselibrary.base.BaseTitleFragment;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.choice.ChoiceActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginActivity;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.user.help.HelpActivity;
import com.cytenix.fxcar.widget.AlertDialog;
import com.cytenix.fxcar.widget.SimpleSubscriber;

/**
 * The manager's "我的" tab: the session user, the WeChat bind state from adminInfo, and the
 * entries for WeChat binding, help, about, switching back to the sales role and logout.
 */
public class LeaderUserFragment extends BaseTitleFragment<HPresenter> {

    @BindView(R.id.tv_wx_state)
    TextView wxStateText;

    @Override
    protected HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_leader_user;
    }

    @Override
    protected void initView() {
        setTitle("个人中心");
        // Requires a logged-in user, since the result is used on the next lines without a null
        // check.
        UserBean userBean = LoginSession.getLoginSession().getLoginedUser();
        ((TextView) getView().findViewById(R.id.tv_name)).setText(userBean.getUserName());
        ((TextView) getView().findViewById(R.id.tv_phone)).setText(userBean.getPhone());
        ImageLoader.getInstance().displayImageByAll(mContext, userBean.getAvatar(), (ImageView) getView().findViewById(R.id.iv_head));
    }

    /**
     * Runs each time the tab is shown again (LeaderActivity.onStart and tab switches), so the
     * bind state is fresh after returning from WxBindActivity.
     */
    @Override
    protected void setNoFirstResume() {
        super.setNoFirstResume();
        httpGet();
    }

    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.adminInfo(), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                // Same rule as WxBindActivity: an empty openid means not bound.
                try {
                    wxStateText.setText(TextUtils.isEmpty(object.get("openid").getAsString()) ? "未绑定" : "已绑定");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing or JSON-null openid throws from get or getAsString and lands here,
                    // so it also reads as not bound.
                    wxStateText.setText("未绑定");
                }
            }
        });
    }

    @OnClick({R.id.ll_layout_1, R.id.ll_layout_2, R.id.ll_layout_3, R.id.ll_layout_4, R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_layout_1:
                startActivity(new Intent(mContext, WxBindActivity.class));
                break;
            case R.id.ll_layout_2:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.ll_layout_3:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.ll_layout_4:
                // Building the dialog changes nothing; the switch only starts when the user taps
                // 确定.
                AlertDialog dialog = new AlertDialog("切换身份", "切换身份需先登出，确定切换至销售身份吗？", "确定", "取消");
                dialog.setOnConfirmListener(new AlertDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialogFragment baseDialogFragment) {
                        // The dialog is dismissed before the request starts. If the request fails,
                        // the user stays on this tab and the session is unchanged.
                        baseDialogFragment.dismiss();
                        // The mirror of OptionActivity's switch, with the sales role "1".
                        mPresenter.mRxManager.add(mPresenter.mModel.loginSwitch("1"), new SimpleSubscriber<UserBean>(mContext) {
                            @Override
                            public void onNext(UserBean userBean) {
                                // The login flag is cleared, and both the stored user_type and the
                                // bean are set to "1" before the bean becomes the session user, so
                                // all three agree on the sales role.
                                LoginSession.setLoginState(false);
                                SPUtils.getInstance().put("user_type", "1");
                                userBean.setUserType("1");
                                LoginSession.getLoginSession().setsLoginSession(userBean);
                                ToastUtils.showShort("切换成功");
                                startActivity(new Intent(mContext, ChoiceActivity.class));
                                // Closes the hosting activity so going back does not return to the
                                // manager tabs.
                                getActivity().finish();
                            }
                        });
                    }
                });
                dialog.show(getFragmentManager());
                break;
            case R.id.confirm:
                // As OptionActivity's logout: clear the flag and open login.
                LoginSession.setLoginState(false);
                // Unlike the role switch, the hosting activity is not finished and the stored
                // session user is left in place.
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
        }
    }
}
