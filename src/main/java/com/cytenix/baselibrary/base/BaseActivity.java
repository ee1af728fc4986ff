/*
 * Abstract activity base that lays out the screen, wires a presenter to the activity and releases
 * the presenter on destroy. onCreate calls the subclass hooks in a fixed order:
 * getContentViewLayoutId through setContentViewLayout, then getPresenter, then initView, so views
 * are bound before the other two run. The presenter gets the activity as its view and context only
 * when the subclass also implements BaseView.
 */
package com.cytenix.baselibrary.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    /**
     * Null when getPresenter returns null; both uses in this class check for that before calling
     * it.
     */
    public  T mPresenter;
    public Context mContext;

    /**
     * 生命周期回调
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before getPresenter so bound views already exist; BaseTitleActivity overrides it to
        // wrap the layout in a title bar.
        setContentViewLayout();

        //T泛型p动态赋值
        mPresenter=getPresenter();
        if (mPresenter!=null) {
            if (this instanceof BaseView) {
                mPresenter.setVM(this, this);
            }
        }
        // Assigned only after getPresenter, so mContext is still null while getPresenter runs.
        mContext = this;

        initView();
    }

    /**
     * 设置布局
     */
    public void setContentViewLayout() {
        // A layout id of 0 means none was supplied and fails at once with an exception.
        if (getContentViewLayoutId() != 0) {
            setContentView(getContentViewLayoutId());
            ButterKnife.bind(this);
        } else {
            throw new IllegalArgumentException("You must ic_back a right contentView layout resource Id");
        }
    }

    public void changeStatusBarTextColor(boolean isBlack){
        // Runs only above API 23 (M); on lower levels the call does nothing. With isBlack the bar
        // turns white and the light-status-bar flag draws dark icons; otherwise the flags are
        // reset and the bar colour is left as it was.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){//android6.0以后可以对状态栏文字颜色和图标进行修改
            if(isBlack){
                getWindow().setStatusBarColor(Color.WHITE);
               getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 设置layout
     */
    public abstract int getContentViewLayoutId();


    /**
     * 获取 Presenter
     */
    public abstract T getPresenter();

    /**
     * 初始化view
     */
    public abstract void initView();

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's RxManager before the activity itself is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }


    //启动无参数Activity
    public void startNoArgumentActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    //启动无参数Activity并携带返回数据
    protected void startNoArgumentActivity(Class<?> target, int requestCode) {
        startActivityForResult(new Intent(this, target), requestCode);
    }

    // 生命周期回调
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedState, persistentState);
    }
}
