package com.obsatro.navui.sigtaskkit.utils;

/**
 * How far the clock can be trusted.
 */
public enum SystemTimeProvider$ClockValidity {
    INVALID,
    UNRELIABLE,
    RELIABLE
}
