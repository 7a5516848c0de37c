/*
 * Attribute variant for a long array tagged 0x0009; only getEiLocationInfoAttributeTypeArrayHyper
 * succeeds on it.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$ArrayHyperValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final long[] hyperArray;

    protected iLocationInfo$TiLocationInfoAttributeValue$ArrayHyperValue(final long[] hyperArray) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayHyper, (byte) 0);
        this.hyperArray = hyperArray;
    }

    /**
     * Returns the very array the factory received, so later writes by either holder show through.
     */
    @Override
    public final long[] getEiLocationInfoAttributeTypeArrayHyper() {
        return hyperArray;
    }
}
