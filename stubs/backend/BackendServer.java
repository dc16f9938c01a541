/*
 * STAND-IN for the supplier app's backend server (AppConfig.URL), which can't be had here.
 * A small working replacement on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on the port
 * given by the system property "shellbay.port" (default 8089). State lives in memory, seeded from
 * stubs/backend/seed.json; answers are computed from the request and that state. It sets a session
 * cookie at login, answers status "700" where a call needs a session and has none, serves PNG image
 * codes tied to the session, and stands in for the SMS gateway: each SMS code is printed here.
 * Start on its own: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendServer {

    /** One request: its form/query params, uploaded files and session. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** Every uploaded file in the order sent (several parts may share one name). */
        public final java.util.List<byte[]> fileList = new java.util.ArrayList<>();
        /** The called path, without the leading slash. */
        public String path;
        public Session session;
        public String newCookie;

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A client session, keyed by the SBSESSION cookie. */
    public static class Session {
        public JsonObject user;
        public String imageCode;
        public final Map<String, String> smsCodes = new HashMap<>();
    }

    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final JsonObject state;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> sessionRoutes = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private HttpServer http;
    private String base;
    /** The last SMS code sent, per mobile: what the SMS gateway would deliver to that phone. */
    public final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    /** The code drawn in the last image code served: what a person reads off the picture. */
    public volatile String lastImageCode;

    public BackendServer(JsonObject state) {
        this.state = state;
        publicRoute("imagecode", this::imageCode);
        publicRoute("mobile/dealer/code", this::phoneCode);
        publicRoute("mobile/dealer/login", this::login);
        publicRoute("mobile/dealer/logout", req -> {
            req.session.user = null;
            return ok();
        });
        publicRoute("mobile/dealer/register", this::register);
        publicRoute("mobile/dealer/findpassword", this::findPassword);
        route("upload/avatar", this::upload);
        route("mobile/dealer/shop/name", this::shopName);
        route("mobile/supplier/home", this::home);
        FinanceApi.register(this);
        ShopApi.register(this);
        AccountApi.register(this);
        LoginApi.register(this);
        OrderApi.register(this);
        GoodsApi.register(this);
    }

    public static JsonObject loadSeed() throws IOException {
        File seed = new File(System.getProperty("shellbay.seed", "stubs/backend/seed.json"));
        return JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(loadSeed());
        server.start(Integer.parseInt(System.getProperty("shellbay.port", "8089")));
        System.out.println("backend stand-in listening at " + server.url());
    }

    /** Puts the state back to the seed and forgets every session, upload and SMS code. */
    public void reset() throws IOException {
        JsonObject seed = loadSeed();
        for (String key : new java.util.ArrayList<>(state.keySet())) {
            state.remove(key);
        }
        seed.entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
        sessions.clear();
        uploads.clear();
        smsOutbox.clear();
    }

    /** Forgets every session, as the server does when sessions expire: the next call answers "700". */
    public void dropSessions() {
        sessions.clear();
    }

    /** A route that works without a logged-in session. */
    public void publicRoute(String path, Route route) {
        routes.put(path, route);
    }

    /** A route that answers status "700" when the session has no user. */
    public void route(String path, Route route) {
        sessionRoutes.put(path, route);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to give AppConfig.URL (system property shellbay.url). */
    public String url() {
        return base;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Req req = new Req();
            req.path = path;
            // A route registered as "dir/" answers every "dir/<name>" path.
            String dir = path.substring(0, path.lastIndexOf('/') + 1);
            if (!routes.containsKey(path) && !sessionRoutes.containsKey(path) && (routes.containsKey(dir) || sessionRoutes.containsKey(dir))) {
                path = dir;
            }
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            readBody(ex, req);
            req.session = session(ex, req);
            Object answer;
            if (path.startsWith("files/") && uploads.containsKey(path)) {
                answer = uploads.get(path);
            } else if (routes.containsKey(path)) {
                answer = routes.get(path).handle(req);
            } else if (sessionRoutes.containsKey(path)) {
                // A user whose shop was closed meanwhile gets "600" with the reason on every such call.
                answer = req.session.user == null ? status("700", "登录失效")
                        : !str(req.session.user, "closedReason").isEmpty() ? status("600", str(req.session.user, "closedReason"))
                        : sessionRoutes.get(path).handle(req);
            } else {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (req.newCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", "SBSESSION=" + req.newCookie + "; Path=/");
            }
            if (answer instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", new Gson().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Session session(HttpExchange ex, Req req) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SBSESSION") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        req.newCookie = Long.toHexString(RANDOM.nextLong());
        Session s = new Session();
        sessions.put(req.newCookie, s);
        return s;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (head.contains("filename=")) {
                    req.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                    req.fileList.add(content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    req.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    // ---- answers ----

    public static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("statusMsg", msg);
        return o;
    }

    public static JsonObject ok() {
        return status("1", "成功");
    }

    public JsonArray users() {
        return state.getAsJsonArray("users");
    }

    public JsonObject userByMobile(String mobile) {
        if (mobile.isEmpty()) {
            return null;
        }
        for (JsonElement u : users()) {
            JsonObject o = u.getAsJsonObject();
            if (mobile.equals(o.get("mobile").getAsString()) || mobile.equals(o.get("username").getAsString())) {
                return o;
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public JsonObject userAnswer(Req req, JsonObject user) {
        req.session.user = user;
        JsonObject bean = new JsonObject();
        for (String key : new String[] {"id", "username", "nickname", "logo", "mobile", "usertype", "shopId",
                "supplierApplyId", "supplierId", "supplierApplyStatus", "shopName"}) {
            bean.addProperty(key, str(user, key));
        }
        JsonObject o = ok();
        o.addProperty("vip", str(user, "vip"));
        o.addProperty("nowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.add("userbean", bean);
        return o;
    }

    private Object imageCode(Req req) throws IOException {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        req.session.imageCode = code;
        lastImageCode = code;
        // Each digit is drawn as seven-segment bars, so no font is needed.
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 96, 36);
        g.setColor(new java.awt.Color(0x22, 0x44, 0x88));
        int[][] bars = {{3, 0, 12, 3}, {15, 3, 3, 12}, {15, 18, 3, 12}, {3, 30, 12, 3}, {0, 18, 3, 12}, {0, 3, 3, 12}, {3, 15, 12, 3}};
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(6 + i * 23 + bars[s][0], 2 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Object phoneCode(Req req) {
        String mobile = req.p("mobile");
        // The account screens' old-mobile checks (types 0 and 3) send no mobile: the session user's.
        if (mobile.isEmpty() && req.session.user != null) {
            mobile = str(req.session.user, "mobile");
        }
        if (!mobile.matches("1\\d{10}")) {
            return status("10013", "手机号格式错误");
        }
        if (req.session.imageCode == null || !req.session.imageCode.equalsIgnoreCase(req.p("msgcode"))) {
            return status("10015", "图形验证码错误");
        }
        req.session.imageCode = null;
        boolean known = userByMobile(mobile) != null;
        // types 1 (new mobile), 2 (register), 4 (bind mobile) and 6 (third-party register) need a new mobile;
        // the others need a known one.
        if (req.p("type").matches("[1246]") == known) {
            return known ? status("10010", "该手机号已注册") : status("100101", "该账户名不存在");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        req.session.smsCodes.put(mobile, code);
        smsOutbox.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] code " + code);
        return ok();
    }

    /** Checks the SMS code sent to this mobile in this session: null when right, else the answer. */
    public JsonObject checkSms(Req req, String mobile) {
        String sent = req.session.smsCodes.get(mobile);
        if (sent == null) {
            return status("10092", "请先获取验证码");
        }
        if (!sent.equals(req.p("code"))) {
            return status("10012", "验证码错误");
        }
        req.session.smsCodes.remove(mobile);
        return null;
    }

    private Object login(Req req) {
        JsonObject user = userByMobile(req.p("username"));
        if (user == null) {
            return status("100101", "该账户名不存在");
        }
        if (!str(user, "password").equals(req.p("password"))) {
            return status("10100", "密码输入错误");
        }
        if (!str(user, "closedReason").isEmpty()) {
            req.session.user = null;
            return status("600", str(user, "closedReason"));
        }
        return userAnswer(req, user);
    }

    private Object register(Req req) {
        String mobile = req.p("mobile");
        if (userByMobile(mobile) != null) {
            return status("10010", "该手机号已注册");
        }
        JsonObject wrong = checkSms(req, mobile);
        if (wrong != null) {
            return wrong;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(1000 + users().size()));
        user.addProperty("username", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("password", req.p("password"));
        user.addProperty("usertype", "1");
        users().add(user);
        return userAnswer(req, user);
    }

    private Object findPassword(Req req) {
        JsonObject user = userByMobile(req.p("mobile"));
        JsonObject wrong = checkSms(req, req.p("mobile"));
        if (wrong != null) {
            return wrong;
        }
        if (user == null) {
            return status("100101", "该账户名不存在");
        }
        user.addProperty("password", req.p("password"));
        return ok();
    }

    private Object upload(Req req) {
        if (req.files.isEmpty()) {
            return status("0", "没有文件");
        }
        String path = "files/" + Long.toHexString(RANDOM.nextLong()) + ".png";
        uploads.put(path, req.files.values().iterator().next());
        JsonObject o = ok();
        o.addProperty("path", base + path);
        return o;
    }

    private Object shopName(Req req) {
        String name = req.p("name");
        JsonObject me = req.session.user;
        for (JsonElement u : users()) {
            if (u != me && name.equals(str(u.getAsJsonObject(), "shopName"))) {
                return status("10500", "店铺名称已存在");
            }
        }
        me.addProperty("shopName", name);
        me.addProperty("shopLogo", req.p("logo"));
        if (str(me, "shopId").isEmpty()) {
            me.addProperty("shopId", "S" + str(me, "id"));
        }
        if ("1".equals(str(me, "usertype"))) {
            me.addProperty("usertype", "2");
        }
        return ok();
    }

    /** Sum of the user's records of one kind (fen) within the last seven days. */
    public static long sevenDaySum(JsonObject user, String kind) {
        long sum = 0;
        if (user.has("records")) {
            for (JsonElement r : user.getAsJsonArray("records")) {
                JsonObject o = r.getAsJsonObject();
                if (kind.equals(str(o, "kind")) && o.get("daysAgo").getAsInt() < 7) {
                    sum += o.get("amount").getAsLong();
                }
            }
        }
        return sum;
    }

    private Object home(Req req) {
        JsonObject me = req.session.user;
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("statusDes", "成功");
        o.addProperty("name", str(me, "shopName"));
        o.addProperty("logo", str(me, "shopLogo"));
        o.addProperty("vipStatus", String.valueOf("1".equals(str(me, "vip"))));
        o.addProperty("total", String.valueOf(me.has("balance") ? me.get("balance").getAsLong() : 0));
        o.addProperty("saleCommission7Sum", String.valueOf(sevenDaySum(me, "promotion")));
        o.addProperty("saleIn7Sum", String.valueOf(sevenDaySum(me, "order")));
        o.addProperty("shopView", base + "shop/" + str(me, "shopId"));
        o.addProperty("renew", "1".equals(str(me, "vip")) ? "1" : "0");
        return o;
    }
}
