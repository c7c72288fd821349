/*
 * Fills title and categories from values returned by Pdu.dp.get, parsing the tag value as a JSON
 * array of Category with fastjson, then publishes the loaded object as the static instance.
 */
package cn.net.cyratix.study.units.news.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class NewsViewModel extends ApiStructure {
    private static NewsViewModel instance;

    public static NewsViewModel getInstance(){
        return instance;
    }

    public String title;
    public List<Category> categories;


    @Override
    public void load() {
        title = Pdu.dp.get("u.news.topbar.title");
        categories = JSON.parseArray( Pdu.dp.get("p.news_tag"), Category.class);
        // Set only after both fields are filled, so if parseArray throws, instance keeps its
        // earlier value and getInstance may still return null.
        instance = this;
    }

    public static class Category implements Serializable {
        public String id;
        public String name;

    }
}
