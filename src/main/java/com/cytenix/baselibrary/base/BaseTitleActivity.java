/*
 * Activity base that places the subclass layout below a shared toolbar layout holding a title text
 * and a divider line. It overrides setContentViewLayout, which BaseActivity.onCreate calls first,
 * to inflate activity_base_title, look up the toolbar, title text and line, inflate the subclass
 * layout into content_view and install the toolbar as the action bar. initTitleBar runs only after
 * the whole BaseActivity onCreate, including initView, and colours the toolbar and line.
 */
package com.cytenix.baselibrary.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.cytenix.baselibrary.R;
import com.cytenix.baselibrary.widget.BaseToolBar;

import java.util.Objects;

public abstract class BaseTitleActivity<T extends BasePresenter> extends BaseActivity<T> {
    protected BaseToolBar mTitleBar;
    protected TextView titleText;
    protected FrameLayout titleLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitleBar runs after initView, so its toolbar and line colours replace any set there.
        super.onCreate(savedInstanceState);
        initTitleBar();

    }

    /**
     * 设置布局，继承BaseTitleActivity时调用
     */
    @Override
    public void setContentViewLayout() {
        if (getContentViewLayoutId() != 0) {
            //获取父类中标题栏
            setContentView(R.layout.activity_base_title);

            //得到控件
            mTitleBar =  findViewById(R.id.toolsbar);
            titleText = findViewById(R.id.title_text);
            titleLine=findViewById(R.id.title_line);
            //设置子类布局到父类中标题栏的下方
            LayoutInflater.from(this).inflate(getContentViewLayoutId(), (ViewGroup) findViewById(R.id.content_view));
            // The subclass layout has just been inflated into content_view and attached to it, so
            // binding here finds base and subclass views alike; the toolbar then becomes the
            // action bar and its built-in title is hidden so only titleText shows the title.
            ButterKnife.bind(this);
            //绑定ToolBar
            setSupportActionBar(mTitleBar);
            //隐藏ActionBar自带的标题
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        } else {
            throw new IllegalArgumentException("You must ic_back a right contentView layout resource Id");
        }
    }

    /**
     * 初始化titleBar
     */
    protected void initTitleBar() {
        // True only on API 19 and 20, where setStatusBarColor does not exist; clearing the
        // translucent flag leaves the status bar opaque.
        if (hasKitKat() && !hasLollipop()) {
            //android 4.4上将状态栏设为黑色
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //这里设置自定义的toolbar背景色
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // getColor with a theme argument exists from API 23; older levels use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleLine.setBackgroundColor(getResources().getColor(R.color.background, getTheme()));
        }else {
            titleLine.setBackgroundColor(getResources().getColor(R.color.background));
        }

    }



    @Override
    public void setTitle(CharSequence title) {
        // Titles go to titleText instead of the window title, so this works only after
        // setContentViewLayout has found titleText.
        titleText.setText(title);
    }

    public  boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public  boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    protected void setBackButton(){
        // The icon is looked up by name in the app's own package, so a drawable named icon_back
        // must exist there; it goes through BaseToolBar.zoomDrawable before use.
        Drawable drawable= getResources().getDrawable(getResources().getIdentifier("icon_back","drawable",getPackageName()));
        drawable=BaseToolBar.zoomDrawable(drawable);
        mTitleBar.setNavigationIcon(drawable);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation clicks act like the back button.
                onBackPressed();
            }
        });
    }
}
