/*
 * Renders the logged-in user's business card from the user stored in LoginSession and adds a Share
 * action to the title bar. Sharing first fetches share parameters from the server. It then waits
 * for the bean's thumbnail step before handing the bean to WXUtil to send as a web page.
 */
package com.cytenix.fxcar.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.baselibrary.util.ImageLoader;
import com.cytenix.baselibrary.widget.BaseToolBar;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.MiniProgramBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.WXUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

public class MyCardActivity extends BaseTitleActivity<HPresenter> {

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("我的名片");

        // A white text action in the title bar; each tap sends a new getShareParam request.
        mTitleBar.addAction(new BaseToolBar.TextAction("分享") {
            @Override
            public void performAction(View view) {
                mPresenter.mRxManager.add(mPresenter.mModel.getShareParam(), new SimpleSubscriber<MiniProgramBean>(mContext) {
                    @Override
                    public void onNext(MiniProgramBean bean) {
                        // sendWeb runs inside the callback given to getPicByThum, so it runs after
                        // the thumbnail step and not straight after the response.
                        bean.getPicByThum(MyCardActivity.this, () -> new WXUtil(MyCardActivity.this).sendWeb(bean));
                    }
                });
            }

            @Override
            public Toolbar.LayoutParams getParams() {
                return null;
            }

            @Override
            public int getTextColor() {
                return R.color.white;
            }
        });

        // The session user is read once in initView. It and its store must already be set, since
        // getStore() is dereferenced for name, brand and address without checks.
        UserBean userBean = LoginSession.getLoginSession().getLoginedUser();
        ((TextView) findViewById(R.id.tv_store_name)).setText("  " + userBean.getStore().getName());
        ((TextView) findViewById(R.id.tv_name)).setText(userBean.getUserName());
        ((TextView) findViewById(R.id.tv_phone)).setText(userBean.getPhone());
        ((TextView) findViewById(R.id.tv_sign)).setText(userBean.getSignature());
        ImageLoader.getInstance().displayImageByAll(mContext, userBean.getAvatar(), (ImageView) findViewById(R.id.iv_head));
        ((TextView) findViewById(R.id.tv_context_1)).setText(userBean.getStore().getSaleBrand());
        ((TextView) findViewById(R.id.tv_context_2)).setText(userBean.getStore().getAddress());
    }
}
