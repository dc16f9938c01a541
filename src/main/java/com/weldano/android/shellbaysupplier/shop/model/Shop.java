/*
 * Holds one shop's display data and settings as plain mutable properties, with no validation or
 * defaults beyond Java's: the strings and bean references start null and both status flags start
 * false. AdvertiseActivity reads the two flags from the cached shop to preset its switches, and
 * writes them back only after a successful change.
 */
package com.weldano.android.shellbaysupplier.shop.model;

/**
 * 店铺bean
 *
 */
public class Shop
{
    /**
     * 店铺名称
     */
    private String name;
    
    /**
     * 店铺标志的url
     */
    private String iconUrl;
    
    /**
     * 店铺的地址
     */
    private String shopUrl;
    
    /**
     * 店铺的类型
     */
    private String shopType;
    
    /**
     * Service details for the shop; this stays null until setServiceBean is called.
     */
    private ServiceBean serviceBean;
    
    /**
     * Return-goods details for the shop; this stays null until setReturnGoodsBean is called.
     */
    private ReturnGoodsBean returnGoodsBean;
    
    /**
     * 轮播状态
     */
    private boolean carouselStatus;
    
    /**
     * 活动状态
     */
    private boolean activityStatus;
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getIconUrl()
    {
        return iconUrl;
    }
    
    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }
    
    public String getShopUrl()
    {
        return shopUrl;
    }
    
    public void setShopUrl(String shopUrl)
    {
        this.shopUrl = shopUrl;
    }
    
    public String getShopType()
    {
        return shopType;
    }
    
    public void setShopType(String shopType)
    {
        this.shopType = shopType;
    }
    
    public ServiceBean getServiceBean()
    {
        return serviceBean;
    }
    
    public void setServiceBean(ServiceBean serviceBean)
    {
        this.serviceBean = serviceBean;
    }
    
    public ReturnGoodsBean getReturnGoodsBean()
    {
        return returnGoodsBean;
    }
    
    public void setReturnGoodsBean(ReturnGoodsBean returnGoodsBean)
    {
        this.returnGoodsBean = returnGoodsBean;
    }
    
    /**
     * AdvertiseActivity reads this to preset its advertising-slot switch and updates it only after
     * the controller reports success.
     */
    public boolean isCarouselStatus()
    {
        return carouselStatus;
    }
    
    public void setCarouselStatus(boolean carouselStatus)
    {
        this.carouselStatus = carouselStatus;
    }
    
    public boolean isActivityStatus()
    {
        return activityStatus;
    }
    
    public void setActivityStatus(boolean activityStatus)
    {
        this.activityStatus = activityStatus;
    }
}
