/*
 * Mirror of the female personal-network proxy: it sends learning state, clear results, import and
 * add results and maintenance progress under interface code 0xA7, and decodes the seven command
 * messages into calls on the bound female peer. All send methods rewrite one shared output buffer
 * from its start and post it at once, so one proxy's sends must run one at a time. Until
 * __bindPeer supplies a peer, every incoming message throws ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iPersonalNetwork;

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

public final class iPersonalNetworkMaleProxy extends ReflectionProxyHandler implements iPersonalNetworkMale
{
    /**
     * Target of decoded commands; null keeps the interface inactive.
     */
    private iPersonalNetworkFemale peer = null;
    /**
     * One buffer reused by all eight send methods.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    
    //-------------------- constructor/destructor --------------------
    
    public iPersonalNetworkMaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }
    
    
    //-------------------- methods --------------------
    
    /**
     *
     * Deletion result.
     *
     */
    @Override
    public final void DataCleared(short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(8);
        // result goes out as one unsigned byte, the width that the TiPersonalNetworkResult codes 1
        // to 6 fit in.
        outBuffer.writeUint8(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Reports whether learning is active.
     *
     */
    @Override
    public final void LearningActive(boolean active) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(7);
        // Written with writeBool and read back with readBool in the female proxy's case 7.
        outBuffer.writeBool(active);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Maintenance process finished.
     *
     */
    @Override
    public final void MaintenanceFinished() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        // No arguments: the message is the 2-byte interface code and the 1-byte method code 0x0D.
        outBuffer.writeUint8(0x0D);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Maintenance process progress.
     *
     */
    @Override
    public final void MaintenanceProgress(short value) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(0x0C);
        // value is expected in 0..255 because it is written as an unsigned byte.
        outBuffer.writeUint8(value);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Maintenance process started.
     *
     */
    @Override
    public final void MaintenanceStarted() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(0x0B);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Result of a route import.
     *
     */
    @Override
    public final void RouteImportResult(long routeId, short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(0x11);
        // Route id first, then result: 2+1+4+1 = 8 bytes, in the order the female proxy's case
        // 0x11 reads them.
        outBuffer.writeUint32(routeId);
        outBuffer.writeUint8(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Result of adding a track.
     *
     */
    @Override
    public final void TrackAddedResult(int track_id, short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        // TrackAddedResult and TrackImportResult share the same layout and differ only in method
        // code, 0x0A versus 9.
        outBuffer.writeUint8(0x0A);
        outBuffer.writeInt32(track_id);
        outBuffer.writeUint8(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Result of a track import.
     *
     */
    @Override
    public final void TrackImportResult(int track_id, short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(9);
        outBuffer.writeInt32(track_id);
        outBuffer.writeUint8(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Bind the given handler as the peer of this handler.
     *
     */
    @Override
    public final void __bindPeer(ReflectionHandler handler)
    {
        // A handler of another type makes the cast throw ClassCastException; null deactivates the
        // interface again.
        peer = (iPersonalNetworkFemale)handler;
    }
    
    /**
     *
     * Handle an incoming method invocation for this interface.
     * 
     * Throws if no peer is bound; dispatches the call by its method identifier to the peer
     * and returns the number of bytes consumed from the buffer.
     * 
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn msg, long sendID) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        // Thrown before the method code is read, so nothing is consumed.
        if (peer == null) throw new ReflectionInactiveInterfaceException("iPersonalNetwork is inactive");
        
        // Codes 1 to 6 and 0x10 are the ones the female proxy writes for its commands.
        switch((int)msg.readUint8())
        {
            case 0x01: // EnableLearning
                peer.EnableLearning();
                break;
                
            case 0x02: // DisableLearning
                peer.DisableLearning();
                break;
                
            case 0x03: // ImportTrack
                {
                    int track_info;
                    // track_info is signed 32-bit, unlike the unsigned routeId of case 0x10.
                    track_info = msg.readInt32();
                    peer.ImportTrack(track_info);
                }
                break;
                
            case 0x04: // ClearData
                peer.ClearData();
                break;
                
            case 0x05: // SetDestination
                {
                    String destination;
                    // The same 16383 limit that the writer uses bounds the decoded string.
                    destination = msg.readUtf8String(iPersonalNetwork.KiLocationInfoMaxStringLength);
                    peer.SetDestination(destination);
                }
                break;
                
            case 0x06: // SetCleanupConfiguration
                {
                    int number_of_entries;
                    // Fields are read as 16, 32 and 16 bits, in the order SetCleanupConfiguration
                    // writes them; the 16-bit values go into ints and the 32-bit one into a long,
                    // so unsigned values keep their range, for example 65535 stays positive.
                    number_of_entries = msg.readUint16();
                    long statistics_age;
                    statistics_age = msg.readUint32();
                    int model_age;
                    model_age = msg.readUint16();
                    peer.SetCleanupConfiguration(number_of_entries, statistics_age, model_age);
                }
                break;
                
            case 0x10: // ImportRoute
                {
                    long routeId;
                    // Unsigned 32-bit id held in a long and forwarded unchanged to ImportRoute.
                    routeId = msg.readUint32();
                    peer.ImportRoute(routeId);
                }
                break;
                
            // Codes that the female proxy sends as results, such as 7 or 0x11, land here and throw
            // ReflectionUnknownFunctionException.
            default:
                // unknown method identifier
                throw new ReflectionUnknownFunctionException();
        }
        // SetCleanupConfiguration reads 1+2+4+2 = 9 bytes here; EnableLearning reads only 1.
        return(msg.bytesConsumed());
    }
    
}
