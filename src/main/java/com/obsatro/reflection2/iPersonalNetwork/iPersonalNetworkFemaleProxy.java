/*
 * Encodes the personal-network commands (learning on and off, track and route import, data
 * clearing, destination and cleanup settings) as messages under interface code 0xA7 and posts
 * them, and decodes the matching status and result messages for the bound male peer. Each send
 * resets the one shared output buffer, writes the interface code and a method code, appends the
 * arguments and posts the bytes, so sends on one proxy must not overlap. Incoming messages are
 * rejected until __bindPeer supplies a peer, and each handled message returns how many bytes were
 * read.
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

public final class iPersonalNetworkFemaleProxy extends ReflectionProxyHandler implements iPersonalNetworkFemale
{
    /**
     * Receiver of decoded status messages; while null, the handler throws instead of reading.
     */
    private iPersonalNetworkMale peer = null;
    /**
     * Shared by all send methods and overwritten by each of them.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    
    //-------------------- constructor/destructor --------------------
    
    public iPersonalNetworkFemaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }
    
    
    //-------------------- methods --------------------
    
    /**
     *
     * Deletes all data from the database.
     *
     */
    @Override
    public final void ClearData() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        // ClearData sends no arguments, so the message is only the 2-byte interface code and the
        // 1-byte method code.
        outBuffer.writeUint8(4);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Turn learning OFF.
     *
     */
    @Override
    public final void DisableLearning() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(2);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Turn learning ON.
     *
     */
    @Override
    public final void EnableLearning() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(1);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Imports the given route.
     *
     */
    @Override
    public final void ImportRoute(long routeId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        // Method code 0x10 lies outside the 1 to 6 run used by the other commands; the male
        // handler dispatches it in its own case.
        outBuffer.writeUint8(0x10);
        // routeId is a long because unsigned 32-bit values up to 4294967295 exceed a Java int.
        outBuffer.writeUint32(routeId);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Imports the given track.
     *
     */
    @Override
    public final void ImportTrack(int track_info) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(3);
        // Unlike routeId, track_info is written as a signed 32-bit value and read back with
        // readInt32.
        outBuffer.writeInt32(track_info);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Cleanup mechanism configuration.
     *
     */
    @Override
    public final void SetCleanupConfiguration(int number_of_entries, long statistics_age, int model_age) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(6);
        // Arguments go out as 16, 32 and 16 bits, 8 bytes after the 3-byte header; the male proxy
        // reads them back in this same order, so reordering either side breaks the decoding.
        outBuffer.writeUint16(number_of_entries);
        outBuffer.writeUint32(statistics_age);
        outBuffer.writeUint16(model_age);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Sets the current destination.
     *
     */
    @Override
    public final void SetDestination(String destination) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0xA7);
        outBuffer.writeUint8(5);
        // The limit 16383 is passed to both the writer and the reader, so both sides use the same
        // bound.
        outBuffer.writeUtf8String(destination, (iPersonalNetwork.KiLocationInfoMaxStringLength));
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
        // The cast fails with ClassCastException for a handler of another type; null leaves the
        // interface inactive.
        peer = (iPersonalNetworkMale)handler;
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
        if (peer == null) throw new ReflectionInactiveInterfaceException("iPersonalNetwork is inactive");
        
        // Case order does not matter; codes 7 to 0x0D and 0x11 match the method codes the male
        // proxy writes.
        switch((int)msg.readUint8())
        {
            case 0x07: // LearningActive
                {
                    boolean active;
                    // A single boolean argument, read with readBool to match writeBool on the
                    // sending side.
                    active = msg.readBool();
                    peer.LearningActive(active);
                }
                break;
                
            case 0x08: // DataCleared
                {
                    short result;
                    result = msg.readUint8();
                    peer.DataCleared(result);
                }
                break;
                
            case 0x09: // TrackImportResult
                {
                    int track_id;
                    // Track id is read before the result byte, matching the male proxy's write
                    // order.
                    track_id = msg.readInt32();
                    short result;
                    result = msg.readUint8();
                    peer.TrackImportResult(track_id, result);
                }
                break;
                
            case 0x0A: // TrackAddedResult
                {
                    int track_id;
                    track_id = msg.readInt32();
                    short result;
                    result = msg.readUint8();
                    peer.TrackAddedResult(track_id, result);
                }
                break;
                
            case 0x11: // RouteImportResult
                {
                    long routeId;
                    // Unsigned 32-bit route id read into a long, then the one-byte result.
                    routeId = msg.readUint32();
                    short result;
                    result = msg.readUint8();
                    peer.RouteImportResult(routeId, result);
                }
                break;
                
            case 0x0D: // MaintenanceFinished
                // Maintenance start and finish carry no arguments, so only the method code is
                // consumed.
                peer.MaintenanceFinished();
                break;
                
            case 0x0B: // MaintenanceStarted
                peer.MaintenanceStarted();
                break;
                
            case 0x0C: // MaintenanceProgress
                {
                    short value;
                    // Progress is an unsigned byte, so value lies in 0..255.
                    value = msg.readUint8();
                    peer.MaintenanceProgress(value);
                }
                break;
                
            default:
                // unknown method identifier
                throw new ReflectionUnknownFunctionException();
        }
        // For TrackImportResult this counts 1+4+1 = 6 bytes; for MaintenanceStarted just 1.
        return(msg.bytesConsumed());
    }
    
}
