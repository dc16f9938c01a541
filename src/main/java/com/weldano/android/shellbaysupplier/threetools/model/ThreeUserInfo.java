/*
 * Holds one third-party sign-in. WBLogin and WXLogin fill all five fields before passing it to
 * ThreeLoginListener.onThreeLogin. Each field starts as null, and its setter accepts any value
 * without checks. An empty name or avatar means the provider gave none or was never asked.
 */
package com.weldano.android.shellbaysupplier.threetools.model;

/**
 * A third-party login identity; from is "11" QQ, "12" WeChat, "13" Weibo.
 */
public class ThreeUserInfo {
    private String userName;
    private String accessToken;
    private String headImage;
    private String openId;
    /**
     * Holds the provider tag as text. For example, WXLogin writes "12".
     */
    private String from;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
