/*
 * Keeps account, third-party binding, RSA key pair, mode, balance and update-flag values in one
 * private SharedPreferences file. Each setter opens an editor, writes its keys and calls commit,
 * which writes synchronously; each getter reads the same keys back into a fresh object or value. A
 * key that was never written comes back as "" (or false for the flags), so getters never return
 * null objects. removeAccount wipes the whole file, whereas clearThreeInfo resets only the three
 * binding groups.
 */
package com.weldano.android.shellbaysupplier.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldano.android.shellbaysupplier.account.model.ThreeInfo;
import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * 存放账户信息、三方登录信息、密匙对等
 */
public class SPUtil {
    /**
     * The one preferences handle that every method reads and writes; all keys share this single
     * file.
     */
    private SharedPreferences sp;

    public SPUtil(Context context) {
        // Every instance opens the same named file, so values written through one SPUtil are seen
        // by any other SPUtil in the app.
        sp = context.getSharedPreferences("ShellBayInfo",
                Context.MODE_PRIVATE);
    }

    /**
     * 存储3方工具登录信息
     *
     * @param userInfo 3方工具信息
     */
    public void setThreeInfo(ThreeUserInfo userInfo) {
        // All five fields go into one editor, so a single commit stores them together.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserName", userInfo.getUserName());
        editor.putString("AccessToken", userInfo.getAccessToken());
        editor.putString("HeadImage", userInfo.getHeadImage());
        editor.putString("OpenId", userInfo.getOpenId());
        editor.putString("From", userInfo.getFrom());

        editor.commit();
    }

    /**
     * 获取3方工具登录信息
     *
     * @return userInfo 3方工具信息
     */
    public ThreeUserInfo getThreeInfo() {

        // Missing keys default to "", so before any login this returns a ThreeUserInfo whose
        // fields are all empty strings.
        String userName = sp.getString("UserName", "");
        String accessToken = sp.getString("AccessToken", "");
        String headImage = sp.getString("HeadImage", "");
        String openid = sp.getString("OpenId", "");
        String from = sp.getString("From", "");

        ThreeUserInfo userInfo = new ThreeUserInfo();
        userInfo.setUserName(userName);
        userInfo.setAccessToken(accessToken);
        userInfo.setHeadImage(headImage);
        userInfo.setOpenId(openid);
        userInfo.setFrom(from);
        return userInfo;
    }

    /**
     * 存储账户信息
     *
     * @param userAccount 账户信息
     */
    public void setAccountInfo(UserAccount userAccount) {
        SharedPreferences.Editor editor = sp.edit();
        // The password is kept as the plain string returned by getPassword.
        editor.putString("UserAccount", userAccount.getUserAccount());
        editor.putString("Password", userAccount.getPassword());

        editor.commit();
    }

    public UserAccount getUserAccount() {
        String account = sp.getString("UserAccount", "");
        String password = sp.getString("Password", "");

        UserAccount userAccount = new UserAccount();
        userAccount.setUserAccount(account);
        userAccount.setPassword(password);
        return userAccount;
    }

    /**
     * 存储一个密匙对（以模数和指数的十进制字符串保存）
     *
     * @param keyPair 存储的密匙实例
     */
    public void setKeyPair(KeyPair keyPair) {
        // The casts require RSA keys; a pair of another algorithm throws ClassCastException before
        // anything is written.
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();

        SharedPreferences.Editor editor = sp.edit();
        // BigInteger.toString() gives base 10, so an exponent of 65537 is stored as "65537".
        // Private and public moduli are stored under separate keys even though a pair shares one
        // modulus.
        editor.putString("PrivateModulus", privateKey.getModulus().toString());
        editor.putString("PrivateExponent", privateKey.getPrivateExponent()
                .toString());

        editor.putString("PublicModulus", publicKey.getModulus().toString());
        editor.putString("PublicExponent", publicKey.getPublicExponent()
                .toString());

        editor.commit();
    }

