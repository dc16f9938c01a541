package com.weldano.android.shellbaysupplier.finance.model;

/**
 * One income or expense entry of the account, filled by Gson. The amount is in fen and the type
 * is a number kept as text.
 */
public class Balance {

    private String type;

    private String amount;

    private String isIncome;

    private String createTime;

    private String tradeNo;

    public String getType()
    {
        return type;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getIsIncome()
    {
        return isIncome;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getTradeNo()
    {
        return tradeNo;
    }

}
