/*
 * Part of the backend stand-in (see BackendServer): the finance calls under mobile/dealer/account/
 * and mobile/dealer/margin/, plus the deposit payment (certPay). Money is in fen. Per-user state:
 * "balance", "freeze", "margin", "marginRequired" (numbers), "withdrawCode", "accountFrozen",
 * "bankAccounts" [{id, cardNum, cardOwner}], "inout" (ledger rows as the app reads them),
 * "withdrawals" [{id, cardNum, cardOwner, amount, withdrawalFee, realWithdrawalAmount, createTime,
 * status, withdrawalDetails}], "payOrders" (unpaid Alipay orders), "records" (seven-day chart).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.BackendServer.ok;
import static backend.BackendServer.status;
import static backend.BackendServer.str;

public class FinanceApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int MAX_ACCOUNTS = 5;
    private static final long MIN_WITHDRAWAL = 10000;

    private final BackendServer server;

    private FinanceApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        FinanceApi api = new FinanceApi(server);
        server.route("mobile/dealer/account/", api::overview);
        server.route("mobile/dealer/account/inout", req -> api.ledger(req, false));
        server.route("mobile/dealer/account/marginInout", req -> api.ledger(req, true));
        server.route("mobile/dealer/account/accountMessage", api::marginInfo);
        server.route("mobile/dealer/shop/certPay", api::certPay);
        server.route("mobile/dealer/margin/refund", api::refund);
        server.route("mobile/dealer/account/banks", api::banks);
        server.route("mobile/dealer/account/add", api::addAccount);
        server.route("mobile/dealer/account/delete", api::deleteAccount);
        server.route("mobile/dealer/account/withdrawal", api::withdrawals);
        server.route("mobile/dealer/account/withdrawal/details", api::withdrawalDetails);
        server.route("mobile/dealer/account/withdrawal/add", api::withdraw);
        server.route("mobile/dealer/account/withdrawal/code", api::withdrawalCode);
        server.route("mobile/dealer/account/withdrawal/savepw", api::savePassword);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** One page (currentPage from 1, limit rows) of the given rows. */
    static JsonArray page(Iterable<JsonElement> rows, BackendServer.Req req) {
        int pageNo = req.p("currentPage").isEmpty() ? 1 : Math.max(1, Integer.parseInt(req.p("currentPage")));
        int limit = req.p("limit").isEmpty() ? 10 : Math.max(1, Integer.parseInt(req.p("limit")));
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement row : rows) {
            if (i >= (pageNo - 1) * limit && i < pageNo * limit) {
                out.add(row);
            }
            i++;
        }
        return out;
    }

    static JsonObject listAnswer(JsonArray rows) {
        JsonObject o = ok();
        o.add("aaData", rows);
        return o;
    }

    static String tradeNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + RANDOM.nextInt(9000));
    }

    /** Adds a ledger row (newest first) as the income/expense and deposit lists read it. */
    static void addLedger(JsonObject user, int type, long amount, boolean income) {
        JsonObject row = new JsonObject();
        row.addProperty("type", String.valueOf(type));
        row.addProperty("amount", String.valueOf(amount));
        row.addProperty("isIncome", String.valueOf(income));
        row.addProperty("createTime", now());
        row.addProperty("tradeNo", tradeNo());
        JsonArray ledger = list(user, "inout");
        JsonArray copy = new JsonArray();
        copy.add(row);
        copy.addAll(ledger);
        user.add("inout", copy);
    }

    /** An Alipay order string for an amount in fen; the order is kept, unpaid, on the user. */
    static String alipayOrder(BackendServer server, JsonObject user, String subject, long fen) {
        String no = tradeNo();
        JsonObject order = new JsonObject();
        order.addProperty("tradeNo", no);
        order.addProperty("subject", subject);
        order.addProperty("amount", fen);
        order.addProperty("paid", false);
        list(user, "payOrders").add(order);
        return "partner=\"2088000000000000\"&seller_id=\"pay@vendor.example\"&out_trade_no=\"" + no
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + String.format("%d.%02d", fen / 100, fen % 100)
                + "\"&notify_url=\"" + server.url() + "pay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
    }

    private static JsonArray sevenDays(JsonObject user, String kind) {
        JsonArray days = new JsonArray();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        for (int ago = 6; ago >= 0; ago--) {
            long sum = 0;
            for (JsonElement r : list(user, "records")) {
                JsonObject o = r.getAsJsonObject();
                if (kind.equals(str(o, "kind")) && o.get("daysAgo").getAsInt() == ago) {
                    sum += o.get("amount").getAsLong();
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("day", fmt.format(new Date(System.currentTimeMillis() - ago * 86400000L)));
            day.addProperty("total", String.valueOf(sum));
            days.add(day);
        }
        return days;
    }

    private Object overview(BackendServer.Req req) {
        JsonObject me = req.session.user;
        JsonObject o = ok();
        o.addProperty("total", String.valueOf(num(me, "balance") + num(me, "freeze")));
        o.addProperty("margin", String.valueOf(num(me, "margin")));
        o.addProperty("freeze", String.valueOf(num(me, "freeze")));
        o.addProperty("balance", String.valueOf(num(me, "balance")));
        o.addProperty("isCodeExist", str(me, "withdrawCode").isEmpty() ? "0" : "1");
        // "0" tells the app the account is frozen (the withdraw button is disabled).
        o.addProperty("isFreezen", me.has("accountFrozen") && me.get("accountFrozen").getAsBoolean() ? "0" : "1");
        o.add("Commission7Days", sevenDays(me, "promotion"));
        o.add("OrderSettlement7Days", sevenDays(me, "order"));
        return o;
    }

    private Object ledger(BackendServer.Req req, boolean marginOnly) {
        JsonArray rows = new JsonArray();
        for (JsonElement r : list(req.session.user, "inout")) {
            int type = Integer.parseInt(str(r.getAsJsonObject(), "type"));
            if (!marginOnly || type >= 6) {
                rows.add(r);
            }
        }
        return listAnswer(page(rows, req));
    }

    private Object marginInfo(BackendServer.Req req) {
        JsonObject me = req.session.user;
        JsonObject o = ok();
        o.addProperty("margin", String.valueOf(num(me, "margin")));
        o.addProperty("recharge", String.valueOf(Math.max(0, num(me, "marginRequired") - num(me, "margin"))));
        return o;
    }

    private Object certPay(BackendServer.Req req) {
        JsonObject me = req.session.user;
        long due = Math.max(0, num(me, "marginRequired") - num(me, "margin"));
        if (due == 0) {
            return status("10401", "保证金已足额，无需充值");
        }
        if (!String.valueOf(due).equals(req.p("amount"))) {
            return status("10402", "充值金额有误");
        }
        JsonObject o = ok();
        o.addProperty("content", alipayOrder(server, me, "保证金充值", due));
        return o;
    }

    private Object refund(BackendServer.Req req) {
        JsonObject me = req.session.user;
        String cardNum = req.p("cardNum").trim();
        if (cardNum.isEmpty()) {
            return status("10403", "请填写收款账号");
        }
        long margin = num(me, "margin");
        if (margin == 0) {
            return status("10404", "没有可退的保证金");
        }
        me.addProperty("margin", 0);
        me.addProperty("marginRefundAccount", cardNum);
        addLedger(me, 7, margin, false);
        return ok();
    }

    private Object banks(BackendServer.Req req) {
        return listAnswer(list(req.session.user, "bankAccounts"));
    }

    private Object addAccount(BackendServer.Req req) {
        JsonArray accounts = list(req.session.user, "bankAccounts");
        String cardNum = req.p("cardNum").trim();
        String name = req.p("realName").trim();
        if (cardNum.isEmpty() || name.isEmpty()) {
            return status("10405", "请填写账号和姓名");
        }
        if (accounts.size() >= MAX_ACCOUNTS) {
            return status("10406", "最多添加" + MAX_ACCOUNTS + "个收款账号");
        }
        for (JsonElement a : accounts) {
            if (cardNum.equals(str(a.getAsJsonObject(), "cardNum"))) {
                return status("10407", "该账号已添加");
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", "B" + Long.toHexString(RANDOM.nextLong() & 0xffffffL));
        account.addProperty("cardNum", cardNum);
        account.addProperty("cardOwner", name);
        accounts.add(account);
        return ok();
    }

    private Object deleteAccount(BackendServer.Req req) {
        JsonArray accounts = list(req.session.user, "bankAccounts");
        for (int i = 0; i < accounts.size(); i++) {
            if (req.p("id").equals(str(accounts.get(i).getAsJsonObject(), "id"))) {
                accounts.remove(i);
                return ok();
            }
        }
        return status("10408", "账号不存在");
    }

    private Object withdrawals(BackendServer.Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement w : list(req.session.user, "withdrawals")) {
            JsonObject o = w.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[] {"id", "amount", "createTime", "status"}) {
                row.addProperty(key, str(o, key));
            }
            rows.add(row);
        }
        return listAnswer(page(rows, req));
    }

    private Object withdrawalDetails(BackendServer.Req req) {
        for (JsonElement w : list(req.session.user, "withdrawals")) {
            JsonObject o = w.getAsJsonObject();
            if (req.p("id").equals(str(o, "id"))) {
                JsonObject detail = new JsonObject();
                for (String key : new String[] {"cardNum", "cardOwner", "amount", "withdrawalFee", "realWithdrawalAmount"}) {
                    detail.addProperty(key, str(o, key));
                }
                detail.add("withdrawalDetails", list(o, "withdrawalDetails"));
                JsonObject answer = ok();
                answer.add("withdrawal", detail);
                return answer;
            }
        }
        return status("10409", "提现记录不存在");
    }

    private Object withdraw(BackendServer.Req req) {
        JsonObject me = req.session.user;
        if (str(me, "withdrawCode").isEmpty()) {
            return status("10410", "请先设置提现密码");
        }
        if (!str(me, "withdrawCode").equals(req.p("code"))) {
            return status("10411", "提现密码错误");
        }
        if (me.has("accountFrozen") && me.get("accountFrozen").getAsBoolean()) {
            return status("10412", "账户已冻结");
        }
        JsonObject account = null;
        for (JsonElement a : list(me, "bankAccounts")) {
            if (req.p("cardNum").equals(str(a.getAsJsonObject(), "cardNum"))) {
                account = a.getAsJsonObject();
            }
        }
        if (account == null) {
            return status("10413", "收款账号不存在");
        }
        long amount;
        try {
            amount = Long.parseLong(req.p("amount"));
        } catch (NumberFormatException e) {
            return status("10414", "提现金额有误");
        }
        if (amount < MIN_WITHDRAWAL) {
            return status("10415", "提现金额不能低于100元人民币");
        }
        if (amount > num(me, "balance")) {
            return status("10416", "可提现金额不足");
        }
        me.addProperty("balance", num(me, "balance") - amount);
        String time = now();
        JsonObject step = new JsonObject();
        step.addProperty("status", "1");
        step.addProperty("createTime", time);
        step.addProperty("note", "");
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject w = new JsonObject();
        w.addProperty("id", "W" + (1000 + list(me, "withdrawals").size() + 1));
        w.addProperty("cardNum", str(account, "cardNum"));
        w.addProperty("cardOwner", str(account, "cardOwner"));
        w.addProperty("amount", String.valueOf(amount));
        w.addProperty("withdrawalFee", "0");
        w.addProperty("realWithdrawalAmount", String.valueOf(amount));
        w.addProperty("createTime", time);
        w.addProperty("status", "1");
        w.add("withdrawalDetails", steps);
        JsonArray all = new JsonArray();
        all.add(w);
        all.addAll(list(me, "withdrawals"));
        me.add("withdrawals", all);
        addLedger(me, 4, amount, false);
        return ok();
    }

    /** The old flow: an SMS code to the user's own mobile, guarded by the image code. */
    private Object withdrawalCode(BackendServer.Req req) {
        String mobile = str(req.session.user, "mobile");
        if (mobile.isEmpty()) {
            return status("10417", "请先绑定手机号");
        }
        if (req.session.imageCode == null || !req.session.imageCode.equalsIgnoreCase(req.p("msgcode"))) {
            return status("10015", "图形验证码错误");
        }
        req.session.imageCode = null;
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        req.session.smsCodes.put(mobile, code);
        server.smsOutbox.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] code " + code);
        return ok();
    }

    /** Both forms: {oldCode?, code, codeRepeat} (current screen) and {code = SMS code, password} (old screen). */
    private Object savePassword(BackendServer.Req req) {
        JsonObject me = req.session.user;
        String next;
        if (req.params.containsKey("password")) {
            JsonObject wrong = server.checkSms(req, str(me, "mobile"));
            if (wrong != null) {
                return wrong;
            }
            next = req.p("password");
        } else {
            if (!str(me, "withdrawCode").isEmpty() && !str(me, "withdrawCode").equals(req.p("oldCode"))) {
                return status("10411", "原提现密码错误");
            }
            if (!req.p("code").equals(req.p("codeRepeat"))) {
                return status("10418", "两次密码输入不一致");
            }
            next = req.p("code");
        }
        if (!AccountApi.goodPassword(next)) {
            return status("10419", "密码需为6位以上字母和数字组合");
        }
        me.addProperty("withdrawCode", next);
        return ok();
    }
}
