/*
 * Plain holder for one place entry: its code, display name, id and parent id, all as strings with
 * getters and setters.
 */
package com.weldano.android.shellbaysupplier.shop.model;

/**
 * One province, city or county of the place picker.
 */
public class PlaceBean
{
    private String areaCode;

    private String areaName;

    private String id;

    /**
     * Kept as given and never checked against another entry here.
     */
    private String parentId;

    public String getAreaCode()
    {
        return areaCode;
    }

    public void setAreaCode(String areaCode)
    {
        this.areaCode = areaCode;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }
}
