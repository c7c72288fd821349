// The project's stand-in for the app's backend: start-up packs, unit data, sign-in, registration, SMS codes, log-out.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

class Portal {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    static void register(StubServer s) {
        s.actions.put("startup/init", Portal::all);
        s.actions.put("startup_first", Portal::all);
        s.actions.put("portal/login", Portal::login);
        s.actions.put("portal/user_wx", Portal::wechat);
        s.actions.put("portal/tourist", Portal::tourist);
        s.actions.put("portal/sendCode", Portal::sendCode);
        s.actions.put("portal/register", Portal::signUp);
        s.actions.put("portal/resetPassword", Portal::resetPassword);
        s.actions.put("settings/loginOut", Portal::logout);
    }

    /** Every pool the app needs: config, unit data, public data and the signed-in user; cmd = next page. */
    static void all(Call c) {
        StubServer s = c.srv;
        c.pack("c.dpstatus.updated", String.valueOf(System.currentTimeMillis() / 1000));
        c.pack("c.api.baseurl", s.baseUrl());
        for (Map.Entry<String, Object> e : s.config.entrySet()) c.pack("c." + e.getKey(), e.getValue());
        for (Map.Entry<String, Object> e : s.units.entrySet()) c.pack("u." + e.getKey(), e.getValue());
        for (Map.Entry<String, Object> e : s.pub.entrySet()) c.pack("p." + e.getKey(), e.getValue());
        c.pack("p.home_block.news", Content.latestNews(s));
        c.pack("p.user", c.user == null ? new JSONObject() : s.userPack(c.user));
        c.cmd(c.user == null ? "openUnit://portal" : s.mainCmd());
    }

    /** A bare unit key: that unit's data, as a pack, as rt.d.data and at the top level of the answer. */
    static void unit(Call c) {
        Object data = c.srv.units.get(c.action);
        c.pack("u." + c.action, data);
        c.d.put("data", data);
        if (data instanceof JSONObject) c.top.putAll((JSONObject) data);
    }

    private static void signIn(Call c, JSONObject u) {
        c.srv.sessions.put(c.client, u.getJSONObject("profile").getString("id"));
        c.user = u;
        c.pack("p.user", c.srv.userPack(u));
        c.cmd(c.srv.mainCmd());
    }

    static void login(Call c) {
        JSONObject u = c.srv.findUser("mobile", c.str("mobile"));
        if (u == null || !c.str("password").equals(u.getString("password"))) {
            c.fail("手机号或密码错误");
            return;
        }
        signIn(c, u);
        c.msg("登录成功");
    }

    static void wechat(Call c) {
        String openid = c.str("openid");
        if (openid.isEmpty()) {
            c.fail("微信授权失败");
            return;
        }
        JSONObject u = c.srv.findUser("openid", openid);
        if (u == null) {
            u = c.srv.newUser();
            u.put("openid", openid);
            JSONObject p = u.getJSONObject("profile");
            p.put("nickname", c.str("nickname").isEmpty() ? "微信用户" : c.str("nickname"));
            p.put("icon", c.str("portrait"));
        }
        signIn(c, u);
    }

    static void tourist(Call c) {
        JSONObject u = c.user;
        if (u == null || !"1".equals(u.getJSONObject("profile").getString("tourist"))) {
            u = c.srv.newUser();
            u.getJSONObject("profile").put("tourist", "1");
            u.getJSONObject("profile").put("nickname", "游客" + u.getJSONObject("profile").getString("id"));
        }
        signIn(c, u);
    }

    private static boolean validMobile(Call c, String mobile) {
        if (!mobile.matches("1\\d{10}")) c.fail("请输入正确的手机号");
        return c.ok;
    }

    static void sendCode(Call c) {
        String mobile = c.str("mobile"), type = c.str("type");
        if (!validMobile(c, mobile)) return;
        boolean known = c.srv.findUser("mobile", mobile) != null;
        if ("register".equals(type) && known) c.fail("该手机号已注册");
        else if ("reset".equals(type) && !known) c.fail("该手机号未注册");
        else if (!"register".equals(type) && !"reset".equals(type)) c.fail("未知的验证码类型");
        if (!c.ok) return;
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.srv.codes.put(type + ":" + mobile, code + ":" + (System.currentTimeMillis() + CODE_LIFE_MS));
        // This stub sends no text message; it only writes the code to the server log, whereas the
        // real backend would deliver it to the phone by SMS.
        StubServer.log("SMS code for " + mobile + " (" + type + "): " + code);
        c.msg("验证码已发送");
    }

    /** Checks and uses up the code last sent to this mobile for this purpose. */
    private static boolean checkCode(Call c, String type, String mobile) {
        String sent = c.srv.codes.get(type + ":" + mobile);
        String[] parts = sent == null ? new String[]{"", "0"} : sent.split(":");
        if (c.str("code").isEmpty() || !parts[0].equals(c.str("code")) || Long.parseLong(parts[1]) < System.currentTimeMillis()) {
            c.fail("验证码错误或已过期");
            return false;
        }
        c.srv.codes.remove(type + ":" + mobile);
        return true;
    }

    private static boolean validPassword(Call c) {
        if (c.str("password").length() < 6) c.fail("密码至少6位");
        return c.ok;
    }

    static void signUp(Call c) {
        String mobile = c.str("mobile");
        if (!validMobile(c, mobile) || !validPassword(c)) return;
        if (c.srv.findUser("mobile", mobile) != null) {
            c.fail("该手机号已注册");
            return;
        }
        if (!checkCode(c, "register", mobile)) return;
        JSONObject u = c.srv.newUser();
        u.put("password", c.str("password"));
        u.getJSONObject("profile").put("mobile", mobile);
        u.getJSONObject("profile").put("nickname", "学员" + mobile.substring(7));
        signIn(c, u);
        c.msg("注册成功");
    }

    static void resetPassword(Call c) {
        String mobile = c.str("mobile");
        if (!validMobile(c, mobile) || !validPassword(c)) return;
        JSONObject u = c.srv.findUser("mobile", mobile);
        if (u == null) {
            c.fail("该手机号未注册");
            return;
        }
        if (!checkCode(c, "reset", mobile)) return;
        u.put("password", c.str("password"));
        c.msg("密码已重置，请重新登录");
    }

    static void logout(Call c) {
        c.srv.sessions.remove(c.client);
        c.user = null;
        c.pack("p.user", new JSONObject());
        c.cmd("openUnit://portal");
    }
}
