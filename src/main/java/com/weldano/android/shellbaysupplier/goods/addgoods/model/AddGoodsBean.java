/*
 * Holds the data of one goods item as it is being added: plain text fields, a list of image
 * strings, a list of SkuBean entries, the group and category it belongs to, and a flag for rich
 * information. Every setter stores its argument as given, with no check, copy or conversion, so
 * nulls and empty strings pass straight through. convertFromGoodsBean keeps a GoodsBean reference
 * alongside these fields rather than filling them from it.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.model;

import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.List;

public class AddGoodsBean {

    private String id;
    private String shopTypeId;
    /**
     * presentPrice, produceNum, commission and freight are all kept as strings; nothing in this
     * class parses them, so any number format is left to callers.
     */
    private String presentPrice;
    private String produceNum;
    private String commission;
    private String freight;
    private String standardId;
    private String status;
    private String description;
    private String detailsContent;
    private String name;
    private String imgStatus;
    private String skuStatus;
    /**
     * Both lists are held by reference, so a caller that changes a list after setting it also
     * changes what this bean returns.
     */
    private List<String> imgParam;
    private List<SkuBean> skuParam;

    private GroupBean groupBean;  //所在的组
    private GoodsGroupBean categoryBean;  //所在的分类

    private  boolean hasRichInfor;

    private  GoodsBean goodsBean;
    /**
     * Only assigns the goodsBean field; id, name and the other properties are not read from the
     * given object, and no getter in this class returns it.
     */
    public void convertFromGoodsBean(GoodsBean goodsBean){

        this.goodsBean = goodsBean;

    }

    /**
     * Set and read only through its own accessors; nothing else in this class uses it.
     */
    private String typeTemp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(String shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getProduceNum() {
        return produceNum;
    }

    public void setProduceNum(String produceNum) {
        this.produceNum = produceNum;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailsContent() {
        return detailsContent;
    }

    public void setDetailsContent(String detailsContent) {
        this.detailsContent = detailsContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(String imgStatus) {
        this.imgStatus = imgStatus;
    }

    public List<String> getImgParam() {
        return imgParam;
    }

    /**
     * Stores the caller's list itself; passing null makes getImgParam return null.
     */
    public void setImgParam(List<String> imgParam) {
        this.imgParam = imgParam;
    }

    public String getSkuStatus() {
        return skuStatus;
    }

    public void setSkuStatus(String skuStatus) {
        this.skuStatus = skuStatus;
    }

    public List<SkuBean> getSkuParam() {
        return skuParam;
    }

    public void setSkuParam(List<SkuBean> skuParam) {
        this.skuParam = skuParam;
    }

    public String getTypeTemp() {
        return typeTemp;
    }

    public void setTypeTemp(String typeTemp) {
        this.typeTemp = typeTemp;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public GoodsGroupBean getCategoryBean() {
        return categoryBean;
    }

    public void setCategoryBean(GoodsGroupBean categoryBean) {
        this.categoryBean = categoryBean;
    }


    /**
     * Returns false until setHasRichInfor is called, since boolean fields default to false.
     */
    public boolean hasRichInfor() {
        return hasRichInfor;
    }

    public void setHasRichInfor(boolean hasRichInfor) {
        this.hasRichInfor = hasRichInfor;
    }
}
