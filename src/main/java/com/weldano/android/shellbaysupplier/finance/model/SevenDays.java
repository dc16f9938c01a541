package com.weldano.android.shellbaysupplier.finance.model;

/**
 * One day's income total (fen) for the seven-day chart, filled by Gson.
 */
public class SevenDays {

    private String day;

    private String total;

    public String getDay()
    {
        return day;
    }

    public String getTotal()
    {
        return total;
    }

}
