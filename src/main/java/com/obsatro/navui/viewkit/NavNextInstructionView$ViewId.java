package com.obsatro.navui.viewkit;

/**
 * Views within the NextInstructionView.
 */
public enum NavNextInstructionView$ViewId {
        /**
         * ROAD_INFO_VIEW is the only constant this enum declares.
         */
        ROAD_INFO_VIEW
    }
