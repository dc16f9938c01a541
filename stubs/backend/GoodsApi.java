/*
 * Part of the backend stand-in (see BackendServer): the goods calls (own lists by state, on/off sale,
 * delete, move to a group, market search and picking, categories, add and modify goods, multi-image
 * upload), the goods web page "detail/<id>" and placeholder pictures "img/<name>".
 * State: top level "goods" [{id, userId (owner), temp ("2" own goods, "1" picked from the market, with
 * sourceId), shopTypeId, groupId ("0" = none; ids of the shop's "groups"), name, presentPrice, produceNum,
 * commission, freight, standardId, status ("0" on sale, "1" in the warehouse), imgs [path], standardZi
 * [{id, name, standardId, presentPrice, produceNum, status}], detailsContent, sales, createtime, updatetime,
 * shopName (only for owners that have no user)}] and "categories" [{id, name, pid ("0" = top level)}].
 * Prices are in fen; times as in OrderApi. Image paths without "http" are served by this stand-in.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import static backend.BackendServer.ok;
import static backend.BackendServer.status;
import static backend.BackendServer.str;
import static backend.OrderApi.abs;
import static backend.OrderApi.fen;
import static backend.OrderApi.find;
import static backend.OrderApi.list;
import static backend.OrderApi.listAnswer;
import static backend.OrderApi.now;
import static backend.OrderApi.page;
import static backend.OrderApi.time;

public class GoodsApi {

    private final BackendServer server;
    private int uploadCount;

    private GoodsApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        GoodsApi api = new GoodsApi(server);
        server.route("mobile/dealer/produce/wp", api::myGoods);
        server.route("mobile/supplier/produce/pus", api::onOffSale);
        server.route("mobile/supplier/produce/delete", api::supplierDelete);
        server.route("mobile/dealer/produce/delete", api::dealerDelete);
        server.route("mobile/dealer/produce/updlp", api::moveToGroup);
        server.route("mobile/dealer/produce/search", api::market);
        server.route("mobile/dealer/produce/add", api::pick);
        server.route("mobile/dealer/produce/ptl", api::classifications);
        server.route("mobile/dealer/produce/ptla", api::categories);
        server.route("mobile/supplier/produce/detail", api::detail);
        server.route("mobile/supplier/produce/save", api::save);
        server.route("upload/avatars", api::uploadMany);
        server.publicRoute("detail/", api::webPage);
        server.publicRoute("img/", api::placeholder);
    }

    private JsonArray goods() {
        return list(server.state, "goods");
    }

    private JsonObject mine(BackendServer.Req req, String id) {
        JsonObject g = find(goods(), "id", id);
        return g != null && str(g, "userId").equals(str(req.session.user, "id")) ? g : null;
    }

    private String shopName(JsonObject g) {
        for (JsonElement u : server.users()) {
            if (str(g, "userId").equals(str(u.getAsJsonObject(), "id"))) {
                return str(u.getAsJsonObject(), "shopName");
            }
        }
        return str(g, "shopName");
    }

    private String mainImage(JsonObject g) {
        JsonArray imgs = list(g, "imgs");
        return imgs.size() == 0 ? "" : abs(server, imgs.get(0).getAsString());
    }

    private JsonObject row(JsonObject g) {
        JsonObject r = new JsonObject();
        for (String key : new String[] {"id", "shopTypeId", "groupId", "presentPrice", "produceNum", "commission",
                "freight", "standardId", "status", "name", "detailsContent", "sales"}) {
            r.addProperty(key, str(g, key));
        }
        r.addProperty("originalPrice", str(g, "presentPrice"));
        r.addProperty("createtime", time(g, "createtime"));
        r.addProperty("updatetime", time(g, "updatetime"));
        r.addProperty("description", mainImage(g));
        r.addProperty("produceImg", mainImage(g));
        r.addProperty("shopName", shopName(g));
        r.addProperty("durl", server.url() + "detail/" + str(g, "id"));
        return r;
    }

    /** Sorts by orderName ("updatetime", "commission", "present_price"), descending unless order is "asc". */
    private static List<JsonObject> sorted(List<JsonObject> rows, BackendServer.Req req) {
        Comparator<JsonObject> by;
        switch (req.p("orderName")) {
            case "commission":
                by = Comparator.comparingDouble(r -> Double.parseDouble(str(r, "commission")));
                break;
            case "present_price":
                by = Comparator.comparingLong(r -> fen(str(r, "presentPrice")));
                break;
            default:
                by = Comparator.comparing(r -> str(r, "updatetime"));
        }
        rows.sort("asc".equals(req.p("order")) ? by : by.reversed());
        return rows;
    }

    /** The user's goods of one state: status "0" on sale (sell "1" in stock, "0" sold out) or "1" warehouse. */
    private Object myGoods(BackendServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : goods()) {
            JsonObject g = e.getAsJsonObject();
            boolean inStock = fen(str(g, "produceNum")) > 0;
            if (str(g, "userId").equals(str(req.session.user, "id"))
                    && (req.p("temp").isEmpty() || req.p("temp").equals(str(g, "temp")))
                    && req.p("status").equals(str(g, "status"))
                    && (!req.p("status").equals("0") || req.p("sell").isEmpty() || req.p("sell").equals(inStock ? "1" : "0"))
                    && (req.p("groupId").equals("-1") || req.p("groupId").isEmpty() || req.p("groupId").equals(str(g, "groupId")))) {
                rows.add(row(g));
            }
        }
        return listAnswer(page(sorted(rows, req), req));
    }

    private List<JsonObject> myGoods(BackendServer.Req req, String ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject g = mine(req, id.trim());
            if (g != null) {
                found.add(g);
            }
        }
        return found;
    }

    private Object onOffSale(BackendServer.Req req) {
        List<JsonObject> found = myGoods(req, req.p("ids"));
        if (found.isEmpty() || !(req.p("status").equals("0") || req.p("status").equals("1"))) {
            return status("0", "操作失败");
        }
        for (JsonObject g : found) {
            g.addProperty("status", req.p("status"));
            g.addProperty("updatetime", now());
        }
        return ok();
    }

    /** Deletes the user's goods of one kind: own goods ("temp" 2) or goods picked from the market ("temp" 1). */
    private Object delete(List<JsonObject> found, String temp) {
        found.removeIf(g -> !str(g, "temp").equals(temp));
        if (found.isEmpty()) {
            return status("0", "商品不存在");
        }
        for (JsonObject g : found) {
            goods().remove(g);
        }
        return ok();
    }

    private Object supplierDelete(BackendServer.Req req) {
        return delete(myGoods(req, req.p("id")), "2");
    }

    private Object dealerDelete(BackendServer.Req req) {
        return delete(myGoods(req, req.p("ids")), "1");
    }

    private boolean myGroup(BackendServer.Req req, String groupId) {
        JsonObject group = find(list(server.state, "groups"), "id", groupId);
        return groupId.equals("0") || group != null && str(group, "shopId").equals(str(req.session.user, "shopId"));
    }

    private Object moveToGroup(BackendServer.Req req) {
        List<JsonObject> found = myGoods(req, req.p("ids"));
        if (found.isEmpty()) {
            return status("20202", "找不到商品");
        }
        if (!myGroup(req, req.p("groupId"))) {
            return status("20203", "所选分组不存在");
        }
        for (JsonObject g : found) {
            g.addProperty("groupId", req.p("groupId"));
        }
        return ok();
    }

    private JsonObject category(String id) {
        return find(list(server.state, "categories"), "id", id);
    }

    /** Own goods on sale in every shop, by term ("name") and category (type1 top level, type2 sub; "0" = all). */
    private Object market(BackendServer.Req req) {
        String term = req.p("name").trim().toLowerCase();
        String type1 = req.p("type1").equals("0") ? "" : req.p("type1");
        String type2 = req.p("type2").equals("0") ? "" : req.p("type2");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : goods()) {
            JsonObject g = e.getAsJsonObject();
            JsonObject cat = category(str(g, "shopTypeId"));
            String top = cat == null || str(cat, "pid").equals("0") ? str(g, "shopTypeId") : str(cat, "pid");
            if (str(g, "temp").equals("2") && str(g, "status").equals("0")
                    && str(g, "name").toLowerCase().contains(term)
                    && (type2.isEmpty() ? type1.isEmpty() || type1.equals(top) : type2.equals(str(g, "shopTypeId")))) {
                rows.add(row(g));
            }
        }
        return listAnswer(page(sorted(rows, req), req));
    }

    /** Puts a market goods into the user's shop, as a picked copy on sale. */
    private Object pick(BackendServer.Req req) {
        JsonObject src = find(goods(), "id", req.p("produceId"));
        if (src == null || !str(src, "temp").equals("2") || !str(src, "status").equals("0")) {
            return status("0", "商品不存在");
        }
        String me = str(req.session.user, "id");
        for (JsonElement e : goods()) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "userId").equals(me) && (str(g, "id").equals(str(src, "id")) || str(g, "sourceId").equals(str(src, "id")))) {
                return status("10099", "该商品已上架");
            }
        }
        JsonObject copy = src.deepCopy();
        copy.addProperty("id", newId());
        copy.addProperty("userId", me);
        copy.addProperty("temp", "1");
        copy.addProperty("sourceId", str(src, "id"));
        copy.addProperty("groupId", "0");
        copy.addProperty("sales", "0");
        copy.addProperty("createtime", now());
        copy.addProperty("updatetime", now());
        copy.remove("shopName");
        goods().add(copy);
        return ok();
    }

    /** A goods id not given before: state "lastGoodsId" holds the last number given. */
    private String newId() {
        long max = server.state.has("lastGoodsId") ? server.state.get("lastGoodsId").getAsLong() : 0;
        for (JsonElement e : goods()) {
            max = Math.max(max, fen(str(e.getAsJsonObject(), "id").substring(1)));
        }
        server.state.addProperty("lastGoodsId", max + 1);
        return "G" + (max + 1);
    }

    private static JsonObject categoryRow(JsonObject c) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(c, "id"));
        r.addProperty("name", str(c, "name"));
        r.addProperty("pid", str(c, "pid"));
        r.addProperty("description", str(c, "description"));
        r.addProperty("createtime", str(c, "createtime"));
        r.addProperty("updatetime", str(c, "updatetime"));
        r.addProperty("isshow", c.has("isshow") ? str(c, "isshow") : "1");
        return r;
    }

    /** The category tree: top-level rows, each with its children in "shopTypes". */
    private JsonArray tree() {
        JsonArray tops = new JsonArray();
        for (JsonElement e : list(server.state, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "pid").equals("0")) {
                JsonObject top = categoryRow(c);
                JsonArray subs = new JsonArray();
                for (JsonElement s : list(server.state, "categories")) {
                    if (str(c, "id").equals(str(s.getAsJsonObject(), "pid"))) {
                        subs.add(categoryRow(s.getAsJsonObject()));
                    }
                }
                top.add("shopTypes", subs);
                tops.add(top);
            }
        }
        return tops;
    }

    /** Market categories, led by "全部" (id "0"), which the market screen reloads with at once. */
    private Object classifications(BackendServer.Req req) {
        JsonObject all = categoryRow(new JsonObject());
        all.addProperty("id", "0");
        all.addProperty("name", "全部");
        all.addProperty("pid", "0");
        all.add("shopTypes", new JsonArray());
        JsonArray rows = new JsonArray();
        rows.add(all);
        rows.addAll(tree());
        return listAnswer(rows);
    }

    private Object categories(BackendServer.Req req) {
        return listAnswer(tree());
    }

    /** Everything the modify screen loads, in its nested shape. */
    private Object detail(BackendServer.Req req) {
        JsonObject g = mine(req, req.p("id"));
        if (g == null) {
            return status("20202", "找不到商品");
        }
        JsonArray cats = new JsonArray();
        JsonObject cat = category(str(g, "shopTypeId"));
        if (cat != null) {
            cats.add(categoryRow(cat));
            if (!str(cat, "pid").equals("0") && category(str(cat, "pid")) != null) {
                cats.add(categoryRow(category(str(cat, "pid"))));
            }
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement i : list(g, "imgs")) {
            JsonObject img = new JsonObject();
            img.addProperty("imgurl", abs(server, i.getAsString()));
            imgs.add(img);
        }
        JsonArray skus = new JsonArray();
        for (JsonElement s : list(g, "standardZi")) {
            JsonObject sku = s.getAsJsonObject();
            JsonObject name = new JsonObject();
            name.addProperty("name", str(sku, "name"));
            name.addProperty("standardId", str(sku, "standardId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(sku, "id"));
            row.add("name", name);
            row.addProperty("presentPrice", str(sku, "presentPrice"));
            row.addProperty("produceNum", str(sku, "produceNum"));
            row.addProperty("status", str(sku, "status"));
            skus.add(row);
        }
        JsonObject groupRow = find(list(server.state, "groups"), "id", str(g, "groupId"));
        JsonObject group = new JsonObject();
        group.addProperty("id", groupRow == null ? "0" : str(groupRow, "id"));
        group.addProperty("name", groupRow == null ? "未分组" : str(groupRow, "name"));
        group.addProperty("shopId", str(req.session.user, "shopId"));
        JsonObject inner = new JsonObject();
        for (String key : new String[] {"id", "shopTypeId", "presentPrice", "produceNum", "commission", "freight",
                "standardId", "status", "name", "detailsContent"}) {
            inner.addProperty(key, str(g, key));
        }
        inner.addProperty("description", mainImage(g));
        JsonObject produce = new JsonObject();
        produce.add("imgs", imgs);
        produce.add("standardZi", skus);
        produce.add("group", group);
        produce.addProperty("typeTemp", str(g, "temp"));
        produce.add("produce", inner);
        JsonObject answer = ok();
        answer.add("list", cats);
        answer.add("produce", produce);
        return answer;
    }

    /** Adds (id "0") or changes one of the user's goods from the add/modify form. */
    private Object save(BackendServer.Req req) {
        JsonObject g = req.p("id").equals("0") || req.p("id").isEmpty() ? new JsonObject() : mine(req, req.p("id"));
        if (g == null) {
            return status("20202", "找不到商品");
        }
        if (req.params.containsKey("groupId") && !myGroup(req, req.p("groupId"))) {
            return status("20203", "所选分组不存在");
        }
        if (category(req.p("shopTypeId")) == null) {
            return status("0", "请选择商品分类");
        }
        if (req.p("name").trim().isEmpty() || fen(req.p("presentPrice")) < 0 || fen(req.p("produceNum")) < 0
                || fen(req.p("freight")) < 0 || !(req.p("status").equals("0") || req.p("status").equals("1"))) {
            return status("0", "商品信息不完整");
        }
        String id = g.has("id") ? str(g, "id") : newId();
        JsonArray imgs = new JsonArray();
        JsonArray skus = new JsonArray();
        try {
            // The main image ("orderNum" 1) goes first.
            for (String main : new String[] {"1", "0"}) {
                for (JsonElement i : JsonParser.parseString(req.p("imgparam")).getAsJsonObject().getAsJsonArray("imgs")) {
                    if (str(i.getAsJsonObject(), "orderNum").equals(main)) {
                        imgs.add(str(i.getAsJsonObject(), "img"));
                    }
                }
            }
            JsonObject param = JsonParser.parseString(req.p("param")).getAsJsonObject();
            if (req.p("standardId").equals("1") && param.has("standardZi")) {
                for (JsonElement s : param.getAsJsonArray("standardZi")) {
                    JsonObject sku = s.getAsJsonObject().deepCopy();
                    if (str(sku, "id").equals("0") || str(sku, "id").isEmpty()) {
                        sku.addProperty("id", id + "-" + (skus.size() + 1));
                    }
                    skus.add(sku);
                }
            }
        } catch (RuntimeException e) {
            return status("0", "图片或规格信息有误");
        }
        if (!g.has("id")) {
            g.addProperty("id", id);
            g.addProperty("userId", str(req.session.user, "id"));
            g.addProperty("temp", "2");
            g.addProperty("sales", "0");
            g.addProperty("createtime", now());
            goods().add(g);
        }
        for (String key : new String[] {"shopTypeId", "presentPrice", "produceNum", "commission", "freight",
                "standardId", "status", "name", "detailsContent"}) {
            g.addProperty(key, req.p(key).trim());
        }
        g.addProperty("groupId", req.params.containsKey("groupId") ? req.p("groupId") : "0");
        g.add("imgs", imgs);
        g.add("standardZi", skus);
        g.addProperty("updatetime", now());
        JsonObject answer = ok();
        answer.addProperty("id", str(g, "id"));
        return answer;
    }

    /** Stores each uploaded part (all may be named "__avatar1") and answers one entry per part, in order. */
    private Object uploadMany(BackendServer.Req req) {
        if (req.fileList.isEmpty()) {
            return status("0", "没有文件");
        }
        JsonArray answer = new JsonArray();
        for (byte[] data : req.fileList) {
            JsonObject entry = new JsonObject();
            if (data.length == 0) {
                entry.addProperty("status", "0");
            } else {
                String name = "goods-" + System.currentTimeMillis() + "-" + (++uploadCount) + (data[0] == (byte) 0x89 ? ".png" : ".jpg");
                server.uploads.put("files/" + name, data);
                entry.addProperty("status", "1");
                entry.addProperty("name", name);
                entry.addProperty("path", server.url() + "files/" + name);
                entry.addProperty("success", "上传成功");
                entry.addProperty("size", String.valueOf(data.length));
            }
            answer.add(entry);
        }
        return answer;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The goods web page, "detail/<goods id>". */
    private Object webPage(BackendServer.Req req) {
        JsonObject g = find(goods(), "id", req.path.substring("detail/".length()));
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>");
        if (g == null) {
            return b.append("商品不存在</title></head><body><p>商品不存在</p></body></html>").toString();
        }
        b.append(html(str(g, "name"))).append("</title></head><body><h1>").append(html(str(g, "name"))).append("</h1>");
        for (JsonElement i : list(g, "imgs")) {
            b.append("<img style=\"max-width:100%\" src=\"").append(html(abs(server, i.getAsString()))).append("\">");
        }
        b.append(String.format("<p>¥%.2f</p><p>库存：%s</p><p>%s</p>", fen(str(g, "presentPrice")) / 100.0,
                html(str(g, "produceNum")), html(shopName(g))));
        return b.append("<div>").append(str(g, "detailsContent")).append("</div></body></html>").toString();
    }

    /** A plain square picture whose colour comes from its name, for seeded image paths "img/<name>". */
    private Object placeholder(BackendServer.Req req) throws Exception {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(req.path.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
