package com.obsatro.navui.controlport;

/**
 * This enumerates a possible set of actions used by this {@link NavInputField}.<br><br>
 */
public enum NavInputField$InputAction {

    /**
     * Inputfield with keyboard, with the option to close the keyboard
     */
    DEFAULT,

    /**
     * Searchicon, closes the keyboard after clicking on 'enter'
     */
    SEARCH,

    /**
     * Plusicon for adding data to an existing OMD
     */
    ADD,

    /**
     * This action icon comes with the meta-data-query input field
     */
    SHOW_ALL,

    /**
     * Input Field with button to save changes
     */
    RENAME,

    /**
     * Input field where no action is possible
     */
    NO_ACTION,

    /**
     * Entering coordinates
     *
     *  Differences between updating a favorite with coordinates
     *  and entering coordinates is that the latter affects the way the InputField is drawn.
     *  When a favorite is updated with a coordinate, the input doesn't necessarily 'affect' the way the inputField
     *  looks (e.g. ditto as Rename) while the 'entering coordinates' does affect the positioning of the (OMD)button.
     */
    COORDINATE,

    /**
     * Save action
     */
    SAVE,

    /**
     * Be able to send report
     */
    REPORT,

    /**
     * Action for using wuw input field
     */
    WUW_PHRASE,

    /**
     * Entering a house number
     *
     *  It is been used as part of the WUW drilldown to let the user enter a housenumber.
     */
    HOUSE_NUMBER;
}
