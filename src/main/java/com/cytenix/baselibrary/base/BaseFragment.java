/*
 * Abstract fragment base that inflates a subclass layout, binds views, attaches a presenter on the
 * first view creation only, and reports visibility changes. isFirstResume is shared by
 * onViewCreated and setUserVisibleHint: it starts true and is cleared the first time a view is
 * created, so later view creations and visible hints go to the non-first hooks. initView runs on
 * every view creation, after binding.
 */
package com.cytenix.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    /**
     * True until the first onViewCreated; decides whether the first or the later hooks run.
     */
    protected boolean isFirstResume = true;
    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    protected boolean isVisible=false;
    protected Context mContext;
    protected T mPresenter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The presenter is created once per fragment instance, so a view recreated later keeps the
        // same presenter and gets noFirstVisibilityHandle instead.
        if (isFirstResume) {
            isFirstResume = false;
            //T泛型p动态赋值
            mPresenter=getPresenter();
            if (mPresenter!=null) {
                if (this instanceof BaseView) {
                    mPresenter.setVM(this, getActivity());
                }
            }

            isFirstVisibilityHandle();
        }else {
            noFirstVisibilityHandle();
        }
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so attributes of the layout's root are not turned into layout
        // params.
        return inflater.inflate(getContentViewLayoutId(),null);
    }


    /**
     * 设置layout
     */
    protected abstract int getContentViewLayoutId();


    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 获取 Presenter
     */
    protected abstract T getPresenter();

    /**
     * These default hooks only log; subclasses override them to react to the first or a later view
     * creation.
     */
    public void isFirstVisibilityHandle() {
        Log.d("test","Fragment首次加载");
    }

    public void noFirstVisibilityHandle() {
        Log.d("test","Fragment非首次加载");
    }

    public void getData(){
        Log.d("test","获取数据");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint before any view exists finds isFirstResume still true and calls
        // setFirstResume; once a view has been created, each visible hint calls setNoFirstResume.
        if (isVisibleToUser) {
            // fragment进入可见状态
            isVisible=true;
            if (!isFirstResume){
                setNoFirstResume();
            }else {
                setFirstResume();
            }
        }else {
            // fragment变为不可见状态
            isVisible=false;
        }

    }

    /**
     * 首次可见时调用
     */
    protected void setFirstResume(){

    }

    /**
     * 非首次可见时调用
     */
    protected void setNoFirstResume(){

    }

    @Override
    public void onDestroy() {
        // Clears the presenter's RxManager before the fragment is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }


}
