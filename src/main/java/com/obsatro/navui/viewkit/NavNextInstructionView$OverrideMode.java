package com.obsatro.navui.viewkit;

/**
 * How Override text should be rendered
 */
public enum NavNextInstructionView$OverrideMode {
        /**
         * Will render override text as plain text
         */
        NORMAL,
        /**
         * Will render override text as a button.
         */
        BUTTON
    }
