/*
 * Value type of the next-instruction view's JUNCTION_TYPE attribute, with four kinds.
 */
package com.obsatro.navui.viewkit;

public enum NavNextInstructionView$JunctionType {
        REGULAR,
        BIFURCATION,
        BIFURCATION_MULTI_CARRIAGEWAY,
        ROUNDABOUT,
    }
