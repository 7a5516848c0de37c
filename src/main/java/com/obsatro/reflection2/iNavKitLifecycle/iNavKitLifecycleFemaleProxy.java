/*
 * Marshals the lifecycle requests Activate, StandBy and GetState into messages headed by interface
 * code 0x90 and posts them through the inherited channel, and decodes incoming Report and
 * Heartbeat messages for the bound male peer. Every send method rewrites the one shared output
 * buffer from its start, so only one send may be in progress on a proxy at a time. Incoming
 * messages are refused until __bindPeer has supplied a peer.
 */
package com.obsatro.reflection2.iNavKitLifecycle;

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

public final class iNavKitLifecycleFemaleProxy extends ReflectionProxyHandler implements iNavKitLifecycleFemale
{
    /**
     * Set only by __bindPeer; while it is null, every incoming message is rejected.
     */
    private iNavKitLifecycleMale peer = null;
    /**
     * Reused by each send method; its contents hold only until the next resetPosition.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    
    //-------------------- constructor/destructor --------------------
    
    public iNavKitLifecycleFemaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }
    
    
    //-------------------- methods --------------------
    
    /**
     *
     * Activate NavKit.
     *
     */
    @Override
    public final void Activate(long request_counter) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Each message is a 16-bit interface code, an 8-bit method code, then the arguments; for
        // Activate(7) that is 0x90, 1, then 7 as a 32-bit value, 2+1+4 = 7 bytes. The request
        // counter is a long because unsigned 32-bit values do not fit a Java int.
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x90);
        outBuffer.writeUint8(1);
        outBuffer.writeUint32(request_counter);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Get the current state of NavKit.
     *
     */
    @Override
    public final void GetState(long request_counter) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x90);
        // Method code 3 must match the GetState case in the male proxy's handler; StandBy uses 2
        // and Activate 1.
        outBuffer.writeUint8(3);
        outBuffer.writeUint32(request_counter);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Transition into standby state.
     *
     */
    @Override
    public final void StandBy(long request_counter) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x90);
        outBuffer.writeUint8(2);
        outBuffer.writeUint32(request_counter);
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
        peer = (iNavKitLifecycleMale)handler;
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
        // The check runs before any byte is read, so a rejected message is not read from at all.
        if (peer == null) throw new ReflectionInactiveInterfaceException("iNavKitLifecycle is inactive");
        
        // Codes 0x65 and 0x66 are the ones the male proxy's Report and Heartbeat write.
        switch((int)msg.readUint8())
        {
            case 0x65: // Report
                {
                    long request_counter;
                    // Arguments are read in the order the sender writes them, counter before
                    // state; swapping the reads would mix up the two fields.
                    request_counter = msg.readUint32();
                    short state;
                    state = msg.readUint8();
                    peer.Report(request_counter, state);
                }
                break;
                
            case 0x66: // Heartbeat
                {
                    short state;
                    state = msg.readUint8();
                    peer.Heartbeat(state);
                }
                break;
                
            default:
                // unknown method identifier
                throw new ReflectionUnknownFunctionException();
        }
        // For Report the reads here take 1+4+1 = 6 bytes, for Heartbeat 1+1 = 2.
        return(msg.bytesConsumed());
    }
    
}
