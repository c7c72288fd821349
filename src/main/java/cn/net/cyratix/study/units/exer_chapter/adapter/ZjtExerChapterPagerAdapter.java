/*
 * Builds one ChapterFragment page per entry of the given subject array, all created up front in
 * the constructor. Each page gets the point list stored in "p.point" under the entry's "key", is
 * titled with its "name", and receives its position as the index that
 * ZjtExerChapterAdapter.checkValid later uses. A null array gives zero pages.
 */
package cn.net.cyratix.study.units.exer_chapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.units.exer_chapter.page.ChapterFragment;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZjtExerChapterPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    public ZjtExerChapterPagerAdapter(FragmentManager fragmentManager, JSONArray jsonArray, JSONObject buttonObj, JSONObject cmdClickParamObj, String pointSubjectKey) {
        super(fragmentManager);
        JSONObject pointObj = JsonUtil.toJSONObject(Pdu.dp.get("p.point"));
        for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
            String key = jsonArray.getJSONObject(i).getString("name");
            // getJSONArray returns null for an absent key, and the toJSONString call below then
            // throws.
            JSONArray pointArray = pointObj.getJSONArray(jsonArray.getJSONObject(i).getString("key"));
            ChapterFragment fragment = new ChapterFragment();
            // The loop index i becomes the page's subject index, so the order of jsonArray must
            // match the order of the subject group array in "p.subject".
            fragment.setParam(pointArray.toJSONString(), buttonObj.toJSONString(), cmdClickParamObj.toJSONString(), pointSubjectKey, i);
            fragmentList.add(fragment);
            titles.add(key);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // titles and fragmentList are filled together, so their sizes are always equal.
        return titles.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The empty body skips FragmentPagerAdapter's detach step, so a fragment stays attached after
     * its page leaves the pager's retained range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
