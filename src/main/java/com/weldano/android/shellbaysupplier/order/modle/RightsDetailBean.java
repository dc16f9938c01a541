/*
 * Plain holder for one record's detail, filled by RightsDetailController from the response's
 * refund object. Each field is set from the JSON key of exactly the same name, so renaming a field
 * here does not change which key is read; that mapping lives in the controller. All values are
 * kept as the strings getString returned, with no parsing or validation. toString lists every
 * field.
 */
package com.weldano.android.shellbaysupplier.order.modle;

public class RightsDetailBean {

	/**
	 * The controller sets the fields in their declared order from refundId to opid, so if a key is
	 * missing, the fields after it keep their values from the previous response, or stay null on
	 * the first one.
	 */
	private String refundId;
	private String refundnum;
	private String ordernum;
	private String refundStatus;
	private String refundType;
	private String receiveType;
	private String reason;
	/**
	 * Kept as text, as are refundCreatetime and statusEndtime; any numeric or date use requires
	 * the caller to parse them.
	 */
	private String refundFee;
	private String refundCreatetime;
	private String statusEndtime;
	private String produceName;// 商品名称
	private String produceImgurl;// 商品图片
	/**
	 * A quantity stored as a string, so comparing two quantities as strings orders them by
	 * characters, not by value: "10" sorts before "9".
	 */
	private String orderProduceQuantity;// 商品数量
	private String expressnameBuy;
	private String expressnumBuy;
	private String shipper;// 发货
	private String address; // 地址
	private String phone; // 举报方手机
	/**
	 * Stored as given; nothing here turns it into a boolean, so callers must compare the raw text
	 * themselves.
	 */
	private String platformRequester; // 平台是否介入
	private String refundHandleStatus;
	private String soid;
	private String refundResult;
	private String refundTradeNo;
	private String opid;

	/**
	 * The getters and setters for opid, refundResult and refundTradeNo come first, ahead of the
	 * order in which their fields are declared; the order of methods does not affect behaviour.
	 */
	public String getOpid() {
		return opid;
	}

	public void setOpid(String opid) {
		this.opid = opid;
	}

	public String getRefundResult() {
		return refundResult;
	}

	public void setRefundResult(String refundResult) {
		this.refundResult = refundResult;
	}

	public String getRefundTradeNo() {
		return refundTradeNo;
	}

	public void setRefundTradeNo(String refundTradeNo) {
		this.refundTradeNo = refundTradeNo;
	}

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public String getRefundnum() {
		return refundnum;
	}

	public void setRefundnum(String refundnum) {
		this.refundnum = refundnum;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRefundFee() {
		return refundFee;
	}

	public void setRefundFee(String refundFee) {
		this.refundFee = refundFee;
	}

	public String getRefundCreatetime() {
		return refundCreatetime;
	}

	public void setRefundCreatetime(String refundCreatetime) {
		this.refundCreatetime = refundCreatetime;
	}

	public String getStatusEndtime() {
		return statusEndtime;
	}

	public void setStatusEndtime(String statusEndtime) {
		this.statusEndtime = statusEndtime;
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

	public String getOrderProduceQuantity() {
		return orderProduceQuantity;
	}

	public void setOrderProduceQuantity(String orderProduceQuantity) {
		this.orderProduceQuantity = orderProduceQuantity;
	}

	public String getExpressnameBuy() {
		return expressnameBuy;
	}

	public void setExpressnameBuy(String expressnameBuy) {
		this.expressnameBuy = expressnameBuy;
	}

	public String getExpressnumBuy() {
		return expressnumBuy;
	}

	public void setExpressnumBuy(String expressnumBuy) {
		this.expressnumBuy = expressnumBuy;
	}

	public String getShipper() {
		return shipper;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlatformRequester() {
		return platformRequester;
	}

	public void setPlatformRequester(String platformRequester) {
		this.platformRequester = platformRequester;
	}

	public String getRefundHandleStatus() {
		return refundHandleStatus;
	}

	public void setRefundHandleStatus(String refundHandleStatus) {
		this.refundHandleStatus = refundHandleStatus;
	}

	public String getSoid() {
		return soid;
	}

	public void setSoid(String soid) {
		this.soid = soid;
	}

	/**
	 * Prints all twenty-four fields in declaration order, unset ones as null, including the phone
	 * and address text.
	 */
	@Override
	public String toString() {
		return "RightsDetailBean [refundId=" + refundId + ", refundnum=" + refundnum + ", ordernum=" + ordernum
				+ ", refundStatus=" + refundStatus + ", refundType=" + refundType + ", receiveType=" + receiveType
				+ ", reason=" + reason + ", refundFee=" + refundFee + ", refundCreatetime=" + refundCreatetime
				+ ", statusEndtime=" + statusEndtime + ", produceName=" + produceName + ", produceImgurl="
				+ produceImgurl + ", orderProduceQuantity=" + orderProduceQuantity + ", expressnameBuy="
				+ expressnameBuy + ", expressnumBuy=" + expressnumBuy + ", shipper=" + shipper + ", address=" + address
				+ ", phone=" + phone + ", platformRequester=" + platformRequester + ", refundHandleStatus="
				+ refundHandleStatus + ", soid=" + soid + ", refundResult=" + refundResult + ", refundTradeNo="
				+ refundTradeNo + ", opid=" + opid + "]";
	}

}
