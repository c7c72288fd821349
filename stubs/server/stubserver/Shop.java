// The project's stand-in for the app's backend: the shop's extra goods (a package) and product recommendations.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Shop {
    static void register(StubServer s) throws java.io.IOException {
        JSONObject data = s.load("shop"), products = s.pub.getJSONObject("product");
        JSONArray stores = s.pub.getJSONArray("stores");
        for (String no : data.getJSONObject("product").keySet()) {
            products.put(no, data.getJSONObject("product").get(no));
            for (int i = 0; i < stores.size(); i++)
                if (stores.getJSONObject(i).getString("id").equals(data.getString("store"))) stores.getJSONObject(i).getJSONArray("child").add(no);
        }
        s.actions.put("stores_product/recommendInfo", Shop::recommend);
    }

    /** The other goods of the product's shop category (st_id, else every category holding it), most recommended first. */
    static void recommend(Call c) {
        String no = c.str("no"), st = c.str("st_id");
        JSONObject products = c.srv.pub.getJSONObject("product");
        JSONArray out = new JSONArray();
        for (Object o : c.srv.pub.getJSONArray("stores")) {
            JSONObject store = (JSONObject) o;
            JSONArray child = store.getJSONArray("child");
            if (st.isEmpty() ? !child.contains(no) : !st.equals(store.getString("id"))) continue;
            for (Object n : child) if (!n.equals(no) && products.containsKey(n) && !out.contains(products.get(n))) out.add(products.get(n));
        }
        out.sort((a, b) -> ((JSONObject) b).getIntValue("recommend") - ((JSONObject) a).getIntValue("recommend"));
        c.d.put("data", out);
    }
}
