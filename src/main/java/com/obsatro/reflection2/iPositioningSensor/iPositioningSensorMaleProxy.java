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

/**
 * Sends Configuration (code 2) and SensorData (code 3). Incoming Subscribe messages (code 1) are
 * passed to the bound female peer.
 */
public final class iPositioningSensorMaleProxy
    extends ReflectionProxyHandler
    implements iPositioningSensorMale
{
    public iPositioningSensorMaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    // Static marshal function.

    private static void writeProperties(ReflectionBufferOut message, iPositioningSensor$TiPositioningSensorProperties value)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        // Throwing here leaves a partial message in the buffer. It is never posted, and the next
        // call resets it.
        if( value == null )
        {
            throw new ReflectionBadParameterException();
        }

        // Order and widths must match readProperties in the female proxy.
        message.writeUint16(value.type);
        message.writeUint16(value.id);
        message.writeUint16(value.periodMilliSeconds);
        message.writeUint8(value.nrOfValues);
        message.writeInt16(value.fixedPointScale);
        message.writeInt32(value.locationX);
        message.writeInt32(value.locationY);
        message.writeInt32(value.locationZ);
        message.writeInt32(value.orientationX);
        message.writeInt32(value.orientationY);
        message.writeInt32(value.orientationZ);

        // The count is written as one byte, so more than 255 configurations cannot be represented.
        if( value.configuration.length > iPositioningSensor.KiPositioningSensorMaxSensors )
        {
            throw new ReflectionBadParameterException();
        }

        message.writeUint8(value.configuration.length);

        for( int configurationIndex = 0; configurationIndex < value.configuration.length; ++ configurationIndex )
        {
            final iPositioningSensor$TiPositioningSensorPropertiesConfiguration configurationItem = value.configuration[configurationIndex];

            // A single null entry rejects the whole message, including entries already written.
            if( configurationItem == null )
            {
                throw new ReflectionBadParameterException();
            }

            message.writeUint64(configurationItem.accuracy);
            message.writeInt64(configurationItem.offset);
            message.writeInt64(configurationItem.sensitivity);
            message.writeInt64(configurationItem.minValue);
            message.writeInt64(configurationItem.maxValue);
        }
    }

    // Function to pass information about the static properties of the sensors of a dynamic object.

    /**
    To pass information about the static properties of the sensors of a dynamic object.
    @param properties Describes the static properties of a set of sensors.
     */
    @Override
    public final void Configuration(final iPositioningSensor$TiPositioningSensorProperties[] properties) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Marshal the function invocation message
        buffer.resetPosition();
        // Header: interface ID 34, then function code 2.
        buffer.writeUint16(34);
        buffer.writeUint8(2);

        // Validation runs after the header is written. A throw means nothing is posted.
        if( properties == null )
        {
            throw new ReflectionBadParameterException();
        }

        if( properties.length > iPositioningSensor.KiPositioningSensorMaxSensors )
        {
            throw new ReflectionBadParameterException();
        }

        buffer.writeUint8(properties.length);

        for( int propertyIndex = 0; propertyIndex < properties.length; ++ propertyIndex )
        {
            // Any record may throw, in which case the whole call posts nothing.
            writeProperties(buffer, properties[propertyIndex]);
        }


        // Post the message
        __postMessage(buffer, buffer.getSize());
    }

    // Function to pass sensor values of the sensors of a dynamic object.

    /**
    To pass sensor values of the sensors of a dynamic object.
    @param id The identifier of the sensor as described with TiPositioningSensorProperties.
    @param data Sensor data of one specific sensor.
     */
    @Override
    public final void SensorData(final int id, final iPositioningSensor$TiPositioningSensorData data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Marshal the function invocation message
        buffer.resetPosition();
        // Header: interface ID 34, then function code 3.
        buffer.writeUint16(34);
        buffer.writeUint8(3);

        // The id goes first, because the female proxy reads it before the data.
        buffer.writeUint16(id);

        if( data == null )
        {
            throw new ReflectionBadParameterException();
        }

        buffer.writeUint64(data.timeStampMilliSeconds);

        // data.value must be non-null and hold at most 255 entries, since its length is sent as
        // one byte.
        if( data.value.length > iPositioningSensor.KiPositioningSensorMaxValues )
        {
            throw new ReflectionBadParameterException();
        }

        buffer.writeUint8(data.value.length);

        for( int valueIndex = 0; valueIndex < data.value.length; ++ valueIndex )
        {
            buffer.writeInt64(data.value[valueIndex]);
        }


        // Post the message
        __postMessage(buffer, buffer.getSize());
    }

    // Function required by the framework to bind objects together.

    @Override
    public final void __bindPeer(ReflectionHandler peer)
    {
        // Throws ClassCastException if the bound peer is not an iPositioningSensorFemale.
        this.peer = (iPositioningSensorFemale) peer;
    }

    // Function required by the framework to unmarshal messages and pass the call to the peer interface.

    @Override
    public final int __handleMessage(ReflectionBufferIn message, long handle)
        throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        if( peer == null )
        {
            throw new ReflectionInactiveInterfaceException("iPositioningSensor is inactive");
        }

        // Only Subscribe arrives on this side. Every other code throws.
        switch( message.readUint8() )
        {
            case 1:
            {
                // Unmarshal the function arguments
                final int id = message.readUint16();
                final boolean subscribe = message.readBool();

                // Call the function
                peer.Subscribe(id, subscribe);
                break;
            }
            default:
                throw new ReflectionUnknownFunctionException();
        }

        // The number of bytes read is returned to the framework.
        return message.bytesConsumed();
    }

    private iPositioningSensorFemale peer = null;
    private ReflectionBufferOut buffer = new ReflectionBufferOut();
}
