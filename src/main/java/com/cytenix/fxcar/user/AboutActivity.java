package com.cytenix.fxcar.user;

import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cytenix.baselibrary.base.BasePresenter;
import com.cytenix.baselibrary.base.BaseTitleActivity;
import com.cytenix.fxcar.R;

/**
 * 关于我们: the app icon, name and version, and the copyright line that login stores in the
 * "copyright" preference. It makes no request, so it has no presenter.
 */
public class AboutActivity extends BaseTitleActivity {

    @Override
    public BasePresenter getPresenter() {
        // Null is fine only while nothing in this activity uses mPresenter.
        return null;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setBackButton();
        setTitle("关于我们");
        ((ImageView) findViewById(R.id.iv_head)).setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        ((TextView) findViewById(R.id.tv_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppUtils.getAppVersionName());
        ((TextView) findViewById(R.id.tv_copyright)).setText(SPUtils.getInstance().getString("copyright", getResources().getString(R.string.copyright)));
    }
}
