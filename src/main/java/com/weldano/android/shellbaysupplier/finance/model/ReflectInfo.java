package com.weldano.android.shellbaysupplier.finance.model;

/**
 * One withdrawal in the history list, filled by Gson. The amount is in fen and the status is a
 * number kept as text.
 */
public class ReflectInfo {

    private String id;

    private String amount;

    private String createTime;

    private String status;

    public String getId()
    {
        return id;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getStatus()
    {
        return status;
    }

}
