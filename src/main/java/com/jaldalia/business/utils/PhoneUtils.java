/*
 * Validates phone numbers against two precompiled patterns. Both reject null, and matches()
 * requires the whole string to fit, so extra characters anywhere fail.
 */
package com.jaldalia.business.utils;

import java.util.regex.Pattern;

/**
 * Checks phone numbers as typed, without spaces or a country code.
 */
public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * A landline: an optional area code (0 and two or three digits, then an optional "-") and a
     * local number of 7 or 8 digits not starting with 0, e.g. 010-12345678, 0755-1234567, 12345678.
     */
    private static final Pattern TEL = Pattern.compile("(0[1-9]\\d{1,2}-?)?[1-9]\\d{6,7}");

    /**
     * Same as isMobileNumber: the numbers the login code can be sent to.
     */
    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean isMobileNumber(String number) {
        // An 11-digit number whose second digit is 2, or a 12-digit one, fails.
        return number != null && MOBILE.matcher(number).matches();
    }

    public static boolean isTelNumber(String number) {
        return number != null && TEL.matcher(number).matches();
    }
}
