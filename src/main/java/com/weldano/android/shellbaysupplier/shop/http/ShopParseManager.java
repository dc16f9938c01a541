/*
 * Turns JSON response text from the shop endpoints into a result map keyed by strings. Each method
 * reads "status" first and, except for the group list, also reads "statusDes"; the payload is read
 * only when status equals "1". The group and place parsers return new bean lists under "list", and
 * the home parser returns a HomeInfor under "infor". The two shop-info parsers instead write into
 * the shared Shop from ShopCache and report only status keys, plus "vipUpdated" when it applies.
 * Any JSONException is printed and swallowed, so callers get whatever keys were put before the
 * failure, possibly an empty map.
 */
package com.weldano.android.shellbaysupplier.shop.http;

import com.weldano.android.shellbaysupplier.home.model.HomeInfor;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;
import com.weldano.android.shellbaysupplier.shop.model.PlaceBean;
import com.weldano.android.shellbaysupplier.shop.model.ReturnGoodsBean;
import com.weldano.android.shellbaysupplier.shop.model.ServiceBean;
import com.weldano.android.shellbaysupplier.shop.model.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopParseManager {
    public Map<String, Object> parseGroupList(String json){
        // The map stays empty if the text is not a JSON object or has no status, because the
        // exception skips every put.
        Map<String, Object> map=new HashMap<>();
        try {
            JSONObject root=new JSONObject(json);
            String status=root.getString("status");
            map.put("status", status);
            if ("1".equals(status)){
                // The list is put into the map before it is filled. An entry missing one of the
                // four keys stops the loop and leaves the earlier beans in the returned list, and
                // an empty aaData gives an empty list.
                List<GroupBean> list=new ArrayList<>();
                map.put("list", list);
                JSONArray array=root.getJSONArray("aaData");
                for (int i=0;i<array.length();i++){
                    GroupBean bean=new GroupBean();
                    bean.setId(array.getJSONObject(i).getString("id"));
                    bean.setName(array.getJSONObject(i).getString("name"));
                    bean.setNum(array.getJSONObject(i).getString("produceNum"));
                    bean.setShopId(array.getJSONObject(i).getString("shopId"));
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map<String, Object> parseHomeInfor(String json){
        Map<String, Object> map=new HashMap<>();
        try {
            JSONObject root=new JSONObject(json);
            String status=root.getString("status");
            map.put("status", status);
            // statusDes is read before the status check, so a reply without it returns a map
            // holding only status, even when status is "1".
            String statusDes=root.getString("statusDes");
            map.put("statusDes", statusDes);
            if ("1".equals(status)){
                // infor is put only after every field is read, so one missing key means no "infor"
                // entry even though status is "1".
                HomeInfor infor=new HomeInfor();
                infor.setShopName(root.getString("name"));
                infor.setShopIconUrl(root.getString("logo"));
                infor.setVipStatus(root.getString("vipStatus"));
                infor.setTotalEstate(root.getString("total"));
                infor.setPromoteIncome(root.getString("saleCommission7Sum"));
                infor.setOrderIncome(root.getString("saleIn7Sum"));
                // The mobile_agent query is appended to whatever shopView holds; for example,
                // "shop/12" becomes "shop/12?mobile_agent=beikewan_android".
                infor.setShopPreviewUrl(root.getString("shopView") +"?mobile_agent=beikewan_android");
                infor.setRenew(root.getString("renew"));

                map.put("infor", infor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }

    //店铺信息第一部分--基本资料
    public Map<String, Object> parseShopInfor(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            //status, statusDes, aaData
            JSONObject root = new JSONObject(json);
            String status = root.getString("status");
            map.put("status", status);
            String statusDes = root.getString("statusDes");
            map.put("statusDes", statusDes);
            if ("1".equals(status)) {
                // Writes straight into the cached Shop instead of returning it. Only the first
                // element of aaData is read, and an empty array throws here, leaving the shop
                // untouched.
                Shop shop = ShopCache.getShop();
                JSONArray dataArray = root.getJSONArray("aaData");
                JSONObject data = dataArray.getJSONObject(0);

                //广告
                boolean carouselStatus = Boolean.parseBoolean(data.getString("carouselStatus"));
                shop.setCarouselStatus(carouselStatus);
                boolean activityStatus = Boolean.parseBoolean(data.getString("activityStatus"));
                shop.setActivityStatus(activityStatus);

                //钻石会员
                boolean netVipStatus = Boolean.parseBoolean(data.getString("vipStatus"));
                // Compares the server's VIP flag with the logged-in user's diamond status.
                // "vipUpdated" is added only when they differ, so callers must check for the key
                // rather than a false value; the user object itself is not changed here.
                boolean cacheVipStatus = AccessManager.getInstance().getUser().isDiamondUser();
                if (netVipStatus != cacheVipStatus) {
                    map.put("vipUpdated", true);
                }

            }
        } catch(JSONException e){
            e.printStackTrace();
        }
        return map;
    }

    //店铺信息第二部分--收货地址、客服
    public Map<String, Object> parseShopExtendInfor(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            //status, statusDes, shopType, province, city, country, supplierApply
            JSONObject root = new JSONObject(json);
            String status = root.getString("status");
            map.put("status", status);
            String statusDes = root.getString("statusDes");
            map.put("statusDes", statusDes);
            if ("1".equals(status)) {
                // Each successful reply replaces the shop's ReturnGoodsBean and ServiceBean with
                // fresh objects, so values from an earlier parse are not kept.
                Shop shop = ShopCache.getShop();
                String shopType = root.getString("shopType");
                shop.setShopType(shopType);
                ReturnGoodsBean returnGoods = new ReturnGoodsBean();
                shop.setReturnGoodsBean(returnGoods);
                JSONArray arrayProvince = root.getJSONArray("province");
                // Each of the province, city and county arrays may be empty, in which case the
                // matching fields stay unset. The array key itself must exist, or getJSONArray
                // throws.
                if (arrayProvince.length() > 0) {
                    JSONObject province = arrayProvince.getJSONObject(0);
                    returnGoods.setProvince(province.getString("areaName"));
                    returnGoods.setProvinceId(province.getString("id"));
                    returnGoods.setProvinceParentId(province.getString("parentId"));
                    returnGoods.setProvinceCode(province.getString("areaCode"));
                }
                JSONArray arrayCity = root.getJSONArray("city");
                if (arrayCity.length() > 0) {
                    JSONObject city = arrayCity.getJSONObject(0);
                    returnGoods.setCity(city.getString("areaName"));
                    returnGoods.setCityId(city.getString("id"));
                    returnGoods.setCityParentId(city.getString("parentId"));
                    returnGoods.setCityCode(city.getString("areaCode"));
                }
                JSONArray arrayCountry = root.getJSONArray("country");
                if (arrayCountry.length() > 0) {
                    JSONObject country = arrayCountry.getJSONObject(0);
                    // The "country" array fills the county fields of the bean.
                    returnGoods.setCounty(country.getString("areaName"));
                    returnGoods.setCountyId(country.getString("id"));
                    returnGoods.setCountyParentId(country.getString("parentId"));
                    returnGoods.setCountyCode(country.getString("areaCode"));
                }

                JSONArray arraySupplier = root.getJSONArray("supplierApply");
                // Unlike the area arrays, supplierApply is read without a length check. An empty
                // array throws here, after the shop already holds the new ReturnGoodsBean with its
                // area fields set and before any new ServiceBean is attached.
                JSONObject supplierApply = arraySupplier.getJSONObject(0);
                returnGoods.setReceiver(supplierApply.getString("shipper"));
                returnGoods.setAddress(supplierApply.getString("address"));
                returnGoods.setPhone(supplierApply.getString("shipperMobile"));
                ServiceBean service = new ServiceBean();
                shop.setServiceBean(service);
                //客服
                service.setNickname(supplierApply.getString("customerNickname"));
                service.setPhone(supplierApply.getString("customerPhone"));
                service.setQqnumber(supplierApply.getString("customerQq"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    //查询详细地址
    public Map<String, Object> parsePlace(String json){
        Map<String, Object> map=new HashMap<>();
        try {
            JSONObject root=new JSONObject(json);
            String status=root.getString("status");
            map.put("status", status);
            String statusDes=root.getString("statusDes");
            map.put("statusDes", statusDes);
            if ("1".equals(status)){
                // Built the same way as the group list: the list is put before the loop, so a bad
                // entry leaves a partial list. The entries come from the reply's "address" array.
                List<PlaceBean> list=new ArrayList<>();
                map.put("list", list);
                JSONArray array=root.getJSONArray("address");
                for (int i=0;i<array.length();i++){
                    PlaceBean bean=new PlaceBean();
                    bean.setAreaCode(array.getJSONObject(i).getString("areaCode"));
                    bean.setAreaName(array.getJSONObject(i).getString("areaName"));
                    bean.setId(array.getJSONObject(i).getString("id"));
                    bean.setParentId(array.getJSONObject(i).getString("parentId"));
                   list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


}
