package com.weldano.android.shellbaysupplier.finance.model;

/**
 * One receiving (Alipay) account of the merchant, filled by Gson from the account list.
 */
public class AccountInfo {

    private String id;

    private String cardNum;

    private String cardOwner;

    public String getId()
    {
        return id;
    }

    public String getCardNum()
    {
        return cardNum;
    }

    public String getCardOwner()
    {
        return cardOwner;
    }

}
