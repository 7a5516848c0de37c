/*
 * Turns inbound positioning-sensor messages into calls on a bound iPositioningSensorMale peer, and
 * sends subscription requests outward. __handleMessage reads a one-byte function code, decodes the
 * arguments with the static read helpers, then calls Configuration or SensorData on the peer.
 * __bindPeer must run first, or every message is rejected as inactive. Every field is read in the
 * order iPositioningSensorMaleProxy writes it, so a layout change must be made on both sides.
 */
package com.obsatro.reflection2.iPositioningSensor;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

import java.math.BigInteger;

public final class iPositioningSensorFemaleProxy
    extends ReflectionProxyHandler
    implements iPositioningSensorFemale
{
    public iPositioningSensorFemaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    // Static unmarshal functions.

    private static iPositioningSensor$TiPositioningSensorProperties[] readPropertiesArray(ReflectionBufferIn message)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // The sensor count comes before the records, and a count above
        // KiPositioningSensorMaxSensors (255) stops decoding before any record is read.
        final short _length = message.readUint8();

        if( _length > iPositioningSensor.KiPositioningSensorMaxSensors )
        {
            throw new ReflectionMarshalFailureException();
        }

        final iPositioningSensor$TiPositioningSensorProperties value[] = new iPositioningSensor$TiPositioningSensorProperties[_length];

        // Each record has a variable length because of its configuration list, so records can only
        // be read one after another.
        for( int index = 0; index < _length; ++ index )
        {
            value[index] = readProperties(message);
        }

        return value;
    }

    private static iPositioningSensor$TiPositioningSensorProperties readProperties(ReflectionBufferIn message)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // The fixed header is three uint16 fields, a uint8, an int16, then six int32 fields for
        // location and orientation, matching writeProperties in the male proxy.
        final int type = message.readUint16();
        final int id = message.readUint16();
        final int periodMilliSeconds = message.readUint16();
        final short nrOfValues = message.readUint8();
        final short fixedPointScale = message.readInt16();
        final int locationX = message.readInt32();
        final int locationY = message.readInt32();
        final int locationZ = message.readInt32();
        final int orientationX = message.readInt32();
        final int orientationY = message.readInt32();
        final int orientationZ = message.readInt32();

        // The configuration count is checked against the same KiPositioningSensorMaxSensors limit
        // as the sensor array.
        final short _configurationLength = message.readUint8();

        if( _configurationLength > iPositioningSensor.KiPositioningSensorMaxSensors )
        {
            throw new ReflectionMarshalFailureException();
        }

        final iPositioningSensor$TiPositioningSensorPropertiesConfiguration configuration[] = new iPositioningSensor$TiPositioningSensorPropertiesConfiguration[_configurationLength];

        for( int configurationIndex = 0; configurationIndex < _configurationLength; ++ configurationIndex )
        {
            // Each configuration entry is five 64-bit fields, 40 bytes in all. The unsigned
            // accuracy is held in a BigInteger because a signed long cannot hold values above
            // 2^63-1.
            final BigInteger accuracy = message.readUint64();
            final long offset = message.readInt64();
            final long sensitivity = message.readInt64();
            final long minValue = message.readInt64();
            final long maxValue = message.readInt64();

            configuration[configurationIndex] = new iPositioningSensor$TiPositioningSensorPropertiesConfiguration(accuracy, offset, sensitivity, minValue, maxValue);
        }

        return new iPositioningSensor$TiPositioningSensorProperties(type, id, periodMilliSeconds, nrOfValues, fixedPointScale, locationX, locationY, locationZ, orientationX, orientationY, orientationZ, configuration);
    }

    private static iPositioningSensor$TiPositioningSensorData readSensorData(ReflectionBufferIn message)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // The layout is a uint64 timestamp, a one-byte count capped at
        // KiPositioningSensorMaxValues, then that many int64 values. For example, a count of 3
        // takes 8 + 1 + 24 = 33 bytes.
        final BigInteger timeStampMilliSeconds = message.readUint64();

        final short _valueLength = message.readUint8();

        if( _valueLength > iPositioningSensor.KiPositioningSensorMaxValues )
        {
            throw new ReflectionMarshalFailureException();
        }

        final long value[] = new long[_valueLength];

        for( int valueIndex = 0; valueIndex < _valueLength; ++ valueIndex )
        {
            value[valueIndex] = message.readInt64();
        }

        return new iPositioningSensor$TiPositioningSensorData(timeStampMilliSeconds, value);
    }

    // Function to subscribe to or unsubscribe from sensor data.

    /**
    To subscribe or unsubscribe to or from a sensor with a specific ID.
    @param id The identifier of the sensor.
    @param subscribe Indicates whether the subscription is added or removed.
     */
    @Override
    public final void Subscribe(final int id, final boolean subscribe) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Marshal the function invocation message
        buffer.resetPosition();
        // 34 equals __INTERFACE_ID in iPositioningSensorMale, and 1 is the code the male proxy's
        // handler dispatches to Subscribe.
        buffer.writeUint16(34);
        buffer.writeUint8(1);

        // The arguments are a uint16 id followed by a bool, the order in which the male proxy
        // reads them back.
        buffer.writeUint16(id);

        buffer.writeBool(subscribe);


        // Post the message
        __postMessage(buffer, buffer.getSize());
    }

    // Function required by the framework to bind objects together.

    @Override
    public final void __bindPeer(ReflectionHandler peer)
    {
        // The cast throws ClassCastException if the framework binds a handler that is not an
        // iPositioningSensorMale.
        this.peer = (iPositioningSensorMale) peer;
    }

    /**
     * One buffer is reused for each outgoing message, and resetPosition discards the previous
     * contents, so concurrent calls on one instance would write into the same buffer.
     */
    private ReflectionBufferOut buffer = new ReflectionBufferOut();
    private iPositioningSensorMale peer = null;

    // Function required by the framework to unmarshal messages and pass the call to the peer interface.

    @Override
    public final int __handleMessage(ReflectionBufferIn message, long handle)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        // Until __bindPeer supplies a peer, each message is refused before any of its bytes are
        // read.
        if( peer == null )
        {
            throw new ReflectionInactiveInterfaceException("iPositioningSensor is inactive");
        }

        // Codes 2 and 3 match what iPositioningSensorMaleProxy writes for Configuration and
        // SensorData. Any other code throws ReflectionUnknownFunctionException.
        switch( message.readUint8() )
        {
            case 2:
            {
                // Unmarshal the function arguments
                final iPositioningSensor$TiPositioningSensorProperties[] properties = readPropertiesArray(message);

                // Call the function
                peer.Configuration(properties);
                break;
            }
            case 3:
            {
                // Unmarshal the function arguments
                final int id = message.readUint16();
                // The sensor id comes before its data record, in the order SensorData writes them.
                final iPositioningSensor$TiPositioningSensorData data = readSensorData(message);

                // Call the function
                peer.SensorData(id, data);
                break;
            }
            default:
                throw new ReflectionUnknownFunctionException();
        }

        // The framework gets back the number of bytes this call took from the message. If decoding
        // fails above, an exception is thrown instead.
        return message.bytesConsumed();
    }
}
