/*
 * Serializable holder for one order, with text fields for ids, amounts, times, status and the
 * receiver, plus the list of GoodsBean items bought. Getters and setters pass values and the list
 * reference through unchanged, and toString prints every field.
 */
package com.weldano.android.shellbaysupplier.order.modle;

import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderBean implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class structure, and adding,
	 * removing or retyping a field makes earlier serialized instances unreadable.
	 */
	private String id;// 订单id
	private String ordernum;// 订单号
	private String createtime;// 创建时间
	/**
	 * Amounts here, in orderAmount and in freight are kept as text; nothing in this class checks
	 * that they are numbers, so callers must parse them before any arithmetic.
	 */
	private String sellprice;// 商品总价
	private String orderAmount;// 订单金额
	private String freight;// 运费
	/**
	 * Stored as given with no check against a set of allowed values; the same holds for paytype
	 * and delayType.
	 */
	private String status;// 订单状态
	private String paytype;// 付款方式
	private String paynum;// 支付单号
	private String paytime;// 支付时间
	private String buyerNickname;// 买家昵称
	private String expressId;// 物流编号
	private String expressnum;// 物流单号
	private String message;// 买家留言
	private String countdownEndtime;// 倒计时结束时间
	private String delayType;// 延时类型
	private String shipper;// 收货人
	private String phone;// 手机
	private String address;// 地址
	private String permitSend;// 是否允许代发

	/**
	 * The only non-String field; Java serialization of an order succeeds only if this list and
	 * every GoodsBean in it are serializable too.
	 */
	private List<GoodsBean> mobileOrderProduceBeans;// 买家购买的商品信息

	/**
	 * Returns the stored list itself, so changes made through it alter this order; it stays null
	 * until setMobileOrderProduceBeans is called.
	 */
	public List<GoodsBean> getMobileOrderProduceBeans() {
		return mobileOrderProduceBeans;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes by the caller show up
	 * here.
	 */
	public void setMobileOrderProduceBeans(List<GoodsBean> mobileOrderProduceBeans) {
		this.mobileOrderProduceBeans = mobileOrderProduceBeans;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getSellprice() {
		return sellprice;
	}

	public void setSellprice(String sellprice) {
		this.sellprice = sellprice;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getPaynum() {
		return paynum;
	}

	public void setPaynum(String paynum) {
		this.paynum = paynum;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getBuyerNickname() {
		return buyerNickname;
	}

	public void setBuyerNickname(String buyerNickname) {
		this.buyerNickname = buyerNickname;
	}

	public String getExpressId() {
		return expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public String getExpressnum() {
		return expressnum;
	}

	public void setExpressnum(String expressnum) {
		this.expressnum = expressnum;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCountdownEndtime() {
		return countdownEndtime;
	}

	public void setCountdownEndtime(String countdownEndtime) {
		this.countdownEndtime = countdownEndtime;
	}

	public String getDelayType() {
		return delayType;
	}

	public void setDelayType(String delayType) {
		this.delayType = delayType;
	}

	public String getShipper() {
		return shipper;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPermitSend() {
		return permitSend;
	}

	public void setPermitSend(String permitSend) {
		this.permitSend = permitSend;
	}

	/**
	 * Concatenates every field in declaration order; unset fields print as null, and the goods
	 * list prints through its own toString, so the output includes the phone and address text.
	 */
	@Override
	public String toString() {
		return "OrderBean [id=" + id + ", ordernum=" + ordernum + ", createtime=" + createtime + ", sellprice=" + sellprice
				+ ", orderAmount=" + orderAmount + ", freight=" + freight + ", status=" + status + ", paytype=" + paytype + ", paynum="
				+ paynum + ", paytime=" + paytime + ", buyerNickname=" + buyerNickname + ", expressId=" + expressId + ", expressnum="
				+ expressnum + ", message=" + message + ", countdownEndtime=" + countdownEndtime + ", delayType=" + delayType + ", shipper="
				+ shipper + ", phone=" + phone + ", address=" + address + ", permitSend=" + permitSend + ", mobileOrderProduceBeans="
				+ mobileOrderProduceBeans + "]";
	}

}
