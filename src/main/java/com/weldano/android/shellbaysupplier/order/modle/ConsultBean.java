/*
 * Read-only holder for one record: fields are only read through getters and nothing here sets
 * them, so any field absent from the parsed data stays null.
 */
package com.weldano.android.shellbaysupplier.order.modle;

import java.util.List;

/** One record of a refund negotiation history. */
public class ConsultBean {

	private String role;
	private String operationStatus;
	private String createtime;
	private String description;
	private String reason;
	/**
	 * The fee is kept as text, so a caller that needs a number must parse it and handle a null or
	 * malformed value.
	 */
	private String refundFee;
	private String refundType;
	private String receiveType;
	private String expressname;
	private String expressnum;
	private String receiver;
	private String mobile;
	private String returnAddress;
	/**
	 * Null when the record has no pictures, so callers check for null as well as for an empty
	 * list.
	 */
	private List<String> pic;

	public String getRole() {
		return role;
	}

	public String getOperationStatus() {
		return operationStatus;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDescription() {
		return description;
	}

	public String getReason() {
		return reason;
	}

	public String getRefundFee() {
		return refundFee;
	}

	public String getRefundType() {
		return refundType;
	}

	public String getReceiveType() {
		return receiveType;
	}

	public String getExpressname() {
		return expressname;
	}

	public String getExpressnum() {
		return expressnum;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getMobile() {
		return mobile;
	}

	public String getReturnAddress() {
		return returnAddress;
	}

	public List<String> getPic() {
		return pic;
	}
}
