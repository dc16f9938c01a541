/*
 * Holds the signed-in user's profile, shop and supplier fields as strings, set one by one through
 * setters. Only some fields have getters, so the others can be written but not read through this
 * class.
 */
package com.weldano.android.shellbaysupplier.role;

/**
 * The logged-in user, filled from the "userbean" object of a login reply plus its top-level vip and nowTime.
 */
public class UserBean {
    /**
     * Every field stays null until its setter is called.
     */
    private String id;
    private String username;
    private String nickname;
    private String logo;
    private String mobile;
    /**
     * The user type is kept as the raw string, with no parsing or checking.
     */
    private String usertype;
    private String shopId;
    private String supplierApplyId;
    private String supplierId;
    private String supplierApplyStatus;
    private String shopName;
    /**
     * vip is returned exactly as it was set.
     */
    private String vip;
    private String nowTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSupplierApplyId(String supplierApplyId) {
        this.supplierApplyId = supplierApplyId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierApplyStatus(String supplierApplyStatus) {
        this.supplierApplyStatus = supplierApplyStatus;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }
}
