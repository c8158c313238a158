/*
 * Masks personal values for display: phone numbers keep their first three and last four characters
 * around four stars, names keep at most their last two characters after a leading star, and null
 * becomes "-".
 */
package com.evnerel.ownersapp.util;

public class MaskUtil {

    public static String maskPhone(String phone) {
        StringBuilder s = new StringBuilder("");
        if (phone != null) {
            // Only strings longer than seven characters are masked; a shorter non-null one yields
            // an empty string. Example: 12345678901 gives 123****8901.
            if (phone.length() > 7) {
                s.append(phone.charAt(0));
                s.append(phone.charAt(1));
                s.append(phone.charAt(2));
                s.append("****");
                s.append(phone.charAt(phone.length() - 4));
                s.append(phone.charAt(phone.length() - 3));
                s.append(phone.charAt(phone.length() - 2));
                s.append(phone.charAt(phone.length() - 1));
            }
            return s.toString();
        } else {
            return "-";
        }
    }

    public static String maskName(String name) {
        // Example: ABC gives *BC, AB gives *B, and a one-character or empty name gives *.
        StringBuilder s = new StringBuilder("*");
        if (name != null) {
            if (name.length() > 2) {
                s.append(name.charAt(name.length() - 2));
            }
            if (name.length() > 1) {
                s.append(name.charAt(name.length() - 1));
            }
            return s.toString();
        } else {
            return "-";
        }
    }
}
