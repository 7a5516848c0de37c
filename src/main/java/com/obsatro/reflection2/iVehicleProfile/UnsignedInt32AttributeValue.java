/*
 * Holds an unsigned 32-bit attribute value, kept in a long and tagged with the UnsignedInt32 type
 * code. The constructor does not check the range, and the other getters still throw.
 */
package com.obsatro.reflection2.iVehicleProfile;

final class UnsignedInt32AttributeValue extends iVehicleProfile$TiVehicleProfileAttributeValue {

    private final long value;

    protected UnsignedInt32AttributeValue(long val) {
        super(iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeUnsignedInt32);
        this.value = val;
    }

    @Override
    public final long getEiVehicleProfileAttributeTypeUnsignedInt32() {
        return value;
    }

}
