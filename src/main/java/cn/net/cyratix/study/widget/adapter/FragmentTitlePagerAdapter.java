/*
 * Feeds a ViewPager from two parallel lists, fragments and their tab titles, matched by index.
 * Pages can be appended one by one with add or replaced wholesale with bindData, setFragments or
 * clear. getItemPosition always answers POSITION_NONE and getItemId is built from each fragment's
 * hash, so after a data change the pager drops every current page and asks again for each
 * position.
 */
package cn.net.cyratix.study.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.net.cyratix.study.units.course.page.CourseLogFragment;
import cn.net.cyratix.study.units.question_set.page.QuestionLogFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitlePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mPageTitleList = new ArrayList<>();

    public FragmentTitlePagerAdapter(Context mContext, FragmentManager fm) {
        super(fm);
    }

    public FragmentTitlePagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Linear scan over the current pages; returns the first CourseLogFragment found, or null when
     * there is none.
     */
    public Fragment getCourseLogFragment(){
        for (int i=0;i<getCount();i++){
            if(getItem(i) instanceof CourseLogFragment){
                return getItem(i);
            }
        }
        return null;
    }
    public Fragment getQuestionLogFragment(){
        for (int i=0;i<getCount();i++){
            if(getItem(i) instanceof QuestionLogFragment){
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    /** One id per fragment, so the pages added after clear, bindData or setFragments are shown, not the old fragments that held their positions. */
    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by the page's position, so the title list must be at least as long
        // as the fragment list; setFragments does not touch it.
        if (mPageTitleList != null) {
            return mPageTitleList.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    /**
     * Appends without calling notifyDataSetChanged, so an attached pager sees the new page only
     * after a later refresh.
     */
    public FragmentTitlePagerAdapter add(Fragment fragment, String title) {
        mFragments.add(fragment);
        mPageTitleList.add(title);
        return this;
    }

    public FragmentTitlePagerAdapter bindData(List<Fragment> fragments, List<String> pageTitles) {
        mFragments = fragments;
        mPageTitleList = pageTitles;
        notifyDataSetChanged();
        return this;
    }

    public FragmentTitlePagerAdapter setFragments(List<Fragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
        return this;
    }

    public void clear() {
        // Clearing first also empties any list handed in through bindData or setFragments, since
        // those are kept by reference.
        mFragments.clear();
        mPageTitleList.clear();
        mFragments = new ArrayList<>();
        mPageTitleList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
