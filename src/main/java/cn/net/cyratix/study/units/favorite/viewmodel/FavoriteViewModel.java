/*
 * Builds the favorites screen's labels and data from the shared Pdu.dp store. load() reads the
 * title, study label and tab list from fixed keys. getFavorite joins the user's favorite entries
 * for one tab with the product catalog: each entry's "no" selects a product, and the entry's
 * "addtime" is copied onto the product bean.
 */
package cn.net.cyratix.study.units.favorite.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends ApiStructure {

    public String title;
    public String study_label;
    public List<Tab> tab;

    @Override
    public void load() {
        title = Pdu.dp.get("u.favorite.topbar.title");
        study_label = Pdu.dp.get("u.favorite.common.study");
        tab = JsonUtil.toJSONArray(Pdu.dp.get("u.favorite.tab"), Tab.class);
    }

    public List<ProductBean> getFavorite(String tab) {

        List<ProductBean> dataSource = new ArrayList<>();

        // Without a product catalog no entry could resolve, so the list comes back empty.
        if (Pdu.dp.getJsonObject("p.product") == null)
            return dataSource;

        // The tab key is appended to the path. For example, tab "course" reads
        // "p.user.favorite.course".
        JSONArray products = Pdu.dp.getJsonArray("p.user.favorite." + tab);

        if (products == null)
            return dataSource;

        for (int id = 0; id < products.size(); id++) {

            JSONObject p = products.getJSONObject(id);
            ProductBean pr = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + p.getString("no")), ProductBean.class);

            // An entry whose product is absent from the catalog is skipped rather than added as
            // null.
            if (pr == null)
                continue;

            // The time comes from the favorite entry, not from the product, so each bean shows
            // when it was saved.
            pr.collectTime = p.getString("addtime");
            dataSource.add(pr);
        }

        return dataSource;

    }

    public static class Tab {

        public String key;
        public String name;

    }
}
