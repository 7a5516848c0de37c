/*
 * Proxy that turns Subscribe and Unsubscribe calls into outgoing messages, and turns incoming
 * OnLocationChanged and OnProvidersChanged messages back into calls on a bound iGlobalLocationMale
 * peer. Each outgoing call rebuilds the one shared outBuffer from its start as a uint16 interface
 * id, a uint8 function index and the parameter, then hands it to __postMessage. Incoming messages
 * go through __handleMessage, which needs __bindPeer to have set a peer first; it reads the
 * function index, decodes the parameters in the fixed wire order and forwards them. The function
 * indexes and field orders here must stay identical to those in iGlobalLocationMaleProxy.
 */
package com.obsatro.reflection2.iGlobalLocation;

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

public final class iGlobalLocationFemaleProxy extends ReflectionProxyHandler implements iGlobalLocationFemale
{
    /**
     * Receiver for decoded incoming calls; it is null until __bindPeer runs, and while it is null
     * every incoming message is rejected as inactive.
     */
    private iGlobalLocationMale peer;
    /**
     * One buffer reused by every outgoing call; each call resets it before writing, so its
     * contents are valid only until the next call.
     */
    private ReflectionBufferOut outBuffer;
    
    public iGlobalLocationFemaleProxy( ReflectionFramework framework )
    {
        super( framework );
        peer = null;
        outBuffer = new ReflectionBufferOut();
    }
    
    // - IMPLEMENTATION OF THE API --------------------------------------------
    public final void Subscribe( short type ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // marshal the method number and parameters into the buffer
        outBuffer.resetPosition();
        // The id written is iGlobalLocationMale's, 141, the same one iGlobalLocationMaleProxy
        // writes, so both directions share one interface id.
        outBuffer.writeUint16( iGlobalLocationMale.__INTERFACE_ID );
        // Index 1 is the one iGlobalLocationMaleProxy's __handleMessage dispatches to Subscribe.
        outBuffer.writeUint8( (short) 1 );
        // type goes out as a single unsigned byte after the header.
        outBuffer.writeUint8( type );
        
        // post the message
        __postMessage( outBuffer, outBuffer.getSize());
    }
    
    /**
     * Same layout as Subscribe but with index 6, which the receiving proxy maps to Unsubscribe.
     */
    public final void Unsubscribe( short type ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // marshal the method number and parameters into the buffer
        outBuffer.resetPosition();
        outBuffer.writeUint16( iGlobalLocationMale.__INTERFACE_ID );
        outBuffer.writeUint8( (short) 6 );
        outBuffer.writeUint8( type );
        
        // post the message
        __postMessage( outBuffer, outBuffer.getSize());
    }
    
    // - IMPLEMENTATION OF THE LOW-LEVEL INTERFACE ----------------------------
    // --- Session management ---
    public final void __bindPeer( ReflectionHandler handler )
    {
        // The cast makes binding a handler that is not an iGlobalLocationMale fail with
        // ClassCastException; binding null makes the proxy inactive again.
        peer = (iGlobalLocationMale) handler;
    }
    
