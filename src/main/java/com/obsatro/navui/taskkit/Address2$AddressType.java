package com.obsatro.navui.taskkit;

/**
 * The possible types of an address.
 */
public enum Address2$AddressType {
    /**
     * UNKNOWN is first, with ordinal 0; reordering shifts every later ordinal.
     */
    UNKNOWN, HOUSE, CITY, STREET, CROSSING
}
