package com.weldano.android.shellbaysupplier.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class InputTextUtil {

    /**
     * True when the text holds anything but Chinese characters, letters and digits.
     */
    public static boolean hasSpecialSymbol(String text) {
        return Pattern.compile("[^\\u4e00-\\u9fa5A-Za-z0-9]").matcher(text).find();
    }

    /**
     * Chinese or Latin letters, with the middle dot and spaces of foreign names.
     */
    public static boolean isPersonName(String text) {
        return Pattern.matches("[\\u4e00-\\u9fa5A-Za-z·•\\s]+", text);
    }

    /**
     * A mobile number, a landline (optional area code and extension) or a 400/800 number.
     */
    public static boolean isPhoneComplexNumber(String text) {
        return Pattern.matches("1\\d{10}", text)
                || Pattern.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?", text)
                || Pattern.matches("[48]00-?\\d{3}-?\\d{4}", text);
    }

    public static boolean isQQNumber(String text) {
        return Pattern.matches("[1-9]\\d{4,11}", text);
    }
}