    /**
     * 获取密匙对
     *
     * @return 密匙对
     * @throws Exception 异常
     */
    public KeyPair getKeyPair() throws Exception {
        // Reads back the four decimal strings in the form setKeyPair wrote them; any exception
        // from RSAUtils reaches the caller through the declared throws clause.
        String PrivateModulus = sp.getString("PrivateModulus", "");
        String PrivateExponent = sp.getString("PrivateExponent", "");
        String PublicModulus = sp.getString("PublicModulus", "");
        String PublicExponent = sp.getString("PublicExponent", "");
        PrivateKey privateKey = RSAUtils.getPrivateKey(PrivateModulus, PrivateExponent);
        PublicKey publicKey = RSAUtils.getPublicKey(PublicModulus, PublicExponent);
        // KeyPair takes the public key first, the reverse of the order the keys were built above.
        return new KeyPair(publicKey, privateKey);
    }

    /**
     * 注销账户：清空所有存储的信息
     */
    public void removeAccount() {
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the file, including the key pair, mode, balance, bindings and
        // flags, not only the account.
        editor.clear().commit();
    }

    /**
     * 存储模式
     *
     * @param mode 模式
     */
    public void setMode(String mode) {
        SharedPreferences.Editor editor = sp.edit();
        // Put and commit are chained on the same editor, so the value is written at once.
        editor.putString("Mode", mode).commit();
    }

    /**
     * 读取模式
     *
     * @return mode 模式
     */
    public String getMode() {
        return sp.getString("Mode", "");
    }
    /**
     * 存储是否存在二维码字典
     *
     * @param codeExist 是否存在
     */
    public void setCodeExist(String codeExist) {
        SharedPreferences.Editor editor = sp.edit();
        // Kept as a string rather than a boolean, so callers must compare its text; it reads ""
        // until first set.
        editor.putString("codeExist", codeExist).commit();
    }

    /**
     * 读取是否存在二维码字典
     *
     * @return 是否存在
     */
    public String getCodeExist() {
        return sp.getString("codeExist", "");
    }

    /**
     * 存储已验证过的余额
     *
     * @param balance 已验证过的余额
     */
    public void setBalance(String balance) {
        SharedPreferences.Editor editor = sp.edit();
        // The balance is stored as text; no conversion or check happens here.
        editor.putString("balance", balance).commit();
    }

    /**
     * 读取已验证过的余额
     *
     * @return balance 已验证过的余额
     */
    public String getBalance() {
        return sp.getString("balance", "");
    }

    /**
     * 存储QQ登录信息
     *
     * @param threeInfo 三方登录信息
     */
    public void setQQ(ThreeInfo threeInfo) {
        SharedPreferences.Editor editor = sp.edit();
        // The QQ_ prefix keeps this binding apart from the WX_ and WB_ groups, which use the same
        // four suffixes in the same file.
        editor.putString("QQ_ThreeInfo_id", threeInfo.getId());
        editor.putString("QQ_ThreeInfo_logintype", threeInfo.getLogintype());
        editor.putString("QQ_ThreeInfo_thirdinfo", threeInfo.getThirdinfo());
        editor.putString("QQ_ThreeInfo_thirdName",threeInfo.getThirdName());
        editor.commit();
    }

    /**
     * 读取QQ登录信息
     *
     * @return threeInfo 绑定信息
     */
    public ThreeInfo getQQ() {
        ThreeInfo threeInfo = new ThreeInfo();

        // Each field is read straight into a new ThreeInfo; missing keys give "".
        threeInfo.setId(sp.getString("QQ_ThreeInfo_id", ""));
        threeInfo.setLogintype(sp.getString("QQ_ThreeInfo_logintype", ""));
        threeInfo.setThirdinfo(sp.getString("QQ_ThreeInfo_thirdinfo", ""));
        threeInfo.setThirdName(sp.getString("QQ_ThreeInfo_thirdName", ""));

        return threeInfo;
    }

