package com.weldano.android.shellbaysupplier.finance.model;

/**
 * One step of a withdrawal's processing, filled by Gson from withdrawalDetails.
 */
public class ReflectDetailStatus {

    private String status;

    private String createTime;

    private String note;

    public String getStatus()
    {
        return status;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getNote()
    {
        return note;
    }

}
