package com.obsatro.navui.sigappkit.controllers;

/**
 * SLOWER_SECONDARY has type mappings, but classification yields only the other three values.
 */
enum DecisionPointStateController$InternalType {
    INVALID,
    FASTER,
    SLOWER_PRIMARY,
    SLOWER_SECONDARY;
}
