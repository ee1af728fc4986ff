/*
 * Pager adapter that serves pages straight from the list it was given, keeping that same list
 * object. Positions map one to one to list indexes, and the page count is the list's size.
 */
package com.cytenix.fxcar.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页各 Fragment 的 ViewPager 适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
