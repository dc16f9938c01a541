/*
 * Plain bean holding an account name and a password as strings; the setters store what they are
 * given without checks, and the getters return null until set.
 */
package com.weldano.android.shellbaysupplier.login.model;

/**
 * Saved credentials: the account and its (encrypted, once stored) password.
 */
public class UserAccount {
    private String userAccount;
    private String password;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
