// The project's stand-in for the app's backend: course lessons (with the share watched), obtaining products (free, share,
// member) with an expiry as users read it ("永久有效" or the day it ends), coupons to receive, favourites.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

class Course {
    static final String FOREVER = "永久有效";
    static JSONObject coupons;

    static void register(StubServer s) throws java.io.IOException {
        JSONObject data = s.load("course"), products = s.pub.getJSONObject("product");
        JSONObject defaults = s.load("catalog").getJSONObject("product_defaults");
        for (Map.Entry<String, Object> e : data.getJSONObject("product").entrySet()) {
            JSONObject p = products.getJSONObject(e.getKey());
            if (p == null) {
                products.put(e.getKey(), p = JSON.parseObject(defaults.toJSONString()));
                p.put("title", ((JSONObject) e.getValue()).get("name"));
            }
            p.putAll((JSONObject) e.getValue());
        }
        for (Map.Entry<String, Object> e : data.getJSONObject("source").entrySet()) products.getJSONObject(e.getKey()).put("source", e.getValue());
        coupons = data.getJSONObject("coupon");
        s.actions.put("course/sourceList", Course::sourceList);
        s.actions.put("course/addVirtual", c -> obtain(c, "free"));
        s.actions.put("share/unlock", c -> obtain(c, "share"));
        s.actions.put("course/addVirtualIdentity", c -> obtain(c, "identity"));
        s.actions.put("coupon/canGetCoupon", Course::canGetCoupon);
        s.actions.put("coupon/getCoupon", Course::getCoupon);
    }

    static JSONObject product(Call c, String no) {
        JSONObject p = c.srv.pub.getJSONObject("product").getJSONObject(no);
        if (p == null) c.fail("商品不存在");
        return p;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** An expiry as the user reads it: the day it ends (yyyy-MM-dd), from unix seconds. */
    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** Unix seconds when an expiry ("永久有效" or the day it ends) ends; 0 when there is none. */
    static long end(String expiry) {
        if (FOREVER.equals(expiry)) return Long.MAX_VALUE;
        Date d = new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(expiry), new ParsePosition(0));
        return d == null ? 0 : d.getTime() / 1000;
    }

    /** The user's entry {key, expiry} for a product, if held and not expired. */
    static JSONObject owned(JSONObject user, String type, String no) {
        JSONArray list = user.getJSONObject("virtual_goods").getJSONArray(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject g = list.getJSONObject(i);
            if (no.equals(g.getString("key")) && end(g.getString("expiry")) > now()) return g;
        }
        return null;
    }

