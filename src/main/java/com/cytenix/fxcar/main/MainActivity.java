package com.cytenix.fxcar.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.base.BaseFragment;
import com.cytenix.baselibrary.util.UpdateManager;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.GarageBean;
import com.cytenix.fxcar.bean.UserBean;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.login.LoginSession;
import com.cytenix.fxcar.util.AddressUtil;
import com.cytenix.fxcar.util.NormalUtil;
import com.cytenix.fxcar.widget.SimpleSubscriber;

import dagger.android.AndroidInjection;

import java.util.Date;

import javax.inject.Inject;

public class MainActivity extends BaseActivity<HPresenter> {

    @Inject
    RadioGroup mainRadio;
    @Inject
    String[] imageName;
    @Inject
    int[] imageList;
    @Inject
    ViewPager mainViePager;

    /**
     * Starts at 0, so the first back press always shows the toast, because the current time minus
     * 0 exceeds 2000.
     */
    private long mExitTime;//退出计时，

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        // The @Inject fields stay null until this call, so any code that reads them, such as
        // onStart, onNewIntent or setImage, must run after it.
        AndroidInjection.inject(this);
        Resources resources = this.getResources();
        // getIdentifier returns 0 if the platform has no such dimen; the size is only logged.
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        Log.v("dbw", "Navi height:" + resources.getDimensionPixelSize(resourceId));

        Log.d("ceshi", "底部栏高度：" + ConvertUtils.dp2px(48));
        //底部按钮
        mainRadio.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.radio_button_first:
                    setImage(0);
                    break;

                case R.id.radio_button_second:
                    setImage(1);
                    break;
                case R.id.radio_button_third:
                    setImage(2);
                    break;
                case R.id.radio_button_four:
                    setImage(3);
                    break;

            }
        });
        ((RadioButton) findViewById(R.id.radio_button_first)).toggle();
        AddressUtil.getInstance().loadAddress(mContext);
        mPresenter.mRxManager.add(mPresenter.mModel.userProfile(), new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject s) {
                // The cached user is updated in place and saved back. The response must contain
                // the username, phone, sex, avatar and store keys; the isJsonNull checks only
                // handle keys present with a JSON null value.
                UserBean userBean = LoginSession.getLoginSession().getLoginedUser();
                // Fields that are JSON null are stored as an empty string.
                if (!s.get("username").isJsonNull()) {
                    userBean.setUserName(s.get("username").getAsString());
                } else {
                    userBean.setUserName("");
                }
                userBean.setPhone(s.get("phone").isJsonNull() ? "" : s.get("phone").getAsString());
                userBean.setSex(s.get("sex").isJsonNull() ? "" : s.get("sex").getAsString());
                userBean.setAvatar(s.get("avatar").isJsonNull() ? "" : s.get("avatar").getAsString());
                // Gson turns a JSON null store into null, so the bean's store can be null.
                userBean.setStore(new Gson().fromJson(s.get("store"), GarageBean.GarageInfoBean.class));
                LoginSession.getLoginSession().setsLoginSession(userBean);
            }
        });

        mPresenter.mRxManager.add(mPresenter.mModel.siteConfig(), new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                SPUtils.getInstance().put("copyright", s);
            }
        });

        // If this check fails, checkUpdate runs only through onRequestPermissionsResult with
        // request code 100.
        if (NormalUtil.writeCheck(this)) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        // Today's date as yyyy-MM-dd is compared with the saved "is_update_app" value, which is
        // empty if never set; if the saved value equals today, no request is made.
        if (!NormalUtil.formatDate("yyyy-MM-dd", new Date()).equals(SPUtils.getInstance().getString("is_update_app", ""))) {
            mPresenter.mRxManager.add(mPresenter.mModel.getVersionInfo(), new SimpleSubscriber<JsonObject>(mContext) {
                @Override
                public void onNext(JsonObject jsonObject) {
                    PackageInfo pi;
                    try {
                        PackageManager pm = mContext.getApplicationContext().getPackageManager();
                        pi = pm.getPackageInfo(mContext.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        pi = null;
                        e.printStackTrace();
                    }
                    int versionCode = pi.versionCode;
                    // The server "release" is compared as a double with the installed versionCode;
                    // for example, a release of 12 against versionCode 11 offers the update.
                    if (jsonObject.get("release").getAsDouble() > versionCode) {
                        try {
                            UpdateManager updateManager = new UpdateManager(mContext);
                            // The force flag is true only when "force" equals 1.
                            updateManager.setVersion(jsonObject.get("version").getAsString(), jsonObject.get("release").getAsString(), 1 == jsonObject.get("force").getAsInt(), jsonObject.get("url").getAsString(), jsonObject.get("memo").getAsString());
                            // The date is saved only after setVersion returns. If it throws,
                            // nothing is recorded and the next check that day requests again.
                            SPUtils.getInstance().put("is_update_app", NormalUtil.formatDate("yyyy-MM-dd", new Date()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().
                findFragmentByTag("android:switcher:" + mainViePager.getId() + ":" + mainViePager.getCurrentItem());
        if (baseFragment != null)
            baseFragment.setUserVisibleHint(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            checkUpdate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns to the first tab when a new intent arrives. setImage(0) is also called directly
        // because check() does not fire the listener when that button is already checked.
        mainRadio.check(R.id.radio_button_first);
        setImage(0);
    }

    private void setImage(int type) {
        // The current item is read before setCurrentItem changes it, so the old tab's icon is
        // unselected and then the new one is selected. For example, from page 1 to type 0:
        // icon_user_unselect, then icon_take_select. If type equals the current item, the
        // "_select" call wins.
        ImageView imageView = findViewById(imageList[(mainViePager.getCurrentItem())]);
        imageView.setImageResource(getResources().getIdentifier(imageName[mainViePager.getCurrentItem()] + "_unselect", "mipmap", mContext.getPackageName()));
        ImageView imageView2 = findViewById(imageList[(type)]);
        imageView2.setImageResource(getResources().getIdentifier(imageName[type] + "_select", "mipmap", mContext.getPackageName()));
        mainViePager.setCurrentItem(type);
    }

    //点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a back press, ignoring key repeats; returning true keeps
        // the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出系统
    public void exit() {
        // For example, presses at 10000 ms and 11500 ms are 1500 apart, so the app exits; a next
        // press at 13500 ms, 3500 after the first, would instead show the toast again and reset
        // the time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.showShort("再按一次退出应用");
            mExitTime = System.currentTimeMillis();//更新mExitTime
        } else {
            AppUtils.exitApp();//否则退出应用
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_main;
    }

}
