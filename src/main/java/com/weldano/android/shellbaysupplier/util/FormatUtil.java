package com.weldano.android.shellbaysupplier.util;

import android.text.TextUtils;

public class FormatUtil {
	


	/**
	 * Converts a price in fen to yuan with two decimal places.
	 */
    public static String parseHomePrice(String value) {
        String result = "0.00";
        if (TextUtils.isEmpty(value)) {
            result = "0.00";
        } else {
            // Fen to yuan, rounded to cents: "1234" gives "12.34". Non-numeric input throws
            // NumberFormatException.
            float price = Float.parseFloat(value) / 100;
            price = (float) (Math.round(price * 100)) / 100;

            result = "" + price;
            // Float drops trailing zeros, so "1230" yields "12.3" and is padded to "12.30".
            if (result.contains(".")) {
                if (result.indexOf(".") == result.length() - 2) {
                    result += "0";
                }

            } else {
                result += "00";
            }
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
            float result = temp / 100f;
            result = (float) (Math.round(result * 100)) / 100;
            price = ""+result;
            if(price.endsWith(".0")){
            	price = "" + (int) Float.parseFloat(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
            price = "";
        }
        return price;
    }


}
