package com.obsatro.navui.viewkit;

/**
 * Enum to indicate the driving side of the current map region.
 */
public enum NavNextInstructionView$DrivingSide {
        /**
         * Value type of the DRIVING_SIDE attribute; only LEFT and RIGHT exist.
         */
        LEFT,
        RIGHT,
    }
