/*
 * Abstract dialog fragment base that shows a subclass layout in an untitled dialog with a
 * transparent window background, binds views, attaches a presenter and releases it on destroy.
 * Setup runs in onViewCreated in the order bind views, getPresenter, initView; the presenter gets
 * this fragment and its context only when the subclass implements BaseView. show(manager) uses the
 * class's simple name as the fragment tag.
 */
package com.cytenix.baselibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.cytenix.baselibrary.R;

public abstract class BaseDialogFragment<T extends BasePresenter> extends AppCompatDialogFragment {
    protected T mPresenter;
    /**
     * Set in onAttach, which comes before onViewCreated, so getPresenter and initView can use it.
     */
    protected Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 falls back to the default onCreateView; otherwise the title is removed
        // and the window made transparent before inflating. With no parent passed, attributes of
        // the layout's root are not turned into layout params.
        if (getContentViewLayoutId() != 0) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
            return inflater.inflate(getContentViewLayoutId(), null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        //T泛型p动态赋值
        mPresenter=getPresenter();
        if (mPresenter!=null) {
            if (this instanceof BaseView) {
                mPresenter.setVM(this, getContext());
            }
        }

        initView();
    }

    /**
     * 设置layout
     */
    protected abstract int getContentViewLayoutId();


    /**
     * 获取 Presenter
     */
    protected abstract T getPresenter();

    /**
     * 初始化view
     */
    protected abstract void initView();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the presenter's RxManager before the fragment is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }


    //启动无参数Activity
    protected void startNoArgumentActivity(Class<?> target) {
        startActivity(new Intent(getContext(), target));
    }

    //启动无参数Activity并携带返回数据
    protected void startNoArgumentActivity(Class<?> target, int requestCode) {
        startActivityForResult(new Intent(getContext(), target), requestCode);
    }

    public void show(FragmentManager manager){
        // With the simple class name as tag, the shown dialog can be found again by
        // findFragmentByTag with that name.
        show(manager,getClass().getSimpleName());
    }
}
