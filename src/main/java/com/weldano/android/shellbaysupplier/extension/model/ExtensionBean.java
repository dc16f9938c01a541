package com.weldano.android.shellbaysupplier.extension.model;

/**
 * One row of the promotion (commission) detail list, filled by Gson from aaData; the field names
 * are the JSON keys. Amounts (pay, estimate, settlementPrice, income) are in fen.
 */
public class ExtensionBean {
    private String url;
    private String produceName;
    private String orderStatus;
    private String createTime;
    private String commission;
    private String pay;
    private String estimate;
    private String settlementPrice;
    private String income;
    private String settlementNum;
    private String settlementTime;
    private String cover;

    public String getUrl() {
        return url;
    }

    public String getProduceName() {
        return produceName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCommission() {
        return commission;
    }

    public String getPay() {
        return pay;
    }

    public String getEstimate() {
        return estimate;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    public String getIncome() {
        return income;
    }

    public String getSettlementNum() {
        return settlementNum;
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public String getCover() {
        return cover;
    }
}
