/*
 * Feeds a ViewPager from a list of BaseUnitFragment pages held by reference; setFragments swaps
 * the list and tells the pager to refresh, and a null list reads as zero pages.
 */
package cn.net.cyratix.study.widget.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import cn.net.cyratix.study.pdu.base.BaseUnitFragment;

import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<BaseUnitFragment> mFragments;

    public FragmentPagerAdapter(Context mContext, FragmentManager fm) {
        super(fm);
    }

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public BaseUnitFragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public List<BaseUnitFragment> getFragments() {
        return mFragments;
    }

    /**
     * Returns this so calls can chain; the pager reloads its pages because notifyDataSetChanged
     * runs after the swap.
     */
    public FragmentPagerAdapter setFragments(List<BaseUnitFragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
        return this;
    }
}