    /** Gives the product to the user for the period of the case (a renewal extends it), packs the user's goods. */
    static void grant(Call c, JSONObject user, JSONObject p, JSONObject kase) {
        JSONObject goods = user.getJSONObject("virtual_goods");
        JSONArray list = goods.getJSONArray(p.getString("type"));
        if (list == null) goods.put(p.getString("type"), list = new JSONArray());
        JSONObject g = null;
        for (int i = 0; i < list.size(); i++) if (p.getString("no").equals(list.getJSONObject(i).getString("key"))) g = list.getJSONObject(i);
        if (g == null) list.add(g = new JSONObject(true));
        g.put("key", p.getString("no"));
        JSONObject period = kase == null ? null : kase.getJSONObject("period");
        String type = period == null ? "forever" : period.getString("type");
        if ("forever".equals(type) || FOREVER.equals(g.getString("expiry"))) g.put("expiry", FOREVER);
        else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Math.max(end(g.getString("expiry")), now()) * 1000);
            cal.add("year".equals(type) ? Calendar.YEAR : "month".equals(type) ? Calendar.MONTH : Calendar.DATE, period.getIntValue("value"));
            g.put("expiry", date(cal.getTimeInMillis() / 1000));
        }
        c.pack("p.user.virtual_goods", goods);
    }

    /** Lessons of a course; each says whether it can be downloaded only for owners, and how much of it the user watched. */
    static void sourceList(Call c) {
        JSONObject p = product(c, c.str("no"));
        if (p == null) return;
        boolean own = c.user != null && owned(c.user, p.getString("type"), p.getString("no")) != null;
        JSONArray list = JSON.parseArray(JSON.toJSONString(p.getJSONArray("source")));
        JSONObject seen = c.user == null ? new JSONObject() : Study.looks(c.user);
        for (int i = 0; i < list.size(); i++) {
            JSONObject l = list.getJSONObject(i);
            if (!own) l.put("download", 0);
            l.put("progress", watched(seen.getIntValue(l.getString("no")), l.getString("time")) + "%");
        }
        c.d.put("data", list);
    }

    /** The share in percent that a stored position (seconds) is of a lesson's length (time "mm:ss"); 0 for other times. */
    static int watched(int position, String time) {
        if (time == null || !time.matches("\\d+(:\\d+)+")) return 0;
        int length = 0;
        for (String part : time.split(":")) length = length * 60 + Integer.parseInt(part);
        return length == 0 ? 0 : Math.min(100, position * 100 / length);
    }

    /** Free, share-unlock and member products are obtained without paying, each only by its own way. */
    static void obtain(Call c, String way) {
        if (!c.needUser()) return;
        JSONObject p = product(c, c.str("no"));
        if (p == null) return;
        if (!way.equals(p.getString("usability"))) {
            c.fail("该商品不能以此方式获取");
            return;
        }
        JSONObject member = way.equals("identity") ? owned(c.user, "identity", p.getString("associated_no")) : null;
        if (way.equals("identity") && member == null) {
            c.fail("请先开通" + p.getString("associated_name") + "会员");
            return;
        }
        JSONArray cases = p.getJSONArray("case_list");
        grant(c, c.user, p, cases == null || cases.isEmpty() ? null : cases.getJSONObject(0));
        if (member != null) owned(c.user, p.getString("type"), p.getString("no")).put("expiry", member.getString("expiry"));
        c.msg("领取成功");
    }

    /** A coupon can be received while its campaign runs and stock is left. */
    static boolean receivable(JSONObject cp) {
        return cp != null && cp.getLongValue("end") > now() && cp.getIntValue("stock") > 0;
    }

    static void canGetCoupon(Call c) {
        JSONArray out = new JSONArray(), nos = c.in.getJSONArray("coupons");
        for (int i = 0; nos != null && i < nos.size(); i++) {
            JSONObject cp = coupons.getJSONObject(nos.getString(i));
            if (receivable(cp)) out.add(cp);
        }
        c.d.put("data", out);
    }

    static void getCoupon(Call c) {
        if (!c.needUser()) return;
        JSONObject p = product(c, c.str("p_no")), cp = coupons.getJSONObject(c.str("no"));
        if (p == null) return;
        JSONArray mine = c.user.getJSONArray("coupon");
        for (int i = 0; i < mine.size(); i++) {
            JSONObject m = mine.getJSONObject(i);
            if (c.str("no").equals(m.getString("no")) && "get".equals(m.getString("source_type")) && c.str("p_no").equals(m.getString("source_reference_no"))) c.fail("已领取过该优惠券");
        }
        if (c.ok && (!p.getJSONArray("coupons").contains(c.str("no")) || !receivable(cp))) c.fail("优惠券不可领取");
        if (!c.ok) return;
        cp.put("stock", cp.getIntValue("stock") - 1);
        JSONObject m = JSON.parseObject(cp.toJSONString());
        m.remove("stock");
        m.remove("end");
        long from = now();
        m.put("id", String.valueOf(c.srv.nextId++));
        m.put("c_no", m.getString("no"));
        m.put("starttime", String.valueOf(from));
        m.put("pd_from", String.valueOf(from));
        m.put("pd_to", String.valueOf(from + 86400L * m.getIntValue("period_value")));
        m.put("used", "0");
        m.put("source_type", "get");
        m.put("source_reference_no", c.str("p_no"));
        mine.add(m);
        packCoupons(c, c.user);
        c.msg("领取成功");
    }

    /** The user's coupons and, in the profile, how many are unused and unexpired. */
    static void packCoupons(Call c, JSONObject user) {
        JSONArray mine = user.getJSONArray("coupon");
        int n = 0;
        for (int i = 0; i < mine.size(); i++) {
            JSONObject m = mine.getJSONObject(i);
            if ("0".equals(m.getString("used")) && m.getLongValue("pd_to") > now()) n++;
        }
        user.getJSONObject("profile").put("coupon", String.valueOf(n));
        c.pack("p.user.coupon", mine);
        c.pack("p.user.profile", user.getJSONObject("profile"));
    }
}
