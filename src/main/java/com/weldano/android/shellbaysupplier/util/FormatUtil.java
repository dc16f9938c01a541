package com.weldano.android.shellbaysupplier.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class FormatUtil {
	


	/**
	 * Converts a price in fen to yuan with two decimal places.
	 */
    public static String parseHomePrice(String value) {
        String result = "0.00";
        if (TextUtils.isEmpty(value)) {
            result = "0.00";
        } else {
            // Fen to yuan, rounded to cents: "1234" gives "12.34" and "1230" gives "12.30".
            // Non-numeric input throws NumberFormatException.
            result = new BigDecimal(value.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }

        return result;
    }

    
    /**
     * Converts a price in fen to yuan, dropping a trailing ".0"; returns "" if the value is not an integer.
     */
	public static String parseFenPrice(String value) {
        String price = "";
        try {
            // Only whole fen is accepted. "12.5" lands in the catch and gives "". "1200" becomes
            // "12", and "1250" becomes "12.5".
            int temp = Integer.parseInt(value);
            BigDecimal result = BigDecimal.valueOf(temp, 2);
            price = result.stripTrailingZeros().toPlainString();
            if(temp % 100 == 0){
            	price = "" + temp / 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
            price = "";
        }
        return price;
    }


}
