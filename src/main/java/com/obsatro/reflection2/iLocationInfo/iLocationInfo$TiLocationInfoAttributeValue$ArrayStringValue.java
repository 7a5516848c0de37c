/*
 * Attribute variant for a String array tagged 0x000F (15); it overrides only the array-string
 * getter.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$ArrayStringValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final String[] stringArray;

    protected iLocationInfo$TiLocationInfoAttributeValue$ArrayStringValue(final String[] stringArray) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayString, (byte) 0);
        this.stringArray = stringArray;
    }

    /**
     * Hands out the stored array itself, so element changes made by a caller alter this value too.
     */
    @Override
    public final String[] getEiLocationInfoAttributeTypeArrayString() {
        return stringArray;
    }
}
