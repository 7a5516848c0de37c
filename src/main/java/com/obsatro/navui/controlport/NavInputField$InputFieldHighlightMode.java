package com.obsatro.navui.controlport;

/**
 * This enumerates the possible text field highlighting modes.
 */
public enum NavInputField$InputFieldHighlightMode {

    /**
     * Default text field setting.
     */
    NORMAL,

    /**
     * Interface to indicate that the information should be highlighted.
     */
    HIGHLIGHT,

}
