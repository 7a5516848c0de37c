package com.obsatro.navui.sigtaskkit.managers.route;

/**
 * Options for adding, replacing or obscuring trips, or for reusing the current one.
 */
public enum Trip$TripBehaviour
{
    ADD,
    OBSCURE,
    REPLACE,
    REPLACE_AND_OBSCURE,
    REPLACE_OR_FALLBACK,
    IS_CURRENT,
    IS_CURRENT_OBSCURE,
    IS_CURRENT_ADD
}
