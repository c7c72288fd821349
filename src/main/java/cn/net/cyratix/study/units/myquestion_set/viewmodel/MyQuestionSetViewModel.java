/*
 * Fills the title of the question-set page and the user's list of owned question sets. Each entry
 * in the JSON array returned for "p.user.virtual_goods.question_set" gives a product key and an
 * expiry. The product JSON for that key becomes a ProductBean, whose expiry is overwritten with
 * the entry's value.
 */
package cn.net.cyratix.study.units.myquestion_set.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionSetViewModel extends ApiStructure {
    /**主页标题*/
    public String title;
    public List<ProductBean> myQuestion;

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.myquestion_set.topbar.title");
        // The list is reset on each load, so repeated loads do not pile up duplicates. A missing
        // array leaves it empty.
        myQuestion = new ArrayList<>();
        List<Virtual> virtuals = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.question_set"), Virtual.class);
        if (virtuals != null) {
            for (Virtual virtual : virtuals) {
                ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + virtual.key), ProductBean.class);
                // Entries whose product cannot be parsed are skipped without error.
                if (productBean != null) {
                    productBean.expiry = virtual.expiry;
                    myQuestion.add(productBean);
                }
            }
        }
    }
    /**
     * Holds the key and expiry of each array entry.
     */
    private static class Virtual {
        public String key;
        public String expiry;
    }
}
