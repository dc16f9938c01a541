/*
 * Part of the backend stand-in (see BackendServer): the shop calls (switches, return address,
 * customer service, goods groups), the province/city/county lookup and the shop's public page
 * "shop/<shopId>" (its name and on-sale goods), which the preview shows. The shop screens read
 * "statusDes" on some answers and "statusMsg" on others, so every answer here carries both.
 * State: per user "carouselStatus"/"activityStatus" (booleans), "shopType" and "supplierApply"
 * {shipper, address, shipperMobile, basicAreaId, cityId, countryId, customerNickname,
 * customerPhone, customerQq}; top level "places" [{id, parentId, areaName, areaCode}] and
 * "groups" [{id, name, shopId}] (goods name their group by "groupId" in the top-level "goods").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.str;

public class ShopApi {

    private static final int MAX_GROUPS = 6;

    private final BackendServer server;

    private ShopApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        ShopApi api = new ShopApi(server);
        server.route("mobile/dealer/shop", api::switches);
        server.route("mobile/dealer/shop/find", api::extend);
        server.route("mobile/dealer/shop/advert", api::advert);
        server.route("mobile/dealer/shop/customer", api::customer);
        server.route("mobile/dealer/shop/shipperaddress", api::shipperAddress);
        server.publicRoute("user/shippingaddress/address", api::places);
        server.route("mobile/dealer/produce/listgroup", api::groups);
        server.route("mobile/dealer/produce/saveg", api::saveGroup);
        server.route("mobile/dealer/produce/deleteg", api::deleteGroup);
        server.publicRoute("shop/", api::shopPage);
    }

    private static JsonObject answer(String status, String msg) {
        JsonObject o = BackendServer.status(status, msg);
        o.addProperty("statusDes", msg);
        return o;
    }

    private static JsonObject ok() {
        return answer("1", "成功");
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean diamond(JsonObject user) {
        return "1".equals(str(user, "vip"));
    }

    private JsonObject place(String id) {
        for (JsonElement p : FinanceApi.list(server.state, "places")) {
            if (id.equals(str(p.getAsJsonObject(), "id"))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray placeArray(String id) {
        JsonArray a = new JsonArray();
        JsonObject p = place(id);
        if (p != null) {
            a.add(p);
        }
        return a;
    }

    /** The shop's public page (HOME's "shopView" is "shop/<shopId>"), as the preview's WebView loads it. */
    private Object shopPage(BackendServer.Req req) {
        String shopId = req.path.substring(req.path.lastIndexOf('/') + 1);
        for (JsonElement u : server.users()) {
            JsonObject user = u.getAsJsonObject();
            if (!shopId.isEmpty() && shopId.equals(str(user, "shopId"))) {
                String name = str(user, "shopName").replace("&", "&amp;").replace("<", "&lt;");
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(name).append("</title></head><body><h1>").append(name).append("</h1><ul>");
                for (JsonElement g : FinanceApi.list(server.state, "goods")) {
                    JsonObject goods = g.getAsJsonObject();
                    if (str(user, "id").equals(str(goods, "userId")) && "0".equals(str(goods, "status"))) {
                        html.append("<li>").append(str(goods, "name").replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
                    }
                }
                return html.append("</ul></body></html>").toString();
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>店铺不存在</title></head><body>店铺不存在</body></html>";
    }

    private Object switches(BackendServer.Req req) {
        JsonObject me = req.session.user;
        JsonObject row = new JsonObject();
        row.addProperty("carouselStatus", String.valueOf(flag(me, "carouselStatus")));
        row.addProperty("activityStatus", String.valueOf(flag(me, "activityStatus")));
        row.addProperty("vipStatus", String.valueOf(diamond(me)));
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = ok();
        o.add("aaData", data);
        return o;
    }

    private Object extend(BackendServer.Req req) {
        JsonObject me = req.session.user;
        if (!"3".equals(str(me, "usertype"))) {
            return answer("10503", "店铺未认证");
        }
        JsonObject apply = FinanceApi.obj(me, "supplierApply");
        JsonObject o = ok();
        o.addProperty("shopType", str(me, "shopType"));
        o.add("province", placeArray(str(apply, "basicAreaId")));
        o.add("city", placeArray(str(apply, "cityId")));
        o.add("country", placeArray(str(apply, "countryId")));
        JsonObject row = new JsonObject();
        for (String key : new String[] {"shipper", "address", "shipperMobile", "customerNickname", "customerPhone", "customerQq"}) {
            row.addProperty(key, str(apply, key));
        }
        JsonArray supplierApply = new JsonArray();
        supplierApply.add(row);
        o.add("supplierApply", supplierApply);
        return o;
    }

    private Object advert(BackendServer.Req req) {
        JsonObject me = req.session.user;
        if (!diamond(me)) {
            return answer("10502", "仅钻石会员可设置广告");
        }
        me.addProperty("carouselStatus", Boolean.parseBoolean(req.p("carouselStatus")));
        me.addProperty("activityStatus", Boolean.parseBoolean(req.p("activityStatus")));
        return ok();
    }

    private Object customer(BackendServer.Req req) {
        if (req.p("customerNickname").trim().isEmpty()) {
            return answer("10504", "请填写客服昵称");
        }
        JsonObject apply = FinanceApi.obj(req.session.user, "supplierApply");
        for (String key : new String[] {"customerNickname", "customerPhone", "customerQq"}) {
            apply.addProperty(key, req.p(key));
        }
        return ok();
    }

    private Object shipperAddress(BackendServer.Req req) {
        JsonObject province = place(req.p("basicAreaId"));
        JsonObject city = place(req.p("cityId"));
        JsonObject county = place(req.p("countryId"));
        if (province == null || city == null || county == null || !"0".equals(str(province, "parentId"))
                || !str(city, "parentId").equals(str(province, "id")) || !str(county, "parentId").equals(str(city, "id"))) {
            return answer("10505", "请选择所在地区");
        }
        if (req.p("shipper").trim().isEmpty() || req.p("address").trim().isEmpty() || req.p("shipperMobile").trim().isEmpty()) {
            return answer("10506", "请填写完整的退货信息");
        }
        JsonObject apply = FinanceApi.obj(req.session.user, "supplierApply");
        for (String key : new String[] {"basicAreaId", "cityId", "countryId", "shipper", "address", "shipperMobile"}) {
            apply.addProperty(key, req.p(key));
        }
        return ok();
    }

    private Object places(BackendServer.Req req) {
        String parent = req.p("id").isEmpty() ? "0" : req.p("id");
        JsonArray out = new JsonArray();
        for (JsonElement p : FinanceApi.list(server.state, "places")) {
            if (parent.equals(str(p.getAsJsonObject(), "parentId"))) {
                out.add(p);
            }
        }
        JsonObject o = ok();
        o.add("address", out);
        return o;
    }

    private JsonArray myGroups(JsonObject me) {
        JsonArray mine = new JsonArray();
        for (JsonElement g : FinanceApi.list(server.state, "groups")) {
            if (str(me, "shopId").equals(str(g.getAsJsonObject(), "shopId"))) {
                mine.add(g);
            }
        }
        return mine;
    }

    private Object groups(BackendServer.Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement g : myGroups(req.session.user)) {
            JsonObject group = g.getAsJsonObject();
            int count = 0;
            if (server.state.has("goods")) {
                for (JsonElement goods : server.state.getAsJsonArray("goods")) {
                    if (str(group, "id").equals(str(goods.getAsJsonObject(), "groupId"))) {
                        count++;
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(group, "id"));
            row.addProperty("name", str(group, "name"));
            row.addProperty("produceNum", String.valueOf(count));
            row.addProperty("shopId", str(group, "shopId"));
            rows.add(row);
        }
        JsonObject o = ok();
        o.add("aaData", rows);
        return o;
    }

    private Object saveGroup(BackendServer.Req req) {
        JsonObject me = req.session.user;
        String name = req.p("name").trim();
        if (name.isEmpty() || name.length() > 8) {
            return answer("10507", "分组名称为1-8个字");
        }
        JsonObject target = null;
        JsonArray mine = myGroups(me);
        for (JsonElement g : mine) {
            JsonObject group = g.getAsJsonObject();
            if (req.p("id").equals(str(group, "id"))) {
                target = group;
            } else if (name.equals(str(group, "name"))) {
                return answer("10508", "分组名称已存在");
            }
        }
        if (target == null) {
            if (!req.p("id").isEmpty()) {
                return answer("10509", "分组不存在");
            }
            if (mine.size() >= MAX_GROUPS) {
                return answer("10510", "最多添加" + MAX_GROUPS + "个分组");
            }
            int max = 0;
            for (JsonElement g : FinanceApi.list(server.state, "groups")) {
                max = Math.max(max, Integer.parseInt(str(g.getAsJsonObject(), "id")));
            }
            target = new JsonObject();
            target.addProperty("id", String.valueOf(max + 1));
            target.addProperty("shopId", str(me, "shopId"));
            FinanceApi.list(server.state, "groups").add(target);
        }
        target.addProperty("name", name);
        return ok();
    }

    private Object deleteGroup(BackendServer.Req req) {
        JsonArray all = FinanceApi.list(server.state, "groups");
        for (int i = 0; i < all.size(); i++) {
            JsonObject group = all.get(i).getAsJsonObject();
            if (req.p("groupId").equals(str(group, "id")) && str(req.session.user, "shopId").equals(str(group, "shopId"))) {
                all.remove(i);
                if (server.state.has("goods")) {
                    for (JsonElement goods : server.state.getAsJsonArray("goods")) {
                        if (req.p("groupId").equals(str(goods.getAsJsonObject(), "groupId"))) {
                            goods.getAsJsonObject().addProperty("groupId", "0");
                        }
                    }
                }
                return ok();
            }
        }
        return answer("10509", "分组不存在");
    }
}
