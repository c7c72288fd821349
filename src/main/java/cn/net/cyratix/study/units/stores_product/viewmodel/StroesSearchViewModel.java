/*
 * Supplies the search page with labels and hot keywords from configuration, a search history of up
 * to ten keywords kept in shared preferences, and a product search over every store entry. The
 * history key is built from the current user's profile id in the constructor. load fills the
 * history list that addHistory and clearHistory work on, and publishes this object as the instance
 * that getInstance returns.
 */
package cn.net.cyratix.study.units.stores_product.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StroesSearchViewModel extends ApiStructure {

    private SharedPreferencesHelper preferencesHelper;
    /**
     * Static and shared by all instances; the constructor sets it from the profile id.
     */
    private static String KEY = "";
    private static StroesSearchViewModel instance;

    public String title;

    public String hot;
    public String history;

    public List<String> hot_keywords;
    public List<String> history_keywords;

    public StroesSearchViewModel(Context context) {
        KEY = "history" + "_" + Pdu.dp.get("p.user.profile.id");
        this.preferencesHelper = new SharedPreferencesHelper(context);
    }

    public static StroesSearchViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.stores_product.page_search.topbar.title");

        this.hot = Pdu.dp.get("u.stores_product.page_search.main.hot.label");

        this.history = Pdu.dp.get("u.stores_product.page_search.main.history.label");

        hot_keywords = JSON.parseArray(Pdu.dp.get("c.other.stores_keywords"),String.class);
        // A missing or empty config list falls back to five built-in keywords.
        if (hot_keywords == null || hot_keywords.size() <= 0) {
            hot_keywords = new ArrayList<>();
            hot_keywords.add("教育");
            hot_keywords.add("人教版英语下册");
            hot_keywords.add("傲慢与妒忌");
            hot_keywords.add("高正教师");
            hot_keywords.add("超级图书");
        }
        // A missing preference reads as "[]", which gives an empty history.
        history_keywords = JSON.parseArray(preferencesHelper.getSharedPreference(KEY, "[]").toString(),String.class);
        instance = this;
    }

    public void addHistory(String text) {
        if (history_keywords == null) {
            history_keywords = new ArrayList<>();
        }
        // A repeated keyword is ignored and keeps its old position.
        if (history_keywords.contains(text)) {
            return;
        }

        history_keywords.add(text);
        // Caps the list at ten by dropping the oldest entry: an eleventh keyword makes the size
        // 11, and removing index 0 leaves 10.
        if (history_keywords.size() > 10) {
            history_keywords.remove(0);
        }

        preferencesHelper.put(KEY, JSON.toJSONString(history_keywords));
    }

    public void clearHistory() {
        preferencesHelper.remove(KEY);
        history_keywords.clear();
    }

    /**
     * 获取搜索结果
     */
    public List<ProductBean> getSearchResult(String text){
        // Keeps products of type "physicalgoods" or "package" whose name contains the text as a
        // case-sensitive substring, so an empty text matches every such product. A missing product
        // map gives an empty list.
        List<ProductBean> productBeans=new ArrayList<>();
        List<ProductBean> datas = new ArrayList<>();
        JSONObject map = Pdu.dp.getJsonObject("p.product");
        if (map == null) {
            return productBeans;
        }
        for(Map.Entry<String,Object> stringObjectEntry:map.entrySet()){
            Object object= stringObjectEntry.getValue();
            ProductBean bean=JSON.parseObject(object.toString(),ProductBean.class);
            datas.add(bean);
        }
        for (int i=0;i<datas.size();i++){
            if ((TextUtils.equals(datas.get(i).type,"physicalgoods")||
                    TextUtils.equals(datas.get(i).type,"package"))
                    &&datas.get(i).name.contains(text)){
                productBeans.add(datas.get(i));
            }
        }

        return productBeans;

    }
}
