/*
 * Pairs a UserBean with an Authority and forwards every role query and role change to that
 * Authority. setAuthority must therefore run before any of those calls.
 */
package com.weldano.android.shellbaysupplier.role;

/**
 * @file :User.java
 * @description:user
 */
public class User {
    private Authority authority;
    private UserBean userBean;

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * AccessManager.setUser sets the Authority before the User is handed out through getUser.
     */
    public boolean isAuthenUser() {
        return authority.isAuthenUser();
    }

    public boolean isDiamondUser() {
        return authority.isDiamondUser();
    }

    public void authen() {
        authority.authen();
    }

    public void unAuthen() {
        authority.unAuthen();
    }

    public void promoteToDiamond() {
        authority.promoteToDiamond();
    }

    public void demoteToNormal() {
        authority.demoteToNormal();
    }

}
