/*
 * Supplies the titles for the downloads main and detail pages and builds the list of downloaded
 * courses. getDownloadCourses groups every completed cache entry by productNo. For each group it
 * parses the product JSON returned for "p.product." plus that number and attaches the group's
 * entries as cacheVideos. getDownloadCourse rebuilds that whole list on each call and picks one
 * course from it, so both views always reflect the cache state at call time.
 */
package cn.net.cyratix.study.units.mydownload.viewmodel;

import android.text.TextUtils;
import android.util.ArrayMap;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.download.model.DownloadModule;
import cn.net.cyratix.study.units.download.model.VCacheBean;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadViewModel extends ApiStructure {
    /**主页标题*/
    public String title;
    /**主页管理*/
    public String menu;
    /**详情页标题*/
    public String detailTitle;
    /**详情页管理*/
    public String detailMenu;

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.mydownload.main.topbar.title");
        this.menu = Pdu.dp.get("u.mydownload.main.topbar.right.title");
        //详情
        this.detailTitle = Pdu.dp.get("u.mydownload.detail.topbar.title");
        this.detailMenu = Pdu.dp.get("u.mydownload.detail.topbar.right.title");
    }

    /**
     * Returns an empty list, never null, when there are no completed entries. Products whose JSON
     * cannot be parsed are also left out.
     */
    public List<ProductBean> getDownloadCourses(){
        List<ProductBean> courses = new ArrayList<>();
        List<VCacheBean> caches = DownloadModule.getInstance().getAllCompleteTask2VCache();
        if (caches != null && caches.size() > 0) {
            // 排重，相同课程排一起
            Map<String, List<VCacheBean>> map = new ArrayMap<>();
            // Grouping example: entries A(p1), B(p2), C(p1) give {p1:[A,C], p2:[B]}, which yields
            // two courses. Course order follows the ArrayMap's iteration, not the order of the
            // cache list.
            for (VCacheBean vcache : caches) {
                if (vcache == null){
                    continue;
                }
                List<VCacheBean> list;
                // The first entry of a product creates its list. Later entries append to the same
                // list, so putting it back again changes nothing.
                if (map.get(vcache.productNo) == null) {
                    list = new ArrayList<>();
                } else {
                    list = map.get(vcache.productNo);
                }
                list.add(vcache);
                map.put(vcache.productNo, list);
            }

            for (Map.Entry<String, List<VCacheBean>> entry : map.entrySet()) {
                ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + entry.getKey()), ProductBean.class);
                // When JsonUtil returns null for a product, that group's downloaded entries are
                // dropped from the result.
                if (product == null){
                    continue;
                }
                product.cacheVideos = entry.getValue();
                courses.add(product);
            }
        }
        return courses;
    }

    /**
     * Scans a freshly built list, so each call repeats all lookups and parsing. Returns null when
     * no course number matches; TextUtils.equals treats two nulls as equal.
     */
    public ProductBean getDownloadCourse(String no){
        for (ProductBean item : getDownloadCourses()){
            if (TextUtils.equals(no,item.no)){
                return item;
            }
        }
        return null;
    }
}
