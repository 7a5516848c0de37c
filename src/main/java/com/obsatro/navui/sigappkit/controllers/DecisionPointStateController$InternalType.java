package com.obsatro.navui.sigappkit.controllers;

/**
 * A slower alternative is SLOWER_PRIMARY when it is the first slower one, SLOWER_SECONDARY
 * otherwise.
 */
enum DecisionPointStateController$InternalType {
    INVALID,
    FASTER,
    SLOWER_PRIMARY,
    SLOWER_SECONDARY;
}
