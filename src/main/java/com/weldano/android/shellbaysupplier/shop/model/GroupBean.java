/*
 * Plain holder for one product group: its id, name, count and owning shop, all as strings.
 */
package com.weldano.android.shellbaysupplier.shop.model;

/**
 * 商品分组. num holds the group's product count (produceNum).
 */
public class GroupBean
{
    private String id;

    private String name;

    /**
     * The count stays a string and is never parsed here.
     */
    private String num;

    private String shopId;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNum()
    {
        return num;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public void setShopId(String shopId)
    {
        this.shopId = shopId;
    }
}
