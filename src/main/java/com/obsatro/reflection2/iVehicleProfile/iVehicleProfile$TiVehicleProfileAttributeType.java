/*
 * Defines the type codes that tag each attribute value. The proxy writes and reads the same
 * numbers as one unsigned byte ahead of each encoded value.
 */
package com.obsatro.reflection2.iVehicleProfile;

public final class iVehicleProfile$TiVehicleProfileAttributeType {
    public static final short EiVehicleProfileAttributeTypeString = 0x01;

    public static final short EiVehicleProfileAttributeTypeInt32 = 0x02;

    public static final short EiVehicleProfileAttributeTypeUnsignedInt32 = 0x03;

    public static final short EiVehicleProfileAttributeTypeBoolean = 0x04;
}
