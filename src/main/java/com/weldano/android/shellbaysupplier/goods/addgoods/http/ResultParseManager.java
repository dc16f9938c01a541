/*
 * Turns JSON reply strings from the add-goods endpoints into model objects: the category tree, the
 * per-file upload results and an AddGoodsBean for editing an existing goods item. Each method
 * builds its own JSON tree from the string, and the methods share no state. JSON errors are caught
 * inside each method and printed, so callers get a partial or empty result, or null from
 * parseGoodDetail, instead of an exception. parseGoodDetail fills the same AddGoodsBean fields
 * that RequestManager.requestAddGood sends, so a loaded item can be saved back.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.http;

import com.weldano.android.shellbaysupplier.goods.addgoods.model.AddGoodsBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.ImageResponseBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.SkuBean;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParseManager {

    /**
     * Puts status into the map once it reads as a string. Only when status is "1" does it also add
     * groups, the list of top-level categories, and subs, which maps each top-level name to its
     * shopTypes children.
     */
    public HashMap<String, Object> parseGoodsGroupList(String resultStr) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        GoodsGroupBean goodsGroupBean = null;

        try {
            JSONObject jsonObject = new JSONObject((resultStr));
            String status = jsonObject.getString("status");
            result.put("status", status);
            if ("1".equals(status)) {
                JSONArray jsonArray = jsonObject.getJSONArray("aaData");//一级分类
                List<GoodsGroupBean> mGoogsGroups = new ArrayList<GoodsGroupBean>();
                Map<String, List<GoodsGroupBean>> mGoogsTypesMap = new HashMap<String, List<GoodsGroupBean>>();

                // Every item needs id, name, pid, description, createtime, updatetime, isshow and
                // a shopTypes array; a missing key throws, which ends the loop and leaves groups
                // and subs unset, with only status in the map.
                for (int i = 0; i < jsonArray.length(); i++) {
                    goodsGroupBean = new GoodsGroupBean();
                    String group_name = jsonArray.getJSONObject(i)
                            .getString("name");
                    goodsGroupBean
                            .setId(jsonArray.getJSONObject(i).getString("id"));
                    goodsGroupBean.setName(group_name);
                    goodsGroupBean.setPid(jsonArray.getJSONObject(i)
                            .getString("pid"));
                    goodsGroupBean.setDescription(jsonArray.getJSONObject(i)
                            .getString("description"));
                    goodsGroupBean.setCreatetime(jsonArray.getJSONObject(i)
                            .getString("createtime"));
                    goodsGroupBean.setUpdatetime(jsonArray.getJSONObject(i)
                            .getString("updatetime"));
                    goodsGroupBean.setIsshow(jsonArray.getJSONObject(i)
                            .getString("isshow"));
                    mGoogsGroups.add(goodsGroupBean);

                    List<GoodsGroupBean> type_items = new ArrayList<GoodsGroupBean>();
                    JSONArray shopTypes_array = jsonArray.getJSONObject(i)
                            .getJSONArray("shopTypes");

                    // Children get the same seven fields as their parent category but no shopTypes
                    // of their own, so the tree is two levels deep.
                    for (int j = 0; j < shopTypes_array.length(); j++) {
                        goodsGroupBean = new GoodsGroupBean();

                        goodsGroupBean.setId(shopTypes_array.getJSONObject(j)
                                .getString("id"));
                        goodsGroupBean.setName(shopTypes_array
                                .getJSONObject(j).getString("name"));
                        goodsGroupBean.setPid(shopTypes_array.getJSONObject(j)
                                .getString("pid"));
                        goodsGroupBean.setDescription(shopTypes_array
                                .getJSONObject(j).getString("description"));
                        goodsGroupBean.setCreatetime(shopTypes_array
                                .getJSONObject(j).getString("createtime"));
                        goodsGroupBean.setUpdatetime(shopTypes_array
                                .getJSONObject(j).getString("updatetime"));
                        goodsGroupBean.setIsshow(shopTypes_array
                                .getJSONObject(j).getString("isshow"));
                        type_items.add(goodsGroupBean);
                    }


                    // Subcategories are keyed by name rather than id, so when two top-level
                    // categories share a name only the later one's list is kept.
                    mGoogsTypesMap.put(group_name, type_items);
                }// for

                // 商品分类
                result.put("groups", mGoogsGroups);
                result.put("subs", mGoogsTypesMap);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects a top-level JSON array with one object per uploaded file; the returned list keeps
     * the array's order.
     */
    public List<ImageResponseBean> parseImageResonseList(String resultStr) {
        List<ImageResponseBean> res = new ArrayList<ImageResponseBean>();
        ImageResponseBean itemBean = null;
        try {
            JSONArray jsonArray = new JSONArray(resultStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                itemBean = new ImageResponseBean();
                itemBean.setStatus(jsonArray.getJSONObject(i).getString(
                        "status"));//上传状态 1成功 0失败

                // Failed items keep only their status; name, path, success and size are read only
                // when status is "1", and a missing one there ends parsing and returns the items
                // added so far.
                if (itemBean.getStatus().equals("1")) {
                    itemBean.setName(jsonArray.getJSONObject(i).getString(
                            "name"));//上传成功时，显示文件名
                    itemBean.setPath(jsonArray.getJSONObject(i).getString(
                            "path"));//上传成功时，显示文件路径
                    itemBean.setSuccess(jsonArray.getJSONObject(i).getString(
                            "success"));//上传成功时，显示上传成功
                    itemBean.setSize(jsonArray.getJSONObject(i).getString(
                            "size"));//上传成功时，显示大小
                }
                res.add(itemBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns null if any expected key is missing or has the wrong type, since every read uses
     * getString, getJSONObject or getJSONArray.
     */
    public AddGoodsBean parseGoodDetail(String resultStr) {
        AddGoodsBean addGoodsBean = new AddGoodsBean();

        try {
            JSONObject result = new JSONObject(resultStr);
            JSONArray typeArray = result.getJSONArray("list");
            JSONObject typeZi00bj = null;
            JSONObject typeZibj = null;
            // list holds the category path. One entry is a top-level category, while two entries
            // are a child at index 0 and its parent at index 1; any other length leaves both null,
            // so the category bean ends up null.
            if (typeArray.length() == 1) {
                typeZi00bj = typeArray.getJSONObject(0);
            } else if (typeArray.length() == 2) {
                typeZibj = typeArray.getJSONObject(0);
                typeZi00bj = typeArray.getJSONObject(1);
            }

            GoodsGroupBean typezi00Bean = null;
            if (typeZi00bj != null) {
                typezi00Bean = new GoodsGroupBean();
                typezi00Bean.setId(typeZi00bj.getString("id"));
                typezi00Bean.setName(typeZi00bj.getString("name"));
                typezi00Bean.setParentBean(null);
                typezi00Bean.setIsshow(typeZi00bj.getString("isshow"));
                typezi00Bean.setDescription(typeZi00bj.getString("description"));
            }
            // The bean's category is always the deepest level, and when there are two levels the
            // parent is linked through setParentBean.
            if (typeZibj == null) {
                addGoodsBean.setCategoryBean(typezi00Bean);
            } else {
                GoodsGroupBean typeZiBean = new GoodsGroupBean();
                typeZiBean.setId(typeZibj.getString("id"));
                typeZiBean.setName(typeZibj.getString("name"));
                typeZiBean.setParentBean(typezi00Bean);
                typeZiBean.setIsshow(typeZibj.getString("isshow"));
                typeZiBean.setDescription(typeZibj.getString("description"));

                addGoodsBean.setCategoryBean(typeZiBean);
            }

            // From here result points at the produce object, and the images, SKUs, group and
            // typeTemp are all read from it.
            result = result.getJSONObject("produce");
            JSONArray imgArray = result.getJSONArray("imgs");
            List<String> imgParam = new ArrayList<String>();
            for (int i = 0; i < imgArray.length(); i++) {
                imgParam.add(imgArray.getJSONObject(i).getString("imgurl"));
            }
            addGoodsBean.setImgParam(imgParam);
            // Image and SKU statuses are set to "1" for any loaded item, and requestAddGood sends
            // these values back in imgparam and param on save.
            addGoodsBean.setImgStatus("1");

            JSONArray skuArray = result.getJSONArray("standardZi");
            // An empty standardZi leaves the SKU list unset on the bean; each SKU's name and
            // standardId come from a nested name object, not from the SKU object itself.
            if (skuArray.length() > 0) {
                List<SkuBean> skuParam = new ArrayList<SkuBean>();
                SkuBean bean = null;
                for (int i = 0; i < skuArray.length(); i++) {
                    bean = new SkuBean();
                    bean.setId(skuArray.getJSONObject(i).getString("id"));
                    bean.setName(skuArray.getJSONObject(i)
                            .getJSONObject("name").getString("name"));
                    bean.setStandardId(skuArray.getJSONObject(i)
                            .getJSONObject("name").getString("standardId"));
                    bean.setPresentPrice(skuArray.getJSONObject(i).getString(
                            "presentPrice"));
                    bean.setProduceNum(skuArray.getJSONObject(i).getString(
                            "produceNum"));
                    bean.setStatus(skuArray.getJSONObject(i).getString("status"));
                    skuParam.add(bean);
                }

                addGoodsBean.setSkuParam(skuParam);
            }
            addGoodsBean.setSkuStatus("1");

            // The group object must be present with id, name and shopId, or the whole parse
            // returns null.
            JSONObject groupObj = result.getJSONObject("group");
            GroupBean groupBean = new GroupBean();
            groupBean.setId(groupObj.getString("id"));
            groupBean.setName(groupObj.getString("name"));
            groupBean.setShopId(groupObj.getString("shopId"));

            addGoodsBean.setGroupBean(groupBean);
            addGoodsBean.setTypeTemp(result.getString("typeTemp"));

            // The scalar goods fields sit one level deeper, in a produce object nested inside the
            // outer produce.
            JSONObject detailObj = result.getJSONObject("produce");
            addGoodsBean.setId(detailObj.getString("id"));
            addGoodsBean.setShopTypeId(detailObj.getString("shopTypeId"));
            addGoodsBean.setPresentPrice(detailObj.getString("presentPrice"));
            addGoodsBean.setProduceNum(detailObj.getString("produceNum"));
            addGoodsBean.setCommission(detailObj.getString("commission"));
            addGoodsBean.setFreight(detailObj.getString("freight"));
            addGoodsBean.setStandardId(detailObj.getString("standardId"));
            addGoodsBean.setStatus(detailObj.getString("status"));
            addGoodsBean.setName(detailObj.getString("name"));
            addGoodsBean.setDescription(detailObj.getString("description"));

            addGoodsBean.setDetailsContent(detailObj.getString("detailsContent"));
            // Any non-empty detailsContent marks the item as having rich details, and an empty one
            // leaves the flag as the bean set it.
            if (addGoodsBean.getDetailsContent().length() > 0) {
                addGoodsBean.setHasRichInfor(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            addGoodsBean = null;
        }
        return addGoodsBean;
    }
}
