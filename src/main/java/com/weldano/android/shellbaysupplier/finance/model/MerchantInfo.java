/*
 * Holds a merchant's finance summary as plain mutable strings: four amounts (total, margin,
 * freeze, balance), a status message and description, and two flag values. Every field starts null
 * and changes only through its setter, so callers must handle null for any value never set.
 * Nothing here parses, formats or validates; amounts stay in whatever string form they were given.
 */
package com.weldano.android.shellbaysupplier.finance.model;

public class MerchantInfo {
    
    private  String total;
    
    private  String margin;
    
    private  String freeze;
    
    private  String balance;
    
    private  String statusMsg;
    
    private  String statusDes;
    
    /**
     * Both flags are strings, so any test on them is a string comparison, not a boolean check.
     */
    private String isCodeExist;
    private String isFreezen;
    
    public String getTotal()
    {
        return total;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public String getMargin()
    {
        return margin;
    }

    public void setMargin(String margin)
    {
        this.margin = margin;
    }

    public String getFreeze()
    {
        return freeze;
    }

    public void setFreeze(String freeze)
    {
        this.freeze = freeze;
    }

    public String getBalance()
    {
        return balance;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    public String getStatusMsg()
    {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg)
    {
        this.statusMsg = statusMsg;
    }

    public String getStatusDes()
    {
        return statusDes;
    }

    public void setStatusDes(String statusDes)
    {
        this.statusDes = statusDes;
    }

    public String getIsCodeExist()
    {
        return isCodeExist;
    }

    public void setIsCodeExist(String isCodeExist)
    {
        this.isCodeExist = isCodeExist;
    }

    public String getIsFreezen()
    {
        return isFreezen;
    }

    public void setIsFreezen(String isFreezen)
    {
        this.isFreezen = isFreezen;
    }

    /**
     * Prints all eight fields in declaration order; an unset field appears as "null".
     */
    @Override
    public String toString() {
        return "MerchantInfo [total=" + total + ", margin=" + margin + ", freeze=" + freeze + ", balance=" + balance + ", statusMsg=" + statusMsg + ", statusDes=" + statusDes + ", isCodeExist=" + isCodeExist
                + ", isFreezen=" + isFreezen + "]";
    }

}
