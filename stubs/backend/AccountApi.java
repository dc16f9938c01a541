/*
 * Part of the backend stand-in (see BackendServer): the account calls (nickname/logo, settings and
 * bound third-party logins, change mobile, change password, bind mobile), the promotion detail list
 * and the diamond-service payment order. State per user: "thirdBinds" [{id, logintype, thirdinfo,
 * thirdName}], "promotions" (list rows, with "goodsId" naming the goods page), "payOrders" (unpaid orders).
 * The two-step changes remember the verified first step per session here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.ok;
import static backend.BackendServer.status;
import static backend.BackendServer.str;

public class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Diamond service price in fen: per year (unit Y) and per month (unit M). */
    private static final long PRICE_YEAR = 300000;
    private static final long PRICE_MONTH = 25000;

    private final BackendServer server;
    /** Which first step ("phone" or "pwd") each session has passed. */
    private final Map<BackendServer.Session, String> verified = Collections.synchronizedMap(new WeakHashMap<>());

    private AccountApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        AccountApi api = new AccountApi(server);
        server.route("mobile/dealer/edit/name", api::editName);
        server.route("mobile/dealer/loginlist", api::loginList);
        server.route("mobile/dealer/dl", api::unbind);
        server.route("mobile/dealer/bind", req -> {
            JsonObject wrong = bindThird(server, req.session.user, req.p("openid"), req.p("typelogin"), req.p("accessToken"));
            return wrong != null ? wrong : ok();
        });
        server.route("mobile/dealer/phone", req -> api.verifyStep(req, "phone"));
        server.route("mobile/dealer/edit/phone", api::changeMobile);
        server.route("mobile/dealer/cpcode", req -> api.verifyStep(req, "pwd"));
        server.route("mobile/dealer/findup", api::changePassword);
        server.route("mobile/dealer/bindmobile", api::bindMobile);
        server.route("mobile/dealer/pop/list", api::promotions);
        server.route("mobile/dealer/shop/upgradePay", api::upgradePay);
    }

    static boolean goodPassword(String pw) {
        return pw.matches("[A-Za-z0-9]{6,}") && pw.matches(".*[A-Za-z].*") && pw.matches(".*[0-9].*");
    }

    /** The user bound to this third-party identity, or null. */
    static JsonObject userByThird(BackendServer server, String type, String openid) {
        for (JsonElement u : server.users()) {
            for (JsonElement b : FinanceApi.list(u.getAsJsonObject(), "thirdBinds")) {
                if (type.equals(str(b.getAsJsonObject(), "logintype")) && openid.equals(str(b.getAsJsonObject(), "thirdinfo"))) {
                    return u.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Checks a third-party identity can be bound to the user: null when it can, else the answer. */
    static JsonObject checkThird(BackendServer server, JsonObject user, String openid, String type, String accessToken) {
        if (!type.matches("1[123]") || openid.isEmpty() || accessToken.isEmpty()) {
            return status("10700", "第三方授权信息有误");
        }
        JsonObject owner = userByThird(server, type, openid);
        if (owner != null && owner != user) {
            return status("10701", "该第三方账号已绑定其他用户");
        }
        if (user != null) {
            for (JsonElement b : FinanceApi.list(user, "thirdBinds")) {
                if (type.equals(str(b.getAsJsonObject(), "logintype"))) {
                    return status("10702", "已绑定同类第三方账号");
                }
            }
        }
        return null;
    }

    /** Binds a third-party identity to the user: null when bound, else the answer. */
    static JsonObject bindThird(BackendServer server, JsonObject user, String openid, String type, String accessToken) {
        JsonObject wrong = checkThird(server, user, openid, type, accessToken);
        if (wrong != null) {
            return wrong;
        }
        String[] names = {"QQ用户", "微信用户", "微博用户"};
        JsonObject bind = new JsonObject();
        bind.addProperty("id", "T" + Long.toHexString(RANDOM.nextLong() & 0xffffffL));
        bind.addProperty("logintype", type);
        bind.addProperty("thirdinfo", openid);
        bind.addProperty("thirdName", names[type.charAt(1) - '1'] + openid.substring(Math.max(0, openid.length() - 4)));
        FinanceApi.list(user, "thirdBinds").add(bind);
        return null;
    }

    private Object editName(BackendServer.Req req) {
        JsonObject me = req.session.user;
        if (req.p("nname").trim().isEmpty()) {
            return status("10601", "昵称不能为空");
        }
        me.addProperty("nickname", req.p("nname").trim());
        me.addProperty("logo", req.p("logo"));
        return ok();
    }

    private Object loginList(BackendServer.Req req) {
        JsonObject me = req.session.user;
        JsonObject o = ok();
        o.add("aaData", FinanceApi.list(me, "thirdBinds"));
        o.add("user", server.userAnswer(req, me).get("userbean"));
        return o;
    }

    private Object unbind(BackendServer.Req req) {
        JsonArray binds = FinanceApi.list(req.session.user, "thirdBinds");
        for (int i = 0; i < binds.size(); i++) {
            if (req.p("id").equals(str(binds.get(i).getAsJsonObject(), "id"))) {
                if (binds.size() == 1 && str(req.session.user, "mobile").isEmpty()) {
                    return status("10703", "请先绑定手机号再解绑");
                }
                binds.remove(i);
                return ok();
            }
        }
        return status("10704", "未找到该绑定");
    }

    /** First step of a change: the SMS code sent to the user's own mobile. */
    private Object verifyStep(BackendServer.Req req, String step) {
        JsonObject wrong = server.checkSms(req, str(req.session.user, "mobile"));
        if (wrong != null) {
            return wrong;
        }
        verified.put(req.session, step);
        return ok();
    }

    private Object changeMobile(BackendServer.Req req) {
        JsonObject me = req.session.user;
        if (!"phone".equals(verified.get(req.session))) {
            return status("10705", "请先验证原手机号");
        }
        String mobile = req.p("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return status("10013", "手机号格式错误");
        }
        if (server.userByMobile(mobile) != null) {
            return status("10010", "该手机号已注册");
        }
        JsonObject wrong = server.checkSms(req, mobile);
        if (wrong != null) {
            return wrong;
        }
        if (str(me, "username").equals(str(me, "mobile"))) {
            me.addProperty("username", mobile);
        }
        me.addProperty("mobile", mobile);
        verified.remove(req.session);
        return ok();
    }

    private Object changePassword(BackendServer.Req req) {
        if (!"pwd".equals(verified.get(req.session))) {
            return status("10706", "请先验证手机号");
        }
        if (!goodPassword(req.p("password"))) {
            return status("10707", "密码需为6位以上字母和数字组合");
        }
        req.session.user.addProperty("password", req.p("password"));
        verified.remove(req.session);
        return ok();
    }

    private Object bindMobile(BackendServer.Req req) {
        JsonObject me = req.session.user;
        String mobile = req.p("mobile");
        if (!str(me, "mobile").isEmpty()) {
            return status("10708", "已绑定手机号");
        }
        if (!mobile.matches("1\\d{10}")) {
            return status("10013", "手机号格式错误");
        }
        if (server.userByMobile(mobile) != null) {
            return status("10010", "该手机号已注册");
        }
        JsonObject wrong = server.checkSms(req, mobile);
        if (wrong != null) {
            return wrong;
        }
        me.addProperty("mobile", mobile);
        return ok();
    }

    private Object promotions(BackendServer.Req req) {
        String status = req.p("status").isEmpty() ? "-1" : req.p("status");
        JsonArray rows = new JsonArray();
        for (JsonElement p : FinanceApi.list(req.session.user, "promotions")) {
            JsonObject o = p.getAsJsonObject();
            if ("-1".equals(status) || status.equals(str(o, "orderStatus"))) {
                JsonObject row = new JsonObject();
                row.addProperty("url", server.url() + "goods/" + str(o, "goodsId"));
                for (String key : new String[] {"produceName", "orderStatus", "createTime", "commission", "pay", "estimate",
                        "settlementPrice", "income", "settlementNum", "settlementTime", "cover"}) {
                    row.addProperty(key, str(o, key));
                }
                rows.add(row);
            }
        }
        return FinanceApi.listAnswer(FinanceApi.page(rows, req));
    }

    private Object upgradePay(BackendServer.Req req) {
        JsonObject me = req.session.user;
        if (str(me, "shopId").isEmpty()) {
            return status("10901", "请先开通店铺");
        }
        long count;
        try {
            count = Long.parseLong(req.p("num"));
        } catch (NumberFormatException e) {
            return status("10902", "购买数量有误");
        }
        long price = "Y".equals(req.p("unit")) ? PRICE_YEAR : "M".equals(req.p("unit")) ? PRICE_MONTH : 0;
        if (price == 0 || count < 1 || count > 99) {
            return status("10902", "购买数量有误");
        }
        String subject = "1".equals(str(me, "vip")) ? "钻石会员续费" : "钻石会员升级";
        JsonObject o = ok();
        o.addProperty("content", FinanceApi.alipayOrder(server, me, subject, price * count));
        return o;
    }
}
