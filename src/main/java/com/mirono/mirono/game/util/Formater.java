package com.mirono.mirono.game.util;

public class Formater {

    /**
     * this method removes any non-numeric character and returns the result
     * @param s the string which you want to extract the digits from
     * @return the result
     */
    public static String extractNumbers(String s) {
        // Drops every non-digit, including the minus sign and decimal point, so "-1.5" gives "15".
        s = s.replaceAll("[^0-9]", "");
        return s;
    }

    /**
     * this method removes any non-numeric character and returns the result parsed as an int
     * @param s the string which you want to extract the number from
     * @return the number, or 0 if the string is null or has no digits
     */
    public static int extractIntNumber(String s) {
        if (s==null || s.length() == 0)
            return 0;
        s = s.replaceAll("[^0-9]", "");
        // Integer.valueOf throws NumberFormatException when the digits exceed int range, for
        // example "3000000000".
        return s == null || s.length() == 0 ? 0 : Integer.valueOf(s);
    }
}
