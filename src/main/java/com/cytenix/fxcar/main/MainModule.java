/*
 * Builds the main screen's bottom navigation as a Dagger module. It supplies the four tab
 * fragments, the pager that holds them, the icon base names, the image ids and a radio group that
 * is rebuilt at runtime. The lists and arrays match by index, so entry i is fragment i, icon name
 * i, image id i, radio id i and label i. provideRadio fills the radio group and a parallel row of
 * icon-and-label views, then shows the first tab's icon as selected.
 */
package com.cytenix.fxcar.main;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.cytenix.baselibrary.base.BaseFragment;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.handle.HandleFragment;
import com.cytenix.fxcar.report.ReportFragment;
import com.cytenix.fxcar.user.UserFragment;
import com.cytenix.fxcar.widget.ViewPagerAdapter;

import dagger.Provides;

import java.util.ArrayList;

@dagger.Module
public class MainModule {
    @Provides
    static ArrayList<BaseFragment> provideFragmentList() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(new HandleFragment());
        fragments.add(new ReportFragment());
        fragments.add(new UserFragment());
        return fragments;
    }

    @Provides
    static String[] provideImageName() {
        return new String[]{"icon_main", "icon_take", "icon_data", "icon_user"};
    }

    @Provides
    static int[] provideImageList(MainActivity mainActivity) {
        Log.d("ceshi", "activity===>" + mainActivity);
        return new int[]{R.id.image_first, R.id.image_second, R.id.image_third, R.id.image_four};
    }

    @Provides
    static ViewPager providePager(MainActivity activity, ArrayList<BaseFragment> fragments) {
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // With four pages, a limit of 4 keeps every other tab's fragment alive while the user
        // switches tabs.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(new ViewPagerAdapter(activity.getSupportFragmentManager(), fragments));
        return pager;
    }


    @Provides
    static RadioGroup provideRadio(MainActivity activity, String[] imageNam, int[] imageId) {
        RadioGroup radioGroup = activity.findViewById(R.id.rg_main);
        int[] radioId = new int[]{R.id.radio_button_first, R.id.radio_button_second, R.id.radio_button_third, R.id.radio_button_four};
        String[] radioName = new String[]{"CRM", "待办", "数据", "我的"};
        // Both containers are emptied first so a rebuild does not add a second set of buttons.
        radioGroup.removeAllViews();
        LinearLayout layout = activity.findViewById(R.id.ll_layout);
        layout.removeAllViews();
        // The loop length comes from imageNam, while radioId, radioName and imageId each have four
        // entries.
        for (int i = 0; i < imageNam.length; i++) {
            RadioButton radioButton = new RadioButton(activity);
            // Width 0 with weight 1 gives each of the four buttons an equal share of the row.
            RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            radioButton.setLayoutParams(mParams);
            radioButton.setId(radioId[i]);
            // Background and button drawable are removed, so each radio button draws nothing
            // itself; the icon and label come from the view added to ll_layout.
            radioButton.setBackground(null);
            radioButton.setButtonDrawable(null);
            radioGroup.addView(radioButton);

            View button = LayoutInflater.from(activity).inflate(R.layout.main_button, null);
            LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            button.setLayoutParams(aParams);
            layout.addView(button);
            ImageView image = button.findViewById(R.id.iv_head);
            // The inflated icon's id is replaced with imageId[i] so that the loop below, and later
            // code, can find that icon by id.
            image.setId(imageId[i]);
            image.setPadding(0,ConvertUtils.dp2px(2),0,0);
            TextView textView = button.findViewById(R.id.tv_context);
            textView.setText(radioName[i]);
            textView.setTextSize(11);
        }
        //初始化先选中第一个
        for (int i = 0; i < imageNam.length; i++) {
            ImageView checkImage = activity.findViewById(imageId[i]);
            // For example, i = 0 gives "icon_main_select" and i = 2 gives "icon_data_unselect".
            String imageName = imageNam[i] + ((i == 0) ? "_select" : "_unselect");
            checkImage.setImageResource(activity.getResources().getIdentifier(imageName, "mipmap", activity.getPackageName()));
        }
        return radioGroup;
    }


}
