package com.obsatro.navui.util;

import java.util.List;
import java.util.Locale;

/**
 * Generic string utilities.
 *
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Joins a list of strings into a single string.
     * @param fragments to join.
     * @param separator the separator
     * @return a single string.
     */
    public static String join(final List<String> fragments, final String separator) {
        // A null or empty list gives "", never null.
        String ret = "";
        if (fragments != null && !fragments.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String fragment : fragments) {
                // The separator is added before every fragment but the first, so it never leads.
                // A null fragment is appended as "null".
                if (!first) {
                    builder.append(separator);
                }
                first = false;
                builder.append(fragment);
            }
            ret = builder.toString();
        }
        return ret;
    }

    /**
     * Remove trailing spaces.
     * @param text from which to remove trailing spaces
     * @return without trailing spaces
     */
    public static String removeTrailingSpaces(final String text) {
        String ret = text;
        // Null and empty input are returned unchanged.
        if (text != null && !text.isEmpty()) {
            int end = text.length();

            // Only the space character is removed, not tabs or other whitespace; an all-space
            // string becomes "".
            while (end > 0 && text.charAt(end - 1) == ' ') {
                end--;
            }
            ret = text.substring(0, end);
        }
        return ret;
    }
    
    /**
     * Capitalizes the first letter. If the string is 2 letters or less it is
     * returned as it was.
     * @return  the string with its first letter in uppercase
     */
    public static String capitalizeFirstLetter(final String input) {
        String result = input;
        // Only strings of three or more characters are changed; "ab" stays "ab".
        if (input != null && !input.isEmpty() && input.length() > 2) {
            // uppercase the first, leave the rest -> "a33" = "A33"
            result = input.substring(0, 1).toUpperCase(Locale.ENGLISH) + input.substring(1);
        }
        return result;
    }
}
