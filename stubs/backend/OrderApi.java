/*
 * Part of the backend stand-in (see BackendServer): the order calls (lists, detail, cancel, extend
 * receipt, ship, change price, tracking, courier companies) and the refund (维权) calls (list, detail,
 * agree, reject, platform intervention, receipt of returned goods, negotiation records).
 * State: top level "orders" [{id, ordernum, userId, status, createtime, paytime, sendtime, paytype, paynum,
 * buyerNickname, message, shipper, phone, address, freight, expressId, expressnum, delayType,
 * lines [{id, produceId, produceName, produceImgurl, producePrice, producenum}]}], "refunds" [{id, refundnum,
 * orderId, soid ("0" = the whole order, else a line id), refundStatus, refundType, receiveType, reason,
 * refundFee, createtime, statustime, expressnameBuy, expressnumBuy, platformRequester, refundResult,
 * refundTradeNo, records [negotiation records]}] and "logisticsCompanies" [{id, name}].
 * Money is in fen. A time written in the seed as a number means that many hours from the first time it
 * is read (negative = in the past); it is kept as "yyyy-MM-dd HH:mm:ss" text from then on.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.ok;
import static backend.BackendServer.status;
import static backend.BackendServer.str;

public class OrderApi {

    static final long HOUR = 3600_000L;
    private static final String[] RECORD_KEYS = {"role", "operationStatus", "createtime", "description", "reason",
            "refundFee", "refundType", "receiveType", "expressname", "expressnum", "receiver", "mobile", "returnAddress"};

    private final BackendServer server;

    private OrderApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        OrderApi api = new OrderApi(server);
        server.route("mobile/supplier/order/list", api::orderList);
        server.route("mobile/supplier/order/view", api::orderView);
        server.route("mobile/supplier/order/cancel", api::cancel);
        server.route("mobile/supplier/order/delay", api::delay);
        server.route("mobile/supplier/order/send", api::send);
        server.route("mobile/supplier/order/price", api::price);
        server.route("mobile/supplier/logistics/orderLogistics", api::logistics);
        server.route("mobile/supplier/logistics/findcompanys", api::companies);
        server.route("mobile/supplier/refund/list", api::refundList);
        server.route("mobile/supplier/refund/view", api::refundView);
        server.route("mobile/supplier/refund/agree", api::agree);
        server.route("mobile/supplier/refund/reject", api::reject);
        server.route("mobile/supplier/refund/apply", api::apply);
        server.route("mobile/supplier/refund/receipt", api::receipt);
        server.route("mobile/supplier/refund/record", api::records);
    }

    // ---- helpers shared with GoodsApi ----

    static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A time field; a seeded number of hours from now becomes text the first time it is read. */
    static String time(JsonObject o, String key) {
        JsonElement v = o.get(key);
        if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
            o.addProperty(key, fmt(System.currentTimeMillis() + (long) (v.getAsDouble() * HOUR)));
        }
        return str(o, key);
    }

    static String later(String time, double hours) {
        return time.isEmpty() ? "" : fmt(millis(time) + (long) (hours * HOUR));
    }

    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A whole number of fen, or -1 when the text is not one. */
    static long fen(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The rows of page "currentPage" (from 1) of "limit" rows (10 when not sent). */
    static JsonArray page(List<JsonObject> rows, BackendServer.Req req) {
        long page = Math.max(1, fen(req.p("currentPage")));
        long limit = fen(req.p("limit")) > 0 ? fen(req.p("limit")) : 10;
        JsonArray out = new JsonArray();
        for (long i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            out.add(rows.get((int) i));
        }
        return out;
    }

    static JsonObject listAnswer(JsonArray rows) {
        JsonObject o = ok();
        o.add("aaData", rows);
        return o;
    }

    /** An image path as the app loads it: stored relative paths are served by this stand-in. */
    static String abs(BackendServer server, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : server.url() + path;
    }

    // ---- orders ----

    private JsonArray orders() {
        return list(server.state, "orders");
    }

    private JsonObject myOrder(BackendServer.Req req, String key, String value) {
        JsonObject o = find(orders(), key, value);
        return o != null && str(o, "userId").equals(str(req.session.user, "id")) ? o : null;
    }

    private List<JsonObject> refundsOf(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(server.state, "refunds")) {
            if (str(order, "id").equals(str(e.getAsJsonObject(), "orderId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean open(JsonObject refund) {
        return "0123".contains(str(refund, "refundStatus"));
    }

    private String countdownEnd(JsonObject o) {
        switch (str(o, "status")) {
            case "0":
                return later(time(o, "createtime"), 24);
            case "1":
                return later(time(o, "paytime"), 48);
            case "3":
                return later(time(o, "sendtime"), 24 * ("0".equals(str(o, "delayType")) ? 10 : 13));
            default:
                return time(o, "createtime");
        }
    }

    private JsonObject orderRow(JsonObject o) {
        long goods = 0;
        boolean openRefund = false;
        JsonArray lines = new JsonArray();
        for (JsonElement e : list(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            String refundStatus = "-1";
            for (JsonObject r : refundsOf(o)) {
                if (str(r, "soid").equals("0") || str(r, "soid").equals(str(l, "id"))) {
                    refundStatus = str(r, "refundStatus");
                    openRefund |= open(r);
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", str(l, "id"));
            b.addProperty("produceId", str(l, "produceId"));
            b.addProperty("produceName", str(l, "produceName"));
            b.addProperty("producePrice", str(l, "producePrice"));
            b.addProperty("producenum", str(l, "producenum"));
            b.addProperty("produceImgurl", abs(server, str(l, "produceImgurl")));
            b.addProperty("produceDetailurl", server.url() + "detail/" + str(l, "produceId"));
            b.addProperty("refundStatus", refundStatus);
            lines.add(b);
            goods += fen(str(l, "producePrice")) * fen(str(l, "producenum"));
        }
        String total = String.valueOf(goods + fen(str(o, "freight")));
        JsonObject r = new JsonObject();
        r.addProperty("id", str(o, "id"));
        r.addProperty("ordernum", str(o, "ordernum"));
        r.addProperty("createtime", time(o, "createtime"));
        r.addProperty("sellprice", total);
        r.addProperty("orderAmount", total);
        r.addProperty("freight", str(o, "freight"));
        r.addProperty("status", str(o, "status"));
        r.addProperty("paytype", str(o, "paytype"));
        r.addProperty("paynum", str(o, "paynum"));
        r.addProperty("paytime", time(o, "paytime"));
        r.addProperty("buyerNickname", str(o, "buyerNickname"));
        r.addProperty("expressId", str(o, "expressId"));
        r.addProperty("expressnum", str(o, "expressnum"));
        r.addProperty("message", str(o, "message"));
        r.addProperty("countdownEndtime", countdownEnd(o));
        r.addProperty("delayType", str(o, "delayType").isEmpty() ? "0" : str(o, "delayType"));
        r.addProperty("shipper", str(o, "shipper"));
        r.addProperty("phone", str(o, "phone"));
        r.addProperty("address", str(o, "address"));
        r.addProperty("permitSend", String.valueOf("1".equals(str(o, "status")) && !openRefund));
        r.add("mobileOrderProduceBeans", lines);
        return r;
    }

    private Object orderList(BackendServer.Req req) {
        String status = req.p("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            String s = str(o, "status");
            boolean match = status.equals("-1") || status.isEmpty() || s.equals(status)
                    || (status.equals("8") && (s.equals("6") || s.equals("9") || s.equals("11")));
            if (match && str(o, "userId").equals(str(req.session.user, "id"))) {
                rows.add(orderRow(o));
            }
        }
        rows.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        JsonObject answer = listAnswer(page(rows, req));
        answer.addProperty("querytime", now());
        return answer;
    }

    private Object orderView(BackendServer.Req req) {
        JsonObject o = myOrder(req, "id", req.p("id"));
        if (o == null) {
            return status("0", "订单不存在");
        }
        JsonObject answer = ok();
        answer.add("order", orderRow(o));
        return answer;
    }

    private Object cancel(BackendServer.Req req) {
        JsonObject o = myOrder(req, "ordernum", req.p("ordernum"));
        if (o == null) {
            return status("0", "订单不存在");
        }
        if (!"0".equals(str(o, "status"))) {
            return status("10111", "订单状态已变更");
        }
        o.addProperty("status", "8");
        return ok();
    }

    private Object delay(BackendServer.Req req) {
        JsonObject o = myOrder(req, "id", req.p("id"));
        if (o == null) {
            return status("0", "订单不存在");
        }
        if (!"3".equals(str(o, "status"))) {
            return status("10111", "订单状态已变更");
        }
        if (!"0".equals(str(o, "delayType"))) {
            return status("10116", "已延长过收货时间");
        }
        o.addProperty("delayType", "1");
        return ok();
    }

    private Object send(BackendServer.Req req) {
        JsonObject o = myOrder(req, "id", req.p("oid"));
        if (o == null || !str(o, "ordernum").equals(req.p("ordernum"))) {
            return status("0", "订单不存在");
        }
        if (!"1".equals(str(o, "status"))) {
            return status("10111", "订单状态已变更");
        }
        for (JsonObject r : refundsOf(o)) {
            if (open(r)) {
                return status("10112", "订单维权中，不能发货");
            }
        }
        if (req.p("expressnum").trim().isEmpty() || find(list(server.state, "logisticsCompanies"), "id", req.p("expressId")) == null) {
            return status("0", "请填写物流公司和运单号");
        }
        o.addProperty("status", "3");
        o.addProperty("expressId", req.p("expressId"));
        o.addProperty("expressnum", req.p("expressnum").trim());
        o.addProperty("sendtime", now());
        o.addProperty("delayType", "0");
        return ok();
    }

    private Object price(BackendServer.Req req) {
        JsonObject o = myOrder(req, "id", req.p("id"));
        if (o == null) {
            return status("0", "订单不存在");
        }
        if (!"0".equals(str(o, "status"))) {
            return status("10111", "订单状态已变更");
        }
        String[] ids = req.p("subIds").split(",");
        String[] prices = req.p("prices").split(",");
        long freight = fen(req.p("freight"));
        if (ids.length != prices.length || freight < 0) {
            return status("0", "价格有误");
        }
        for (int i = 0; i < ids.length; i++) {
            if (find(list(o, "lines"), "id", ids[i]) == null || fen(prices[i]) < 100) {
                return status("0", "价格有误");
            }
        }
        for (int i = 0; i < ids.length; i++) {
            find(list(o, "lines"), "id", ids[i]).addProperty("producePrice", String.valueOf(fen(prices[i])));
        }
        o.addProperty("freight", String.valueOf(freight));
        return ok();
    }

    /** The tracking trace, worked out from when and how the order was shipped. */
    private Object logistics(BackendServer.Req req) {
        JsonObject o = myOrder(req, "id", req.p("id"));
        JsonObject date = new JsonObject();
        if (o == null || str(o, "expressnum").isEmpty()) {
            date.addProperty("message", o == null ? "订单不存在" : "该订单暂无物流信息");
        } else {
            JsonObject company = find(list(server.state, "logisticsCompanies"), "id", str(o, "expressId"));
            String name = company == null ? str(o, "expressId") : str(company, "name");
            String sent = time(o, "sendtime");
            String[][] steps = {
                    {"0", "【" + name + "】已揽收，运单号 " + str(o, "expressnum")},
                    {"6", "快件已到达转运中心，正发往目的地"},
                    {"20", "快件已到达目的城市"},
                    {"30", "派件员正在派送，收件地址：" + str(o, "address")},
                    {"36", "已签收，签收人：" + str(o, "shipper")}};
            JsonArray data = new JsonArray();
            for (String[] step : steps) {
                long at = millis(sent) + Long.parseLong(step[0]) * HOUR;
                if (at <= System.currentTimeMillis() || "7".equals(str(o, "status"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("time", fmt(at));
                    row.addProperty("context", step[1]);
                    data.add(row);
                }
            }
            date.addProperty("companytype", name);
            date.addProperty("codenumber", str(o, "expressnum"));
            date.add("data", data);
        }
        JsonObject answer = ok();
        answer.addProperty("isUrl", "0");
        answer.addProperty("date", date.toString());
        return answer;
    }

    /** Courier companies grouped by the first letter of their code, optionally filtered by "name". */
    private Object companies(BackendServer.Req req) {
        String term = req.p("name").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(server.state, "logisticsCompanies")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "name").toLowerCase().contains(term) || str(c, "id").toLowerCase().contains(term)) {
                found.add(c);
            }
        }
        found.sort((a, b) -> str(a, "id").compareTo(str(b, "id")));
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonObject c : found) {
            String letter = str(c, "id").substring(0, 1).toUpperCase();
            if (group == null || !letter.equals(str(group, "letter"))) {
                group = new JsonObject();
                group.addProperty("letter", letter);
                group.add("infos", new JsonArray());
                groups.add(group);
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", str(c, "id"));
            info.addProperty("name", str(c, "name"));
            group.getAsJsonArray("infos").add(info);
        }
        return listAnswer(groups);
    }

    // ---- refunds ----

    private JsonObject myRefund(BackendServer.Req req) {
        JsonObject r = find(list(server.state, "refunds"), "id", req.p("rid"));
        return r != null && myOrder(req, "id", str(r, "orderId")) != null ? r : null;
    }

    /** The order line a refund is about (the first line for a whole-order refund). */
    private JsonObject lineOf(JsonObject refund) {
        JsonObject o = find(orders(), "id", str(refund, "orderId"));
        JsonObject line = find(list(o, "lines"), "id", str(refund, "soid"));
        return line != null ? line : list(o, "lines").get(0).getAsJsonObject();
    }

    private String quantity(JsonObject refund) {
        long n = 0;
        for (JsonElement e : list(find(orders(), "id", str(refund, "orderId")), "lines")) {
            n += fen(str(e.getAsJsonObject(), "producenum"));
        }
        return String.valueOf(n);
    }

    private Object refundList(BackendServer.Req req) {
        String status = req.p("refundStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(server.state, "refunds")) {
            JsonObject r = e.getAsJsonObject();
            if ((status.equals("-1") || status.isEmpty() || status.equals(str(r, "refundStatus")))
                    && myOrder(req, "id", str(r, "orderId")) != null) {
                JsonObject row = new JsonObject();
                row.addProperty("rid", str(r, "id"));
                row.addProperty("refundnum", str(r, "refundnum"));
                row.addProperty("produceName", str(lineOf(r), "produceName"));
                row.addProperty("createtime", time(r, "createtime"));
                row.addProperty("orderProduceQuantity", "0".equals(str(r, "soid")) ? quantity(r) : "");
                row.addProperty("refundType", str(r, "refundType"));
                row.addProperty("refundStatus", str(r, "refundStatus"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        return listAnswer(page(rows, req));
    }

    private Object refundView(BackendServer.Req req) {
        JsonObject r = myRefund(req);
        if (r == null) {
            return status("0", "维权单不存在");
        }
        JsonObject o = find(orders(), "id", str(r, "orderId"));
        JsonObject line = lineOf(r);
        String s = str(r, "refundStatus");
        String changed = time(r, "statustime");
        JsonObject d = new JsonObject();
        d.addProperty("refundId", str(r, "id"));
        d.addProperty("refundnum", str(r, "refundnum"));
        d.addProperty("ordernum", str(o, "ordernum"));
        d.addProperty("refundStatus", s);
        d.addProperty("refundType", str(r, "refundType"));
        d.addProperty("receiveType", str(r, "receiveType"));
        d.addProperty("reason", str(r, "reason"));
        d.addProperty("refundFee", str(r, "refundFee"));
        d.addProperty("refundCreatetime", time(r, "createtime"));
        // Merchant and buyer get seven days to act, the merchant ten to check returned goods.
        d.addProperty("statusEndtime", s.equals("0") || s.equals("1") ? later(changed, 24 * 7) : s.equals("2") ? later(changed, 24 * 10) : changed);
        d.addProperty("produceName", str(line, "produceName"));
        d.addProperty("produceImgurl", abs(server, str(line, "produceImgurl")));
        d.addProperty("orderProduceQuantity", quantity(r));
        d.addProperty("expressnameBuy", str(r, "expressnameBuy"));
        d.addProperty("expressnumBuy", str(r, "expressnumBuy"));
        d.addProperty("shipper", str(o, "shipper"));
        d.addProperty("address", str(o, "address"));
        d.addProperty("phone", str(o, "phone"));
        d.addProperty("platformRequester", str(r, "platformRequester"));
        d.addProperty("refundHandleStatus", s);
        d.addProperty("soid", str(r, "soid"));
        d.addProperty("refundResult", str(r, "refundResult"));
        d.addProperty("refundTradeNo", str(r, "refundTradeNo"));
        d.addProperty("opid", str(line, "produceId"));
        JsonObject answer = ok();
        answer.add("refund", d);
        return answer;
    }

    /** Moves the case to a new state and adds the seller's record of it; returns the record. */
    private static JsonObject step(JsonObject refund, String refundStatus, String operationStatus, String description) {
        refund.addProperty("refundStatus", refundStatus);
        refund.addProperty("statustime", now());
        JsonObject rec = new JsonObject();
        rec.addProperty("role", "1");
        rec.addProperty("operationStatus", operationStatus);
        rec.addProperty("createtime", now());
        rec.addProperty("description", description);
        list(refund, "records").add(rec);
        return rec;
    }

    /** Ends the case with the money paid back; once every line is paid back the order is closed. */
    private void refunded(JsonObject refund, String result) {
        refund.addProperty("refundResult", result);
        refund.addProperty("refundTradeNo", "RT" + now().replaceAll("\\D", "") + str(refund, "id").replaceAll("\\D", ""));
        JsonObject order = find(orders(), "id", str(refund, "orderId"));
        for (JsonElement line : list(order, "lines")) {
            boolean paidBack = false;
            for (JsonObject r : refundsOf(order)) {
                paidBack |= (str(r, "soid").equals("0") || str(r, "soid").equals(str(line.getAsJsonObject(), "id")))
                        && (str(r, "refundResult").equals("4") || str(r, "refundResult").equals("5"));
            }
            if (!paidBack) {
                return;
            }
        }
        order.addProperty("status", "6");
    }

    private Object agree(BackendServer.Req req) {
        JsonObject r = myRefund(req);
        if (r == null || !str(find(orders(), "id", str(r, "orderId")), "ordernum").equals(req.p("ordernum"))) {
            return status("0", "处理失败");
        }
        if (!"0".equals(str(r, "refundStatus"))) {
            return status("10111", "维权状态已变更");
        }
        if ("0".equals(str(r, "refundType"))) {
            step(r, "4", "11", req.p("description"));
            refunded(r, "4");
        } else {
            JsonObject rec = step(r, "1", "3", req.p("description"));
            JsonObject back = req.session.user.has("supplierApply") ? req.session.user.getAsJsonObject("supplierApply") : new JsonObject();
            rec.addProperty("receiver", str(back, "shipper"));
            rec.addProperty("returnAddress", str(back, "address"));
            rec.addProperty("mobile", str(back, "shipperMobile"));
        }
        return ok();
    }

    private Object reject(BackendServer.Req req) {
        JsonObject r = myRefund(req);
        if (r == null) {
            return status("0", "处理失败");
        }
        if (!"0".equals(str(r, "refundStatus"))) {
            return status("10111", "维权状态已变更");
        }
        step(r, "1", "2", req.p("description"));
        return ok();
    }

    private Object apply(BackendServer.Req req) {
        JsonObject r = myRefund(req);
        if (r == null) {
            return status("0", "申请失败");
        }
        if (!open(r) || "3".equals(str(r, "refundStatus"))) {
            return status("10111", "维权状态已变更");
        }
        r.addProperty("platformRequester", "1");
        step(r, "3", "7", "");
        return ok();
    }

    private Object receipt(BackendServer.Req req) {
        JsonObject r = myRefund(req);
        if (r == null || !str(find(orders(), "id", str(r, "orderId")), "ordernum").equals(req.p("ordernum"))) {
            return status("0", "确认收货失败");
        }
        if (!"2".equals(str(r, "refundStatus"))) {
            return status("10111", "维权状态已变更");
        }
        step(r, "4", "14", "");
        refunded(r, "5");
        return ok();
    }

    private Object records(BackendServer.Req req) {
        JsonObject r = myRefund(req);
        if (r == null) {
            return status("0", "维权单不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : list(r, "records")) {
            JsonObject rec = e.getAsJsonObject();
            time(rec, "createtime");
            JsonObject row = new JsonObject();
            for (String key : RECORD_KEYS) {
                row.addProperty(key, str(rec, key));
            }
            JsonArray pic = new JsonArray();
            for (JsonElement p : list(rec, "pic")) {
                pic.add(abs(server, p.getAsString()));
            }
            if (pic.size() == 0) {
                pic.add("");
            }
            row.add("pic", pic);
            rows.add(row);
        }
        JsonObject answer = ok();
        answer.add("refundRecords", rows);
        return answer;
    }
}
