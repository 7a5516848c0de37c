package com.obsatro.navui.util;

/**
 * Small functional helpers: functions, chains of functions and optional values.
 */
public final class Functions {

    private Functions() {
    }

    /**
     * @return An option that holds the value.
     */
    public static <T> Functions$Option<T> some(final T value) {
        return Functions$Option.of(value);
    }
}
