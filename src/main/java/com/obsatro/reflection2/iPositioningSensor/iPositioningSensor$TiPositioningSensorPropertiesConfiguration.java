package com.obsatro.reflection2.iPositioningSensor;

import java.math.BigInteger;

/**
Description of the static properties of one configuration in the properties of the sensor.
 */
public final class iPositioningSensor$TiPositioningSensorPropertiesConfiguration
{
    /**
    The accuracy of the sensor value.
    */
    public final BigInteger accuracy;

    /**
    The offset of the measurement value in fixed point format.
    */
    public final long offset;

    /**
    The sensitivity of the sensor in fixed point format.
    */
    public final long sensitivity;

    /**
    The minimum value that the sensor can report in fixed point format.
    */
    public final long minValue;

    /**
    The maximum value that the sensor can report in fixed point format.
    */
    public final long maxValue;


    /**
     * accuracy is unsigned 64-bit on the wire, hence BigInteger. The other four are signed 64-bit
     * values.
     */
    public iPositioningSensor$TiPositioningSensorPropertiesConfiguration
    (   final BigInteger accuracy_
    ,   final long offset_
    ,   final long sensitivity_
    ,   final long minValue_
    ,   final long maxValue_
    )
    {
        super();

        accuracy = accuracy_;
        offset = offset_;
        sensitivity = sensitivity_;
        minValue = minValue_;
        maxValue = maxValue_;
    }
}
