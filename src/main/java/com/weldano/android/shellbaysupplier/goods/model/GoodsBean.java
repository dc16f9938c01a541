/*
 * Holds one goods record as plain fields: 31 String properties and one Boolean. Each field has a
 * getter and setter that store or return the value unchanged, with no validation, parsing or
 * defaults, so every field starts as null. Because the class is Serializable and holds only String
 * and Boolean fields, Java serialization can write an instance whole. toString prints every field
 * in one line of text.
 */
package com.weldano.android.shellbaysupplier.goods.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure. Adding, removing or retyping a field changes it, and copies serialized before the
 * change then fail to read back with InvalidClassException. Any new field must also be
 * serializable, or writing throws NotSerializableException.
 */
public class GoodsBean implements Serializable{
	
	private String id;
	private String shopTypeId;
    private String shopId;
    private String groupId;
    /**
     * Prices, counts, commission and freight are all kept as text. Nothing in this class parses
     * them, so callers must convert them and handle malformed or null values themselves.
     */
    private String presentPrice;
    private String originalPrice;
    private String produceNum;
    private String commission;
    private String	supplierId;
    private String	orderNum;
    private String freight;
    private String standardId;
    /**
     * Times are plain strings in whatever format the setter receives; nothing here parses or
     * orders them.
     */
    private String createtime;
    private String updatetime;
    private String del;
    private String status;
    private String description;
    private String sales;
    private String name;
    private String detailsContent;
    private String shopName;
    private String produceImg;
    private String checkId;
    /**
     * This is a boxed Boolean rather than a boolean, so it stays null until set. Unboxing
     * getIsopen() into a boolean, as in an if test, then throws NullPointerException.
     */
    private Boolean isopen;
    private String durl;
    private String produceName;
    private String produceImgurl;
    private String produceId;
    private String producePrice;
    /**
     * This field is separate from produceNum and differs from it only in letter case. Each has its
     * own getter and setter, and both appear in toString, so setting one leaves the other
     * untouched.
     */
    private String producenum;
    private String refundStatus;
    private String produceDetailurl;
    
    
    /**
     * The accessors from here on keep no copies and make no checks: a setter replaces the stored
     * reference, and a getter returns it as is.
     */
    public String getProduceDetailurl() {
		return produceDetailurl;
	}

	public void setProduceDetailurl(String produceDetailurl) {
		this.produceDetailurl = produceDetailurl;
	}

	public String getProduceName() {
		return produceName;
	}

	public void setProduceName(String produceName) {
		this.produceName = produceName;
	}

	public String getProduceImgurl() {
		return produceImgurl;
	}

	public void setProduceImgurl(String produceImgurl) {
		this.produceImgurl = produceImgurl;
	}

	public String getProduceId() {
		return produceId;
	}

	public void setProduceId(String produceId) {
		this.produceId = produceId;
	}

	public String getProducePrice() {
		return producePrice;
	}

	public void setProducePrice(String producePrice) {
		this.producePrice = producePrice;
	}

	public String getProducenum() {
		return producenum;
	}

	public void setProducenum(String producenum) {
		this.producenum = producenum;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public Boolean getIsopen() {
		return isopen;
	}

	/**
	 * This accepts null, which puts the flag back in its unset state.
	 */
	public void setIsopen(Boolean isopen) {
		this.isopen = isopen;
	}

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

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getPresentPrice() {
		return presentPrice;
	}

	public void setPresentPrice(String presentPrice) {
		this.presentPrice = presentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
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

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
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

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetailsContent() {
		return detailsContent;
	}

	public void setDetailsContent(String detailsContent) {
		this.detailsContent = detailsContent;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getProduceImg() {
		return produceImg;
	}

	public void setProduceImg(String produceImg) {
		this.produceImg = produceImg;
	}

	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}


	public String getDurl() {
		return durl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}

	@Override
	public String toString() {
		// The text is built by string concatenation, so unset fields print as the word null rather
		// than failing. The order starts with id and the produce fields and ends with isopen,
		// unlike the declaration order. A new field shows up here only if it is added by hand.
		return "GoodsBean [id=" + id + ", produceName=" + produceName
				+ ", produceImgurl=" + produceImgurl + ", produceId="
				+ produceId + ", producePrice=" + producePrice + ", producenum="
				+ producenum + ", refundStatus=" + refundStatus
				+ ", produceDetailurl=" + produceDetailurl + ", shopTypeId="
				+ shopTypeId + ", shopId=" + shopId + ", groupId=" + groupId
				+ ", presentPrice=" + presentPrice + ", originalPrice="
				+ originalPrice + ", produceNum=" + produceNum + ", commission="
				+ commission + ", supplierId=" + supplierId + ", orderNum="
				+ orderNum + ", freight=" + freight + ", standardId="
				+ standardId + ", createtime=" + createtime + ", updatetime="
				+ updatetime + ", del=" + del + ", status=" + status
				+ ", description=" + description + ", sales=" + sales
				+ ", name=" + name + ", detailsContent=" + detailsContent
				+ ", shopName=" + shopName + ", produceImg=" + produceImg
				+ ", checkId=" + checkId + ", durl=" + durl + ", isopen="
				+ isopen + "]";
	}
	
    
    
}
