package com.weldano.android.shellbaysupplier.pay.modle;

/**
 * One entry of the diamond service price list: the duration label and its price text.
 */
public class Renew {
    private String years;
    private String price;

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
