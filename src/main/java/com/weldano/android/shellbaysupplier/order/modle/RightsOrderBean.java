/*
 * Holds one row of a rights-order list as String fields with plain getters and setters.
 * RightsOrderController fills only name, servicenum, status and application_side, so every other
 * field stays null until a caller sets it. The class does not override toString, so it prints the
 * default Object form rather than its fields.
 */
package com.weldano.android.shellbaysupplier.order.modle;

public class RightsOrderBean {

	private String servicenum;
	private String status;
	private String name;
	private String goodsnum;
	/**
	 * The field name is used exactly as written, and the getter and setter follow it, so code that
	 * calls them must match this spelling.
	 */
	private String paltfrom_status;
	
	private String createtime;
	/**
	 * RightsOrderController sets this to "0"; nothing here restricts which other values it may
	 * take.
	 */
	private String application_side;
	private String buisness_attitude;
	private String id;
	
	/**
	 * Shares the name of the rid query parameter that RightsDetailController.requestRightsDetail
	 * sends; no shown code sets or reads it.
	 */
	private String rid;
	private String refundnum;
	private String produceName;
	private String orderProduceQuantity;
	private String refundType;
	private String refundStatus;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRefundnum() {
		return refundnum;
	}

	public void setRefundnum(String refundnum) {
		this.refundnum = refundnum;
	}

	public String getProduceName() {
		return produceName;
	}

	public void setProduceName(String produceName) {
		this.produceName = produceName;
	}

	public String getOrderProduceQuantity() {
		return orderProduceQuantity;
	}

	public void setOrderProduceQuantity(String orderProduceQuantity) {
		this.orderProduceQuantity = orderProduceQuantity;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getBuisness_attitude() {
		return buisness_attitude;
	}

	public void setBuisness_attitude(String buisness_attitude) {
		this.buisness_attitude = buisness_attitude;
	}

	public String getPaltfrom_status() {
		return paltfrom_status;
	}

	public void setPaltfrom_status(String paltfrom_status) {
		this.paltfrom_status = paltfrom_status;
	}

	public String getApplication_side() {
		return application_side;
	}

	public void setApplication_side(String application_side) {
		this.application_side = application_side;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServicenum() {
		return servicenum;
	}

	public void setServicenum(String servicenum) {
		this.servicenum = servicenum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * goodsnum is kept as text, like orderProduceQuantity, and is not filled by
	 * RightsOrderController.
	 */
	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

}
