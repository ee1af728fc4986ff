/*
 * Profile tab: the title bar "+" opens MainBarDialog and each row opens a screen. When the base
 * class calls setNoFirstResume, httpGet fetches the profile from the server. It merges name,
 * phone, sex, avatar and store into the LoginSession user, saves the user back, and refreshes the
 * name, phone and avatar views. Other screens such as MyCardActivity read the session user this
 * updates.
 */
package com.cytenix.fxcar.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseTitleFragment;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.GarageBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.choice.ChoiceSeriesActivity;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.custom.CustomActivity;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.main.MainBarDialog;
import com.cytenix.fxcar.stock.StoreStockActivity;
import com.cytenix.fxcar.user.help.HelpActivity;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class UserFragment extends BaseTitleFragment<HPresenter> {

    @Override
    protected HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {
        setTitle("个人中心");
        mTitleBar.addAction(new BaseToolBar.ImageAction(R.mipmap.icon_add) {
            @Override
            public void performAction(View view) {
                new MainBarDialog().show(getFragmentManager());
            }
        });
    }


    @Override
    protected void setNoFirstResume() {
        super.setNoFirstResume();
        // The profile is fetched from this hook, not from initView, so it loads only when the base
        // class calls setNoFirstResume.
        httpGet();
    }

    @OnClick({R.id.cl_layout, R.id.ll_layout_1, R.id.ll_layout_2, R.id.ll_layout_3, R.id.ll_layout_4, R.id.ll_layout_5, R.id.ll_layout_6})
    public void onClick(View v) {
        // cl_layout opens UserInfoActivity, and ll_layout_1 to ll_layout_6 open MessageActivity,
        // CustomActivity, StoreStockActivity, ChoiceSeriesActivity, HelpActivity and
        // OptionActivity in that order; any other id does nothing.
        switch (v.getId()) {
            case R.id.cl_layout:
                startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            case R.id.ll_layout_1:
                startActivity(new Intent(mContext, MessageActivity.class));
                break;
            case R.id.ll_layout_2:
                startActivity(new Intent(mContext, CustomActivity.class));
                break;
            case R.id.ll_layout_3:
                startActivity(new Intent(mContext, StoreStockActivity.class));
                break;
            case R.id.ll_layout_4:
                startActivity(new Intent(mContext, ChoiceSeriesActivity.class));
                break;
            case R.id.ll_layout_5:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.ll_layout_6:
                startActivity(new Intent(mContext, OptionActivity.class));
                break;
        }
    }

    private void httpGet() {
        mPresenter.mRxManager.add(mPresenter.mModel.userProfile(), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                // The session user is edited in place and stored again, so fields the response
                // does not carry, such as the signature, keep their previous values.
                UserBean userBean = LoginSession.getLoginSession().getLoginedUser();
                // A JSON null "username", "phone", "sex" or "avatar" is turned into an empty
                // string.
                if (!object.get("username").isJsonNull())
                    userBean.setUserName(object.get("username").getAsString());
                else
                    userBean.setUserName("");
                // These keys must be present in the response, since get returns null for a missing
                // key and isJsonNull is then called on that result.
                userBean.setPhone(object.get("phone").isJsonNull() ? "" : object.get("phone").getAsString());
                userBean.setSex(object.get("sex").isJsonNull() ? "" : object.get("sex").getAsString());
                userBean.setAvatar(object.get("avatar").isJsonNull() ? "" : object.get("avatar").getAsString());
                // The store is replaced as a whole by Gson from the "store" object, not merged
                // into the old one.
                userBean.setStore(new Gson().fromJson(object.get("store"), GarageBean.GarageInfoBean.class));
                // Saving back lets later readers of LoginSession, such as MyCardActivity, see the
                // new values.
                LoginSession.getLoginSession().setsLoginSession(userBean);
                ((TextView) getView().findViewById(R.id.tv_name)).setText(userBean.getUserName());
                ((TextView) getView().findViewById(R.id.tv_phone)).setText(userBean.getPhone());
                // Like the two text views above, this needs getView() to be non-null when the
                // reply arrives.
                ImageLoader.getInstance().displayImageByAll(mContext, userBean.getAvatar(), (ImageView) getView().findViewById(R.id.iv_head));
            }
        });
    }
}
