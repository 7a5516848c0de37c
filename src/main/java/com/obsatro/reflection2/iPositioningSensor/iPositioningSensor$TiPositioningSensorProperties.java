package com.obsatro.reflection2.iPositioningSensor;

/**
General and static properties of a positioning sensor.
 */
public final class iPositioningSensor$TiPositioningSensorProperties
{
    /**
    The type of the sensor.
    */
    public final int type;

    /**
    The ID of the sensor.
    */
    public final int id;

    /**
    The delay in milliseconds between two subsequent sensor data updates.
    */
    public final int periodMilliSeconds;

    /**
    The number of values in the sensor data.
    */
    public final short nrOfValues;

    /**
    Scale of the fixed point values.
    */
    public final short fixedPointScale;

    /**
    X coordinate of the sensor location in fixed point format.
    */
    public final int locationX;

    /**
    Y coordinate of the sensor location in fixed point format.
    */
    public final int locationY;

    /**
    Z coordinate of the sensor location in fixed point format.
    */
    public final int locationZ;

    /**
    X orientation of the sensor in fixed point format.
    */
    public final int orientationX;

    /**
    Y orientation of the sensor in fixed point format.
    */
    public final int orientationY;

    /**
    Z orientation of the sensor in fixed point format.
    */
    public final int orientationZ;

    /**
    The static configurations of the sensor.
    */
    public final iPositioningSensor$TiPositioningSensorPropertiesConfiguration[] configuration;


    /**
     * Unsigned wire fields are held in wider Java types so their full range fits: type, id and
     * periodMilliSeconds are 16-bit (0 to 65535) in an int, and nrOfValues is 8-bit (0 to 255) in
     * a short. fixedPointScale travels as a signed 16-bit value.
     */
    public iPositioningSensor$TiPositioningSensorProperties
    (   final int type_
    ,   final int id_
    ,   final int periodMilliSeconds_
    ,   final short nrOfValues_
    ,   final short fixedPointScale_
    ,   final int locationX_
    ,   final int locationY_
    ,   final int locationZ_
    ,   final int orientationX_
    ,   final int orientationY_
    ,   final int orientationZ_
    ,   final iPositioningSensor$TiPositioningSensorPropertiesConfiguration[] configuration_
    )
    {
        super();

        type = type_;
        id = id_;
        periodMilliSeconds = periodMilliSeconds_;
        nrOfValues = nrOfValues_;
        fixedPointScale = fixedPointScale_;
        locationX = locationX_;
        locationY = locationY_;
        locationZ = locationZ_;
        orientationX = orientationX_;
        orientationY = orientationY_;
        orientationZ = orientationZ_;
        // Stored by reference. To be sent, it must be non-null, hold at most 255 entries and
        // contain no null items.
        configuration = configuration_;
    }
}
