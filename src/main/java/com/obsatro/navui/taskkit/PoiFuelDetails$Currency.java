package com.obsatro.navui.taskkit;

/*
 * Represents a currency
 */
public enum PoiFuelDetails$Currency {
    /**
     * UNKNOWN is first, giving it ordinal 0 ahead of the listed currencies.
     */
    UNKNOWN,
    EUR,
    GBP,
    USD,
}
