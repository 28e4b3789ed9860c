/*
 * Null-safe input checks; each returns false for null before matching the whole text against a
 * pattern.
 */
package com.mirono.mirono.game.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Helper class for validation purposes
 */
public class Validator {

    public final static boolean isValidEmail(CharSequence target) {

        if (target == null) {
            return false;
        }

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public final static boolean isValidMobilePhoneNumber(CharSequence target) {

        if (target == null) {
            return false;
        }

        // Exactly ten digits starting with 9: 9123456789 passes, 09123456789 fails.
        return Pattern.compile("^[9]{1}[0-9]{9}$").matcher(target).matches();
    }

    public final static boolean isValidName(CharSequence target) {

        if (target == null) {
            return false;
        }

        // Each pattern needs two or more characters; the Farsi one allows U+0622 to U+06CC plus
        // whitespace.
        Pattern farsiPattern = Pattern.compile("^[\u0622-\u06cc]{1}[\u0622-\u06cc\\s]+$");
        Pattern englishPatten = Pattern.compile("^[A-Z a-z]{1}[A-Z a-z\\s]+$");

        boolean isFarsi = farsiPattern.matcher(target).matches();

        boolean isEnglish = englishPatten.matcher(target).matches();

        return isFarsi || isEnglish;


    }
}
