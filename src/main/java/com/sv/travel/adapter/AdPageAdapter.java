/*
 * Feeds a ViewPager from a list of views the caller has already built. setData swaps in the list,
 * instantiateItem attaches the view at a position to the pager's container and returns that view
 * as the page key, and destroyItem detaches it again.
 */
package com.sv.travel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over a list of ready-made views, such as the home screen's ad images.
 */
public class AdPageAdapter extends PagerAdapter {
    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<View> views = new ArrayList<View>();

    /**
     * The list is held, not copied, so later changes to it show in getCount.
     */
    public void setData(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
