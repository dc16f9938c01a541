/*
 * Carries one withdrawal's card number, card owner, requested amount, fee and amount actually paid
 * out, all as unparsed strings with plain getters and setters. Nothing ties the three amounts
 * together: the class neither computes nor checks that the real amount equals the amount minus the
 * fee, so each must be set by the caller.
 */
package com.weldano.android.shellbaysupplier.finance.model;

public class ReflectDetail {
    
    private String cardNum;
    
    private String cardOwner;
    
    private String amount;
    
    private String withdrawalFee;
    
    private String realWithdrawalAmount;

    public String getCardNum()
    {
        return cardNum;
    }

    public void setCardNum(String cardNum)
    {
        this.cardNum = cardNum;
    }

    public String getCardOwner()
    {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner)
    {
        this.cardOwner = cardOwner;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getWithdrawalFee()
    {
        return withdrawalFee;
    }

    public void setWithdrawalFee(String withdrawalFee)
    {
        this.withdrawalFee = withdrawalFee;
    }

    public String getRealWithdrawalAmount()
    {
        return realWithdrawalAmount;
    }

    public void setRealWithdrawalAmount(String realWithdrawalAmount)
    {
        this.realWithdrawalAmount = realWithdrawalAmount;
    }

    /**
     * Prints all five fields; unset ones appear as "null".
     */
    @Override
    public String toString() {
        return "ReflectDetail [cardNum=" + cardNum + ", cardOwner=" + cardOwner + ", amount=" + amount + ", withdrawalFee=" + withdrawalFee + ", realWithdrawalAmount=" + realWithdrawalAmount + "]";
    }
    
}
