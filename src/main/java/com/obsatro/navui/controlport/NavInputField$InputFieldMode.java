package com.obsatro.navui.controlport;

/**
 * This enumerates the possible text field modes used to signal certain states.<br>
 *
 * Currently the mode is used to signal wrongly entered data in the field.
 */
public enum NavInputField$InputFieldMode {

    /**
     * Default text field setting.
     */
    NORMAL,

    /**
     * Interface to indicate that the user has entered something that is wrong.<br>
     */
    WARN,

    /**
     * Interface to hide all field decorations.<br>
     */
    NONE
}