    // --- Message handling ---
    public final int __handleMessage( ReflectionBufferIn buffer, long streamId ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        // check if the interface is active
        if( peer == null )
        {
            // Thrown before anything is read, so the buffer is left untouched when no peer is
            // bound.
            throw new ReflectionInactiveInterfaceException( "iGlobalLocation is inactive" );
        }
        
        // get the function index
        short functionIndex = buffer.readUint8();
        // The buffer is expected to start at the one-byte function index, because nothing here
        // reads an interface id.
        switch( functionIndex )
        {
            // Index 5 carries a source byte followed by a full location record: 27 int64 values,
            // one bool and one uint8, in the order iGlobalLocationMaleProxy.OnLocationChanged
            // writes them.
            case 5:
                {
                    // declare actual parameters
                    final short source;
                    final iGlobalLocation$TiGlobalLocationLocation location;
                    
                    // read the parameters from the buffer
                    source = buffer.readUint8();
                    long param_location_timestamp;
                    long param_location_longitude;
                    long param_location_longitudeAccuracy;
                    long param_location_latitude;
                    long param_location_latitudeAccuracy;
                    long param_location_altitude;
                    long param_location_altitudeAccuracy;
                    long param_location_pitchAngle;
                    long param_location_pitchAngleAccuracy;
                    long param_location_pitchVelocity;
                    long param_location_pitchVelocityAccuracy;
                    long param_location_yawAngle;
                    long param_location_yawAngleAccuracy;
                    long param_location_yawVelocity;
                    long param_location_yawVelocityAccuracy;
                    long param_location_rollAngle;
                    long param_location_rollAngleAccuracy;
                    long param_location_rollVelocity;
                    long param_location_rollVelocityAccuracy;
                    long param_location_horizontalVelocity;
                    long param_location_horizontalVelocityAccuracy;
                    long param_location_verticalVelocity;
                    long param_location_verticalVelocityAccuracy;
                    long param_location_distanceDriven;
                    long param_location_distanceDrivenAccuracy;
                    long param_location_utcTime;
                    boolean param_location_isGnssUsed;
                    long param_location_gnssHorizontalAccuracy;
                    short param_location_quality;
                    // The reads must follow the record's field order exactly; reading out of order
                    // puts values into the wrong fields without any error, and moving the bool or
                    // the final byte misaligns every later read.
                    param_location_timestamp = buffer.readInt64();
                    param_location_longitude = buffer.readInt64();
                    param_location_longitudeAccuracy = buffer.readInt64();
                    param_location_latitude = buffer.readInt64();
                    param_location_latitudeAccuracy = buffer.readInt64();
                    param_location_altitude = buffer.readInt64();
                    param_location_altitudeAccuracy = buffer.readInt64();
                    param_location_pitchAngle = buffer.readInt64();
                    param_location_pitchAngleAccuracy = buffer.readInt64();
                    param_location_pitchVelocity = buffer.readInt64();
                    param_location_pitchVelocityAccuracy = buffer.readInt64();
                    param_location_yawAngle = buffer.readInt64();
                    param_location_yawAngleAccuracy = buffer.readInt64();
                    param_location_yawVelocity = buffer.readInt64();
                    param_location_yawVelocityAccuracy = buffer.readInt64();
                    param_location_rollAngle = buffer.readInt64();
                    param_location_rollAngleAccuracy = buffer.readInt64();
                    param_location_rollVelocity = buffer.readInt64();
                    param_location_rollVelocityAccuracy = buffer.readInt64();
                    param_location_horizontalVelocity = buffer.readInt64();
                    param_location_horizontalVelocityAccuracy = buffer.readInt64();
                    param_location_verticalVelocity = buffer.readInt64();
                    param_location_verticalVelocityAccuracy = buffer.readInt64();
                    param_location_distanceDriven = buffer.readInt64();
                    param_location_distanceDrivenAccuracy = buffer.readInt64();
                    param_location_utcTime = buffer.readInt64();
                    // The single bool sits between utcTime and gnssHorizontalAccuracy, matching
                    // the writer.
                    param_location_isGnssUsed = buffer.readBool();
                    param_location_gnssHorizontalAccuracy = buffer.readInt64();
                    param_location_quality = buffer.readUint8();
                    // The record is built only after every read has succeeded, so if any read
                    // throws, the peer is never called.
                    location = new iGlobalLocation$TiGlobalLocationLocation( param_location_timestamp, param_location_longitude, param_location_longitudeAccuracy, param_location_latitude, param_location_latitudeAccuracy, param_location_altitude, param_location_altitudeAccuracy, param_location_pitchAngle, param_location_pitchAngleAccuracy, param_location_pitchVelocity, param_location_pitchVelocityAccuracy, param_location_yawAngle, param_location_yawAngleAccuracy, param_location_yawVelocity, param_location_yawVelocityAccuracy, param_location_rollAngle, param_location_rollAngleAccuracy, param_location_rollVelocity, param_location_rollVelocityAccuracy, param_location_horizontalVelocity, param_location_horizontalVelocityAccuracy, param_location_verticalVelocity, param_location_verticalVelocityAccuracy, param_location_distanceDriven, param_location_distanceDrivenAccuracy, param_location_utcTime, param_location_isGnssUsed, param_location_gnssHorizontalAccuracy, param_location_quality );
                    
                    // invoke API method
                    peer.OnLocationChanged( source, location );
                    break;
                }
            
            // Index 4 carries only the provider list, which readProviders decodes.
            case 4:
                {
                    // declare actual parameters
                    final iGlobalLocation$TiGlobalLocationProvider[] providers;
                    
                    // read the parameters from the buffer
                    providers = readProviders( buffer );
                    
                    // invoke API method
                    peer.OnProvidersChanged( providers );
                    break;
                }
            
            // Any other index is rejected, including 1 and 6, which this proxy only sends.
            default:
                // bad function index, abort
                throw new ReflectionUnknownFunctionException();
        }
        // Returns the buffer's bytesConsumed count after decoding.
        return buffer.bytesConsumed();
    }
    
    // --- Specialized type readers/writers ---
    private static iGlobalLocation$TiGlobalLocationProvider[] readProviders( ReflectionBufferIn buffer ) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // The list starts with an unsigned byte count, from 0 to 255.
        short length = buffer.readUint8();
        // Counts above KiGlobalLocationMaxProviders (2) are rejected before the array is
        // allocated: a count of 3 throws, 2 yields two elements, and 0 yields an empty array that
        // is still passed to OnProvidersChanged.
        if( length > iGlobalLocation.KiGlobalLocationMaxProviders )
        {
            throw new ReflectionMarshalFailureException();
        }
        final iGlobalLocation$TiGlobalLocationProvider[] out = new iGlobalLocation$TiGlobalLocationProvider[length];
        for( short i = 0; i < length; ++i)
        {
            final iGlobalLocation$TiGlobalLocationProvider element;
            short element_type;
            int element_period;
            short element_fixedPointScale;
            boolean element_calibrated;
            String element_providerFirmware;
            // Each element is read as type (uint8), period (uint16), fixedPointScale (int16),
            // calibrated (bool) and the firmware string, mirroring the writer's order.
            element_type = buffer.readUint8();
            element_period = buffer.readUint16();
            element_fixedPointScale = buffer.readInt16();
            element_calibrated = buffer.readBool();
            // The limit passed here, 128, matches the literal iGlobalLocationMaleProxy uses when
            // writing.
            element_providerFirmware = buffer.readAsciiString( iGlobalLocation.KiGlobalLocationMaxProviderFirmwareString );
            element = new iGlobalLocation$TiGlobalLocationProvider( element_type, element_period, element_fixedPointScale, element_calibrated, element_providerFirmware );
            out[ i ] = element;
        }
        return out;
    }
}
