/*
 * Part of the backend stand-in (see BackendServer): the third-party logins. CLOGIN logs in the user
 * a QQ/WeChat/Weibo identity is bound to; THREELOGINT binds it to an existing account by password;
 * THREEREGT registers a new account (SMS-checked mobile) bound to it. Each answers the same user
 * object as the password login and sets the session user.
 */
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.status;
import static backend.BackendServer.str;

public class LoginApi {

    public static void register(BackendServer server) {
        server.publicRoute("mobile/dealer/clogin", req -> {
            String type = req.p("loginType");
            if (!type.matches("1[123]") || req.p("openid").isEmpty() || req.p("accessToken").isEmpty()) {
                return status("10700", "第三方授权信息有误");
            }
            JsonObject user = AccountApi.userByThird(server, type, req.p("openid"));
            if (user == null) {
                return status("10709", "该第三方账号未绑定");
            }
            return answer(server, req, user);
        });
        server.publicRoute("mobile/dealer/logint", req -> {
            JsonObject user = server.userByMobile(req.p("username"));
            if (user == null) {
                return status("100101", "该账户名不存在");
            }
            if (!str(user, "password").equals(req.p("password"))) {
                return status("10100", "密码输入错误");
            }
            if (!str(user, "closedReason").isEmpty()) {
                return answer(server, req, user);
            }
            JsonObject wrong = AccountApi.bindThird(server, user, req.p("openid"), req.p("typelogin"), req.p("accessToken"));
            return wrong != null ? wrong : answer(server, req, user);
        });
        server.publicRoute("mobile/dealer/regt", req -> {
            String mobile = req.p("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return status("10013", "手机号格式错误");
            }
            if (server.userByMobile(mobile) != null) {
                return status("10010", "该手机号已注册");
            }
            JsonObject wrong = AccountApi.checkThird(server, null, req.p("openid"), req.p("typelogin"), req.p("accessToken"));
            if (wrong == null) {
                wrong = server.checkSms(req, mobile);
            }
            if (wrong != null) {
                return wrong;
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(1000 + server.users().size()));
            user.addProperty("username", mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("password", req.p("password"));
            user.addProperty("logo", req.p("logo"));
            user.addProperty("usertype", "1");
            server.users().add(user);
            AccountApi.bindThird(server, user, req.p("openid"), req.p("typelogin"), req.p("accessToken"));
            return server.userAnswer(req, user);
        });
    }

    /** The login answer, or "600" with the reason when the user's shop is closed. */
    private static Object answer(BackendServer server, BackendServer.Req req, JsonObject user) {
        if (!str(user, "closedReason").isEmpty()) {
            req.session.user = null;
            return status("600", str(user, "closedReason"));
        }
        return server.userAnswer(req, user);
    }
}
