package com.obsatro.iconassets2;

/**
 * The width a road shield icon is wanted in.
 */
public enum IconWidth {
    Narrow,
    Normal,
    Wide
}
