/*
 * A class with no members that cannot be instantiated, because its constructor throws.
 */
package com.obsatro.navui.sigappkit.util;

public class LocalizationUtils {
    private LocalizationUtils() {
        throw new AssertionError();
    }
}
