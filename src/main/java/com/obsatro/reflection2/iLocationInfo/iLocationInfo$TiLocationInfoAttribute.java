/*
 * Immutable name and typed value pair; the value is one of the tagged variants built by the
 * attribute-value factories, or null if null was passed.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoAttribute {
    public final String name;
    public final iLocationInfo$TiLocationInfoAttributeValue value;

    public iLocationInfo$TiLocationInfoAttribute(final String name, final iLocationInfo$TiLocationInfoAttributeValue value) {
        this.name = name;
        this.value = value;
    }
}
