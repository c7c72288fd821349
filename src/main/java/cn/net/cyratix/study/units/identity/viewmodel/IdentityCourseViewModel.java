/*
 * Loads the identity page's two titles and its identity products from the Pdu.dp key-value store,
 * then publishes itself as the shared instance. load fills title, buyTitle and identitys, with
 * identitys sorted by indexid. getCurrentIndex maps a product number to its position in that
 * sorted list. getSourse builds a separate list from per-key product entries. getInstance returns
 * null until load has run once, and after that it returns the most recently loaded object.
 */
package cn.net.cyratix.study.units.identity.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdentityCourseViewModel extends ApiStructure{

    public String title;
    public String buyTitle;
    public List<ProductBean> identitys;

    public static IdentityCourseViewModel getInstance() {
        return instance;
    }

    private static IdentityCourseViewModel instance;

    @Override
    public void load() {
        title=Pdu.dp.get("u.identity.topbar.title");
        buyTitle=Pdu.dp.get("u.identity.buy.topbar.title");
        // The list is rebuilt on every load, so products from an earlier call are never kept. It
        // stays empty when "p.product" is empty or "{}".
        identitys=new ArrayList<>();
        String product = Pdu.dp.get("p.product");
        if (!TextUtils.isEmpty(product) && !TextUtils.equals("{}", product)) {
            // Each map value is itself a JSON string for one product. LinkedHashMap keeps the key
            // order, but the sort below decides the final order.
            Map<String, String> maps = JSON.parseObject(product, new TypeReference<LinkedHashMap<String, String>>() {});
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                ProductBean bean = JSON.parseObject(entry.getValue(), ProductBean.class);
                if (bean.isTypeTrue("identity")){
                    identitys.add(bean);
                }
            }
            // Sorts ascending by indexid, so indexids 3, 1, 2 end up as 1, 2, 3. Collections.sort
            // is stable, so products with equal indexids keep their map order.
            Collections.sort(identitys, (bean1, bean2) -> Integer.compare(bean1.indexid, bean2.indexid));
        }
        Log.e("ok","identitys: "+identitys);
        // Assigned last, so getInstance only hands out an object whose fields are already filled.
        instance = this;
    }

    public int getCurrentIndex(String pid) {
        // Returns 0 for an empty pid, an empty or null list, and also when no product matches. A
        // result of 0 can therefore mean either the first item or no match.
        if (TextUtils.isEmpty(pid)||identitys==null||identitys.size()<=0) return 0;
        for (int i = 0; i < identitys.size(); i++) {
            if (identitys.get(i).no.equals(pid)) {
                return i;
            }
        }
        return 0;
    }

    public List<ProductBean> getSourse(List<String>keys){
        List<ProductBean> courses=new ArrayList<>();
        List<ProductBean> productBeans=new ArrayList<>();
        // Each key is read as "p.product.<key>", and entries that come back null are skipped. The
        // result keeps the order of the keys and holds only beans whose canShow is true.
        for (String key : keys) {
            ProductBean courseBean= JsonUtil.toJSONObject(Pdu.dp.get("p.product."+key), ProductBean.class);
            if (courseBean!=null)productBeans.add(courseBean);
        }
        if (productBeans.size()<=0)return courses;
        for (ProductBean courseBean : productBeans) {
            if (courseBean.canShow())courses.add(courseBean);
        }
        return courses;
    }
}
