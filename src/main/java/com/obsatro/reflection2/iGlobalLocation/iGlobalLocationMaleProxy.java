/*
 * Mirror image of iGlobalLocationFemaleProxy. It implements iGlobalLocationMale by marshalling
 * OnLocationChanged (index 5) and OnProvidersChanged (index 4) into the shared outBuffer and
 * posting them. Its __handleMessage decodes incoming Subscribe (index 1) and Unsubscribe (index 6)
 * messages and forwards them to the iGlobalLocationFemale peer set by __bindPeer. Parameter checks
 * throw ReflectionBadParameterException before __postMessage, so a rejected call posts nothing.
 * Index numbers and field order must match the other proxy.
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

public final class iGlobalLocationMaleProxy extends ReflectionProxyHandler implements iGlobalLocationMale
{
    /**
     * Target for incoming Subscribe and Unsubscribe calls; null means the proxy is inactive.
     */
    private iGlobalLocationFemale peer;
    private ReflectionBufferOut outBuffer;
    
    public iGlobalLocationMaleProxy( ReflectionFramework framework )
    {
        super( framework );
        peer = null;
        outBuffer = new ReflectionBufferOut();
    }
    
    // - IMPLEMENTATION OF THE API --------------------------------------------
    public final void OnLocationChanged( short source, iGlobalLocation$TiGlobalLocationLocation location ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // marshal the method number and parameters into the buffer
        outBuffer.resetPosition();
        outBuffer.writeUint16( iGlobalLocationMale.__INTERFACE_ID );
        outBuffer.writeUint8( (short) 5 );
        outBuffer.writeUint8( source );
        // The check comes after the header writes, but throwing here skips __postMessage and the
        // next call resets the buffer, so the partial bytes never go out.
        if( location == null )
        {
            throw new ReflectionBadParameterException();
        }
        // The field order must match iGlobalLocationFemaleProxy's reads one for one.
        outBuffer.writeInt64( location.timestamp );
        outBuffer.writeInt64( location.longitude );
        outBuffer.writeInt64( location.longitudeAccuracy );
        outBuffer.writeInt64( location.latitude );
        outBuffer.writeInt64( location.latitudeAccuracy );
        outBuffer.writeInt64( location.altitude );
        outBuffer.writeInt64( location.altitudeAccuracy );
        outBuffer.writeInt64( location.pitchAngle );
        outBuffer.writeInt64( location.pitchAngleAccuracy );
        outBuffer.writeInt64( location.pitchVelocity );
        outBuffer.writeInt64( location.pitchVelocityAccuracy );
        outBuffer.writeInt64( location.yawAngle );
        outBuffer.writeInt64( location.yawAngleAccuracy );
        outBuffer.writeInt64( location.yawVelocity );
        outBuffer.writeInt64( location.yawVelocityAccuracy );
        outBuffer.writeInt64( location.rollAngle );
        outBuffer.writeInt64( location.rollAngleAccuracy );
        outBuffer.writeInt64( location.rollVelocity );
        outBuffer.writeInt64( location.rollVelocityAccuracy );
        outBuffer.writeInt64( location.horizontalVelocity );
        outBuffer.writeInt64( location.horizontalVelocityAccuracy );
        outBuffer.writeInt64( location.verticalVelocity );
        outBuffer.writeInt64( location.verticalVelocityAccuracy );
        outBuffer.writeInt64( location.distanceDriven );
        outBuffer.writeInt64( location.distanceDrivenAccuracy );
        outBuffer.writeInt64( location.utcTime );
        // The bool goes between utcTime and gnssHorizontalAccuracy, where the reader expects it.
        outBuffer.writeBool( location.isGnssUsed );
        outBuffer.writeInt64( location.gnssHorizontalAccuracy );
        outBuffer.writeUint8( location.quality );
        
        // post the message
        __postMessage( outBuffer, outBuffer.getSize());
    }
    
    public final void OnProvidersChanged( iGlobalLocation$TiGlobalLocationProvider[] providers ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // marshal the method number and parameters into the buffer
        outBuffer.resetPosition();
        outBuffer.writeUint16( iGlobalLocationMale.__INTERFACE_ID );
        outBuffer.writeUint8( (short) 4 );
        // A null list is rejected rather than sent as an empty list; an empty array is allowed and
        // sends a count of 0.
        if( providers == null )
        {
            throw new ReflectionBadParameterException();
        }
        // This is the same limit of 2 that the reader enforces: three providers throw here before
        // the count byte is written.
        if( providers.length > iGlobalLocation.KiGlobalLocationMaxProviders )
        {
            throw new ReflectionBadParameterException();
        }
        // The count is one unsigned byte, which the limit above keeps at 0, 1 or 2.
        outBuffer.writeUint8( providers.length );
        for( int i_providers = 0; i_providers < providers.length; ++i_providers)
        {
            iGlobalLocation$TiGlobalLocationProvider element_providers;
            element_providers = providers[ i_providers ];
            // A null element aborts the call midway; elements already written stay in the buffer
            // but are never posted.
            if( element_providers == null )
            {
                throw new ReflectionBadParameterException();
            }
            outBuffer.writeUint8( element_providers.type );
            outBuffer.writeUint16( element_providers.period );
            outBuffer.writeInt16( element_providers.fixedPointScale );
            outBuffer.writeBool( element_providers.calibrated );
            // 128 equals KiGlobalLocationMaxProviderFirmwareString, the limit the reader passes to
            // readAsciiString.
            outBuffer.writeAsciiString( element_providers.providerFirmware, 128 );
        }
        
        // post the message
        __postMessage( outBuffer, outBuffer.getSize());
    }
    
    // - IMPLEMENTATION OF THE LOW-LEVEL INTERFACE ----------------------------
    // --- Session management ---
    public final void __bindPeer( ReflectionHandler handler )
    {
        // A handler that is not an iGlobalLocationFemale fails the cast; null turns off message
        // handling.
        peer = (iGlobalLocationFemale) handler;
    }
    
    // --- Message handling ---
    public final int __handleMessage( ReflectionBufferIn buffer, long streamId ) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        // check if the interface is active
        if( peer == null )
        {
            throw new ReflectionInactiveInterfaceException( "iGlobalLocation is inactive" );
        }
        
        // get the function index
        short functionIndex = buffer.readUint8();
        // The function index is read straight away, so the buffer must already be past any
        // interface id.
        switch( functionIndex )
        {
            // Subscribe carries one unsigned byte, type.
            case 1:
                {
                    // declare actual parameters
                    final short type;
                    
                    // read the parameters from the buffer
                    type = buffer.readUint8();
                    
                    // invoke API method
                    peer.Subscribe( type );
                    break;
                }
            
            // Unsubscribe has the same one-byte payload as Subscribe.
            case 6:
                {
                    // declare actual parameters
                    final short type;
                    
                    // read the parameters from the buffer
                    type = buffer.readUint8();
                    
                    // invoke API method
                    peer.Unsubscribe( type );
                    break;
                }
            
            // Indexes 4 and 5, which this proxy only sends, also land here.
            default:
                // bad function index, abort
                throw new ReflectionUnknownFunctionException();
        }
        // The result is the buffer's bytesConsumed count after decoding.
        return buffer.bytesConsumed();
    }
}
