/*
 * Base of a tagged union for profile attribute values. Each static factory builds the subclass for
 * one type, and that subclass fixes the type code and overrides only its matching getter. Every
 * getter declared here throws ReflectionBadParameterException, so reading the wrong kind fails
 * instead of yielding a default. Marshalling code switches on type and then calls the getter that
 * code names, so a subclass's type code and its overridden getter must stay in step.
 */
package com.obsatro.reflection2.iVehicleProfile;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iVehicleProfile$TiVehicleProfileAttributeValue {

    /**
     * Set once from TiVehicleProfileAttributeType by the subclass constructor. It selects both the
     * getter to call and the wire encoding used by writePairs.
     */
    public final short type;

    iVehicleProfile$TiVehicleProfileAttributeValue(short type) {
        this.type = type;
    }

    public final static iVehicleProfile$TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeString(
            String val) {
        return new StringAttributeValue(val);
    }

    public final static iVehicleProfile$TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeInt32(
            int val) {
        return new Int32AttributeValue(val);
    }

    public final static iVehicleProfile$TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeUnsignedInt32(
            long val) {
        return new UnsignedInt32AttributeValue(val);
    }

    public final static iVehicleProfile$TiVehicleProfileAttributeValue EiVehicleProfileAttributeTypeBoolean(
            boolean val) {
        return new BooleanAttributeValue(val);
    }

    public String getEiVehicleProfileAttributeTypeString() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int getEiVehicleProfileAttributeTypeInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long getEiVehicleProfileAttributeTypeUnsignedInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public boolean getEiVehicleProfileAttributeTypeBoolean() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

}