    /**
     * 存储WX登录信息
     *
     * @param threeInfo 三方登录信息
     */
    public void setWX(ThreeInfo threeInfo) {
        SharedPreferences.Editor editor = sp.edit();
        // Same four fields as setQQ under the WX_ prefix.
        editor.putString("WX_ThreeInfo_id", threeInfo.getId());
        editor.putString("WX_ThreeInfo_logintype", threeInfo.getLogintype());
        editor.putString("WX_ThreeInfo_thirdinfo", threeInfo.getThirdinfo());
        editor.putString("WX_ThreeInfo_thirdName",threeInfo.getThirdName());
        editor.commit();
    }

    /**
     * 读取WX登录信息
     *
     * @return threeInfo 绑定信息
     */
    public ThreeInfo getWX() {
        ThreeInfo threeInfo = new ThreeInfo();

        threeInfo.setId(sp.getString("WX_ThreeInfo_id", ""));
        threeInfo.setLogintype(sp.getString("WX_ThreeInfo_logintype", ""));
        threeInfo.setThirdinfo(sp.getString("WX_ThreeInfo_thirdinfo", ""));
        threeInfo.setThirdName(sp.getString("WX_ThreeInfo_thirdName", ""));

        return threeInfo;
    }

    /**
     * 存储WB登录信息
     *
     * @param threeInfo 三方登录信息
     */
    public void setWB(ThreeInfo threeInfo) {
        SharedPreferences.Editor editor = sp.edit();
        // Same four fields as setQQ under the WB_ prefix.
        editor.putString("WB_ThreeInfo_id", threeInfo.getId());
        editor.putString("WB_ThreeInfo_logintype", threeInfo.getLogintype());
        editor.putString("WB_ThreeInfo_thirdinfo", threeInfo.getThirdinfo());
        editor.putString("WB_ThreeInfo_thirdName",threeInfo.getThirdName());
        editor.commit();
    }

    /**
     * 读取WB登录信息
     *
     * @return threeInfo 绑定信息
     */
    public ThreeInfo getWB() {
        ThreeInfo threeInfo = new ThreeInfo();

        threeInfo.setId(sp.getString("WB_ThreeInfo_id", ""));
        threeInfo.setLogintype(sp.getString("WB_ThreeInfo_logintype", ""));
        threeInfo.setThirdinfo(sp.getString("WB_ThreeInfo_thirdinfo", ""));
        threeInfo.setThirdName(sp.getString("WB_ThreeInfo_thirdName", ""));

        return threeInfo;
    }

    /**
     * 清空已绑定的账号
     */
    public void clearThreeInfo() {
        // Overwrites the three binding groups through the normal setters using new ThreeInfo
        // objects; account, key pair and other entries stay, unlike removeAccount.
        setQQ(new ThreeInfo());
        setWX(new ThreeInfo());
        setWB(new ThreeInfo());
    }

    /**
     * 设置更新时是否清除临时数据
     *
     * @param clear 是否清除
     */
    public void setClearTemp(boolean clear) {
        SharedPreferences.Editor editor = sp.edit();
        // Stored as a real boolean; isClearTemp returns false when it was never set.
        editor.putBoolean("ClearTemp", clear).commit();
    }

    /**
     * 获取更新时，是否清除临时数据
     */
    public boolean isClearTemp() {
        return sp.getBoolean("ClearTemp", false);
    }

    /**
     * 设置更新时是否清除上次存储的数据
     *
     * @param clear 是否清除
     */
    public void setClearLastSave(boolean clear){
        SharedPreferences.Editor editor = sp.edit();
        // Stored as a boolean; isClearLastSave returns false when it was never set.
        editor.putBoolean("ClearLastSave",clear).commit();
    }

    /**
     * 获取更新时是否清除上次存储的数据
     */
    public boolean isClearLastSave(){
        return  sp.getBoolean("ClearLastSave", false);
    }
}
