/*
 * Supplies a ViewPager with fragments from a list: getItem hands FragmentPagerAdapter the fragment
 * at a position, and getCount gives the list size.
 */
package com.sv.travel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sv.travel.fragment.BaseFragment;

import java.util.List;

/**
 * One page per fragment, in list order. The titles are not shown: no title strip reads them.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    /**
     * The fragments must already be built, because getItem returns the held instance each time and
     * never creates one.
     */
    public ViewPageAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
