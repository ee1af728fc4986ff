/*
 * Supplies the parts of a bottom-tab screen: a list of two fragments, an array of icon base names,
 * an array of ImageView ids, a ViewPager attached to the fragments, and a RadioGroup whose buttons
 * and icon cells are built at runtime. providePager and provideRadio look views up in the activity
 * they receive, so its content view must already be set. provideRadio takes the name and id arrays
 * from the other providers and indexes them together. The length of imageNames sets how many tabs
 * it builds, so that length must not exceed the id array, its own four button ids or its two
 * labels.
 */
package com.cytenix.fxcar.main;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.cytenix.baselibrary.base.BaseFragment;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.handle.LeaderHandleFragment;
import com.cytenix.fxcar.user.LeaderUserFragment;
import com.cytenix.fxcar.widget.ViewPagerAdapter;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;

@Module
public class LeaderModule {

    @Provides
    static ArrayList<BaseFragment> provideFragmentList() {
        // The order of this list is the order handed to the pager adapter in providePager.
        ArrayList<BaseFragment> mFragmentArrayList = new ArrayList<>();
        mFragmentArrayList.add(new LeaderHandleFragment());
        mFragmentArrayList.add(new LeaderUserFragment());
        return mFragmentArrayList;
    }


    @SuppressLint("ResourceType")
    @Provides
    static String[] provideImageName() {
        // Each name gets "_select" or "_unselect" appended and is looked up as a mipmap, so both
        // variants must exist; for example, "icon_take" becomes "icon_take_select". The length,
        // two, sets the tab count in provideRadio.
        return new String[]{
                "icon_take", "icon_user"};
    }


    @SuppressLint("ResourceType")
    @Provides
    static int[] provideImageList(LeaderActivity activity) {
        Log.d("ceshi", "activity===>" + activity);
        // provideRadio assigns these ids by index to the inflated icon ImageViews, so the icons
        // can be found later with findViewById; with two names, only the first two ids are used.
        return new int[]{
                R.id.image_first,
                R.id.image_second,
                R.id.image_third,
                R.id.image_four
        };
    }


    @Provides
    static ViewPager providePager(LeaderActivity activity, ArrayList<BaseFragment> list) {
        final ViewPager pager = activity.findViewById(R.id.vp_main);
        // Keeps up to two pages on each side of the current one alive, so with two fragments
        // neither is torn down while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new ViewPagerAdapter(activity.getSupportFragmentManager(), list));
        return pager;
    }


    @Provides
    static RadioGroup provideRadio(LeaderActivity activity, String[] imageNames, int[] imageList) {
        RadioGroup radioGroup = activity.findViewById(R.id.rg_main);
        int[] imageArray = {R.id.radio_button_first, R.id.radio_button_second, R.id.radio_button_third,
                R.id.radio_button_four};
        String[] strings = {"待办", "我的"};
        // Both containers are cleared first, so views from the layout XML or an earlier call are
        // replaced, not appended to.
        radioGroup.removeAllViews();
        LinearLayout linearLayout = activity.findViewById(R.id.ll_layout);
        linearLayout.removeAllViews();
        for (int i = 0; i < imageNames.length; i++) {
            //底部按钮
            RadioButton radioButton = new RadioButton(activity);
            // Zero width with weight 1 splits the row evenly; the icon cells below use the same
            // sizing, so cell i spans the same share of width as button i.
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
            // Button i gets the i-th fixed id, so a check listener can match buttons by id.
            radioButton.setId(imageArray[i]);
            // With no background and no button drawable, the button is an invisible touch area;
            // the visible icon and text come from the cell in linearLayout.
            radioButton.setBackground(null);
            radioButton.setButtonDrawable(null);
            radioGroup.addView(radioButton);
            //icon
            View iconView = LayoutInflater.from(activity).inflate(R.layout.main_button, null);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            linearLayout.addView(iconView);
            ImageView imageView = iconView.findViewById(R.id.iv_head);
            // Renaming iv_head to imageList[i] is required: otherwise every cell's ImageView keeps
            // the same id, and the lookup loop below could not tell them apart.
            imageView.setId(imageList[i]);
            imageView.setPadding(0, ConvertUtils.dp2px(2), 0, 0);
            //文字
            TextView textView = iconView.findViewById(R.id.tv_context);
            textView.setText(strings[i]);
            textView.setTextSize(11);
        }
        //数据为初始化
        for (int i = 0; i < imageNames.length; i++) {
            ImageView imageView = activity.findViewById(imageList[i]);
            imageView.setImageResource(activity.getResources().getIdentifier(imageNames[i]
                    + (i == 0 ? "_select" : "_unselect"), "mipmap", activity.getPackageName()));
        }
        return radioGroup;
    }
}
