package com.obsatro.reflection2.iPositioningSensor;

import java.math.BigInteger;

/**
Data for one sensor.
 */
public final class iPositioningSensor$TiPositioningSensorData
{
    /**
    Time at which the data was measured, in milliseconds.
    */
    public final BigInteger timeStampMilliSeconds;

    /**
    The sensor values in fixed point format.
    */
    public final long[] value;


    /**
     * Timestamps use BigInteger because they travel as unsigned 64-bit values, which can exceed
     * the range of a long.
     */
    public iPositioningSensor$TiPositioningSensorData
    (   final BigInteger timeStampMilliSeconds_
    ,   final long[] value_
    )
    {
        super();

        timeStampMilliSeconds = timeStampMilliSeconds_;
        // The array is stored as given, not copied, so later changes by the caller show through
        // this object.
        value = value_;
    }
}
