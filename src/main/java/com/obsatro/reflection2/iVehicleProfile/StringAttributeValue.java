/*
 * Holds one string attribute value tagged with the String type code. The getter returns the
 * reference as stored, null included, and the other typed getters still throw.
 */
package com.obsatro.reflection2.iVehicleProfile;

final class StringAttributeValue extends iVehicleProfile$TiVehicleProfileAttributeValue {

    private final String value;

    protected StringAttributeValue(String val) {
        super(iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeString);
        this.value = val;
    }

    @Override
    public final String getEiVehicleProfileAttributeTypeString() {
        return value;
    }

}
