/*
 * Lets a logged-in user pick the store, or for user type "2" the organization, to log in under.
 * The list is fetched in onStart and on pull-to-refresh, so it reloads each time the screen
 * becomes visible. Tapping an entry writes its id as the user's store id into the login session
 * and marks the session logged in; the screen closes if LoginSession.loginSuccess accepts this.
 * The back key needs two presses within two seconds to exit the app, and a button leads to
 * LoginActivity.
 */
package com.cytenix.fxcar.choice;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.GarageBean;
import com.cytenix.fxcar.bean.SimpleTextBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginActivity;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.widget.LineItemDecoration;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ChoiceActivity extends BaseActivity<HPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @BindView(R.id.main_list)
    RecyclerView mainList;

    /**
     * Shared by both fetch branches; each entry pairs a display name with the id that is written
     * as the store id on selection.
     */
    List<SimpleTextBean> beanList = new ArrayList<>();
    private BaseQuickAdapter mainAdapter;

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        // User type "2" chooses among organizations and any other type among stores; httpGet
        // branches on the same check to pick its request.
        if ("2".equals(LoginSession.getLoginSession().getLoginedUser().getUserType())) {
            ((TextView) findViewById(R.id.tv_tip)).setText("请选择登录车行");
        } else {
            ((TextView) findViewById(R.id.tv_tip)).setText("请选择登录门店");
        }

        mainRefresh.setOnRefreshListener(this);
        mainList.setLayoutManager(new LinearLayoutManager(mContext));
        mainList.addItemDecoration(new LineItemDecoration(ConvertUtils.dp2px(1), getResources().getColor(R.color.white9), false));
        mainAdapter = new BaseQuickAdapter<SimpleTextBean, BaseViewHolder>(R.layout.item_choice_list, beanList) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleTextBean item) {
                ((TextView) helper.getView(R.id.tv_context)).setText(item.getName());
            }
        };
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserBean userBean = LoginSession.getLoginSession().getLoginedUser();
            userBean.setStoreId(beanList.get(position).getValue());
            LoginSession.getLoginSession().setsLoginSession(userBean);
            LoginSession.setLoginState(true);
            // The screen stays open when loginSuccess returns false.
            if (LoginSession.loginSuccess(mContext)) {
                finish();
            }
        });
        mainAdapter.bindToRecyclerView(mainList);
    }

    private void httpGet() {
        if ("2".equals(LoginSession.getLoginSession().getLoginedUser().getUserType())) {
            mPresenter.mRxManager.add(mPresenter.mModel.getAdminOrgan(), new SimpleSubscriber<JsonArray>(mContext) {
                @Override
                public void onNext(JsonArray array) {
                    // The spinner is stopped here on success and in onError on failure, whichever
                    // ends the request.
                    mainRefresh.setRefreshing(false);
                    beanList.clear();
                    // An empty result still clears the list and shows ll_error; any non-empty
                    // result hides it again.
                    if (array.size() == 0) {
                        findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.ll_error).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject jsonObject = array.get(i).getAsJsonObject();
                        // Each array element must be an object with "name" and "id" members; if a
                        // member is absent, get returns null and the call on it throws inside
                        // onNext.
                        beanList.add(new SimpleTextBean(jsonObject.get("name").getAsString(), jsonObject.get("id").getAsString()));
                    }
                    mainAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mainRefresh.setRefreshing(false);
                }
            });
        } else {
            mPresenter.mRxManager.add(mPresenter.mModel.storeList(), new SimpleSubscriber<List<GarageBean>>(mContext) {
                @Override
                public void onNext(List<GarageBean> list) {
                    mainRefresh.setRefreshing(false);
                    beanList.clear();
                    if (list.size() == 0) {
                        findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.ll_error).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        GarageBean item = list.get(i);
                        // The shown name comes from the nested store object, while the id is the
                        // garage's own storeId.
                        beanList.add(new SimpleTextBean(item.getStore().getName(), item.getStoreId()));
                    }
                    mainAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mainRefresh.setRefreshing(false);
                }
            });
        }
    }

    @OnClick(R.id.tv_choice)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choice:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled here; repeated events fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is 0 until the
     * first press.
     */
    private long mExitTime;

    public void exit() {
        // Example: a press at 10000 ms shows the hint and records 10000. A press at 11500 ms is
        // 1500 apart, within 2000, and exits. A press at 12500 ms would instead show the hint
        // again and restart the window. The first press always shows the hint because mExitTime
        // starts at 0.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showShort("再按一次退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            AppUtils.exitApp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in initView reloads the list whenever the activity comes back
        // to the foreground, for example on return from LoginActivity.
        httpGet();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_choice;
    }

    @Override
    public void onRefresh() {
        httpGet();
    }
}
