/*
 * Keeps temporary user data in the private SharedPreferences file TempUserInfo. Setters write
 * third-party login info and account credentials under fixed keys, and getters rebuild them from
 * those keys. Both records share one file, so clearAccount wipes both. Getters never return null
 * objects, and a key that was never written reads back as an empty string.
 */
package com.weldano.android.shellbaysupplier.login.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;

/**
 * @FileName: TempSaveUtil.java
 * @Description: 临时用户信息保存类
 */
public class TempSaveUtil {

    private SharedPreferences sp;

    public TempSaveUtil(Context context) {
        sp = context.getSharedPreferences("TempUserInfo",
                Context.MODE_PRIVATE);

    }

    /**
     * 第三方信息
     */

    public void setThreeInfo(ThreeUserInfo info) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserName", info.getUserName());
        editor.putString("AccessToken", info.getAccessToken());
        editor.putString("HeadImage", info.getHeadImage());
        editor.putString("OpenId", info.getOpenId());
        editor.putString("From", info.getFrom());
        // commit writes synchronously before returning, so a get right after sees the new values.
        editor.commit();
    }

    /**
     * Returns a new object on every call; with nothing saved, every field is an empty string
     * rather than null.
     */
    public ThreeUserInfo getThreeInfo() {
        ThreeUserInfo info = new ThreeUserInfo();
        info.setUserName(sp.getString("UserName", ""));
        info.setAccessToken(sp.getString("AccessToken", ""));
        info.setHeadImage(sp.getString("HeadImage", ""));
        info.setOpenId(sp.getString("OpenId", ""));
        info.setFrom(sp.getString("From", ""));
        return info;
    }

    /**
     * 用户账号信息
     */

    public void setAccountInfo(UserAccount info) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserAccount", info.getUserAccount());
        editor.putString("Password", info.getPassword());
        editor.commit();
    }

    public UserAccount getUserAccount() {
        UserAccount userAccount = new UserAccount();
        userAccount.setUserAccount(sp.getString("UserAccount", ""));
        userAccount.setPassword(sp.getString("Password", ""));
        return userAccount;
    }

    public void clearAccount() {
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the file, including the third-party entries, not only
        // UserAccount and Password.
        editor.clear();
        editor.commit();
    }
}
