/*
 * Holds one signed 32-bit attribute value tagged with the Int32 type code. Only the int getter is
 * overridden, so the other typed getters still throw.
 */
package com.obsatro.reflection2.iVehicleProfile;

final class Int32AttributeValue extends iVehicleProfile$TiVehicleProfileAttributeValue {

    private final int value;

    protected Int32AttributeValue(int val) {
        super(iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeInt32);
        this.value = val;
    }

    @Override
    public final int getEiVehicleProfileAttributeTypeInt32() {
        return value;
    }

}
