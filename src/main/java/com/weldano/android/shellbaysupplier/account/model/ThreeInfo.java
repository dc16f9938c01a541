/*
 * Plain holder for one bound third-party account: an id, a login type code, third-party info text
 * and a display name, each read and written through a getter and setter pair.
 */
package com.weldano.android.shellbaysupplier.account.model;

/**
 * A third-party binding record; the field names are the JSON keys.
 */
public class ThreeInfo {
    private String id;
    /**
     * Kept as text; NewSettingAdapter matches it against "11", "12" and "13", and any other value,
     * null included, shows a blank icon and label.
     */
    private String logintype;
    private String thirdinfo;
    private String thirdName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getThirdinfo() {
        return thirdinfo;
    }

    public void setThirdinfo(String thirdinfo) {
        this.thirdinfo = thirdinfo;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }
}
