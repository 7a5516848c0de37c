/*
 * Holds one boolean attribute value tagged with the Boolean type code. Only the boolean getter is
 * overridden, so the other typed getters still throw.
 */
package com.obsatro.reflection2.iVehicleProfile;

final class BooleanAttributeValue extends iVehicleProfile$TiVehicleProfileAttributeValue {

    private final boolean value;

    protected BooleanAttributeValue(boolean val) {
        super(iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeBoolean);
        this.value = val;
    }

    @Override
    public final boolean getEiVehicleProfileAttributeTypeBoolean() {
        return value;
    }

}
