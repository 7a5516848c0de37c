package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Enumeration for the different types of attribute supported by the Reflection result
 * logging system.
 * 
 */
public enum ResultLogger$AttributeType {

    /** none. */
    NONE(""),

    /** Plain text string - simple text. */
    STRING("string"),

    /** Integer - plain number. */
    INTEGER("int"),

    /** Boolean - "true" or "false". */
    BOOLEAN("bool"),

    /** Coordinate pair, requires both "value" and "value2" attributes. */
    COORD_PAIR("coord-pair"),

    /** Unsigned Integer - plain number. */
    UNSIGNED_INT("uint");

    /**
     * Internal storage for the attr.
     */
    private String xmlAttr;

    /**
     * Constructor taking the xml attr to use.
     * 
     * @param aXmlAttr String representation for use in xml output file.
     */
    ResultLogger$AttributeType(final String aXmlAttr) {
        this.xmlAttr = aXmlAttr;
    }

    /**
     * Return the string representation of this enum.
     * 
     * @return string representation of the enum for the xml output.
     */
    public final String getXMLAttr() {
        // This string is written as the type attribute of each logged attribute.
        return this.xmlAttr;
    }
}
