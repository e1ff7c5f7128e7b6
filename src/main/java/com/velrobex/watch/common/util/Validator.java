/*
 * Checks account input with whole-string regex matches and builds masked forms of a phone number
 * or an e-mail address for display. Every method accepts null: the checks answer false and the
 * maskers return it unchanged.
 */
package com.velrobex.watch.common.util;

import java.util.regex.Pattern;

/**
 * Account text: whether it is a mainland China mobile number or an e-mail address, whether a
 * password holds white space, and the masked forms shown for a bound phone or e-mail.
 */
public class Validator {

    /** 11 digits starting 13..19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    public static boolean isMobile(String text) {
        // matches() tests the whole text, so 13812345678 passes and +8613812345678 does not.
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean validateEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean containSpace(String text) {
        // \s finds a space, tab or line break anywhere in the text.
        return text != null && Pattern.compile("\\s").matcher(text).find();
    }

    /** The first 3 and last 4 characters stay, the ones between become '*': 138****5678. */
    public static String enCodeMobile(String mobile) {
        // Seven characters or fewer are returned unchanged, since keeping 3 at the front and 4 at
        // the end would hide nothing.
        if (mobile == null || mobile.length() <= 7) {
            return mobile;
        }
        StringBuilder masked = new StringBuilder(mobile.substring(0, 3));
        // The number of stars is the length minus 7, so 11 digits get 4 stars and 12 get 5.
        for (int i = 3; i < mobile.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(mobile.substring(mobile.length() - 4)).toString();
    }

    /** The name before '@' keeps its first character and the rest becomes "****": j****@mail.com. */
    public static String enCodeEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        // Text with no '@', or with '@' as its first character, is left unmasked.
        if (at < 1) {
            return email;
        }
        // Always four stars, whatever the name's length, so the masked text does not reveal that
        // length.
        return email.charAt(0) + "****" + email.substring(at);
    }
}
