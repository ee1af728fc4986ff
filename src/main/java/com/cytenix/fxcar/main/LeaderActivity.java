/*
 * Main screen with a bottom radio group that switches ViewPager pages and swaps each tab icon
 * between selected and unselected images. Its fields are filled by Dagger at the start of
 * initView. The radio listener then calls setImage, which finds mipmap resources by name from
 * imageName and views by the ids in imageList; both arrays are indexed by page position. onStart
 * marks the shown fragment visible again, onNewIntent returns to the first tab, and back presses
 * go through a two-press exit timer.
 */
package com.cytenix.fxcar.main;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytenix.baselibrary.base.BaseActivity;
import com.cytenix.baselibrary.base.BaseFragment;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.config.HPresenter;
import com.cytenix.fxcar.util.AddressUtil;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class LeaderActivity extends BaseActivity<HPresenter> {

    @Inject
    RadioGroup mainRadio;
    @Inject
    String[] imageName;
    @Inject
    int[] imageList;
    @Inject
    ViewPager mainViePager;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public HPresenter getPresenter() {
        return new HPresenter();
    }

    @Override
    public void initView() {
        // Must run before any injected field is read below; until then mainRadio, imageList,
        // imageName and mainViePager are still null.
        AndroidInjection.inject(this);
        Resources res = getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = res.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + navigationBarHeight);


        Log.d("ceshi", "底部栏高度：" + ConvertUtils.dp2px(48));

        // Maps the four radio buttons to pages 0 to 3, so imageList and imageName need at least
        // four entries in page order.
        mainRadio.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looks up the fragment by the tag FragmentPagerAdapter gives its pages,
        // "android:switcher:" + pager view id + ":" + page index, and marks the visible page as
        // shown again on return to the activity. The pager is vp_main (LeaderModule), so its id
        // makes the tag.
        BaseFragment frag1 = (BaseFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + mainViePager.getCurrentItem());
        if (frag1 != null) {
            frag1.setUserVisibleHint(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mainRadio.check(R.id.radio_button_first);
        setImage(0);
    }

    /**
     * Reads the current page before setCurrentItem changes it; reversing the order would give the
     * new tab the "_unselect" image. For example, with the pager on 2 and position 0, imageList[2]
     * shows imageName[2] + "_unselect", imageList[0] shows imageName[0] + "_select", and the pager
     * then moves to 0.
     */
    private void setImage(int position) {
        ((ImageView) findViewById(imageList[mainViePager.getCurrentItem()])).
                setImageResource(getResources().getIdentifier(imageName[mainViePager.getCurrentItem()] + "_unselect", "mipmap", mContext.getPackageName()));
        ((ImageView) findViewById(imageList[position])).
                setImageResource(getResources().getIdentifier(imageName[position] + "_select", "mipmap", mContext.getPackageName()));
        mainViePager.setCurrentItem(position);
    }

    //当前程序退出标识
    private long mExitTime;

    /**
     * Only the first event of a back press counts, since held-key repeats have a nonzero count.
     * Returning true consumes it, so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按两次退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // mExitTime starts at 0, so the first press shows the toast and stores the time. For
        // example, a press at 10000 ms stores 10000; a press at 11500 gives a gap of 1500, which
        // is not over 2000, so the app exits; a press at 12500 instead gives 2500, which shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再按一次退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            AppUtils.exitApp();
        }
    }
}
