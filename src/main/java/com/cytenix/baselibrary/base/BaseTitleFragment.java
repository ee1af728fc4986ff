/*
 * Fragment base that adds a styled toolbar and title text on top of BaseFragment. When the view is
 * created, it finds both views in the inflated layout, styles them through initTitleBar, and only
 * then runs the parent's onViewCreated. Subclasses must inflate a layout containing the toolsbar
 * and title_text ids, and may call setTitle once the view exists.
 */
package com.cytenix.baselibrary.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cytenix.baselibrary.R;
import com.cytenix.baselibrary.widget.BaseToolBar;

/**
 * 基类的fragment父类，带基础的toolbar
 */
public abstract class BaseTitleFragment<T extends BasePresenter> extends BaseFragment<T> {
    protected BaseToolBar mTitleBar;
    protected TextView titleText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitleBar = getView().findViewById(R.id.toolsbar);
        titleText = getView().findViewById(R.id.title_text);
        // Runs before super.onViewCreated so both views are styled before the parent's setup; if
        // either id is missing from the layout, the lookup returns null and this call fails.
        initTitleBar();

        super.onViewCreated(view, savedInstanceState);
    }

    protected void initTitleBar() {
        mTitleBar.setBackgroundColor(ContextCompat.getColor(getActivity(),
                R.color.colorPrimary));
        titleText.setTextColor(getResources().getColor(R.color.white));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * 切换状态栏文字颜色（深色/浅色）
     */
    private void changeStatusBarTextColor(boolean isBlack) {
        // Above API 23, isBlack gives a white bar with the light-status-bar flag, and otherwise
        // all UI flags are reset; on API 19–20 the bar is made translucent, while API 21–23
        // changes nothing.
        if (Build.VERSION.SDK_INT > 23) {//可以对状态栏文字颜色和图标进行修改
            if (isBlack) {
                getActivity().getWindow().setStatusBarColor(Color.WHITE);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
            }
        } else {
            if (hasKitKat() && !hasLollipop()) {//设置状态栏透明
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

    }


    /**
     * 判断版本是否4.4或以上
     */
    public boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    /**
     * 判断版本是否5.0或以上
     */
    public boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
