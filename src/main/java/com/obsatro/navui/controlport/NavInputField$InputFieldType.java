package com.obsatro.navui.controlport;

/**
 * This enumerates a possible set of used field types.<br>
 */
public enum NavInputField$InputFieldType {

    /**
     * The widget holds a normal text field.
     */
    DEFAULT,

    /**
     * The widget holds a multiline text field.
     */
    MULTILINE,

    /**
     * The widget holds a normal text password field.
     */
    PASSWORD,

    /**
     * The widget holds an e-mail address field.
     */
    EMAILADDRESS,

    /**
     * The widget holds a Number field.
     */
    NUMBER,

    /**
     * The widget holds a Numeric password field.
     */
    NUMERIC_PASSWORD,

    /**
     * The widget holds a normal text field in capitals.
     */
    CAPITAL,

    /**
     * The widget holds a visible normal text password field.
     */
    VISIBLE_PASSWORD
}
