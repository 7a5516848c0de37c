/*
 * Mirror of the female lifecycle proxy: it sends Report and Heartbeat messages under interface
 * code 0x90 and decodes Activate, StandBy and GetState requests for the bound female peer. Sends
 * share one output buffer that each call resets, and incoming messages are rejected until a peer
 * is bound through __bindPeer.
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

public final class iNavKitLifecycleMaleProxy extends ReflectionProxyHandler implements iNavKitLifecycleMale
{
    /**
     * The female side that receives decoded requests; null means the interface is inactive.
     */
    private iNavKitLifecycleFemale peer = null;
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    
    //-------------------- constructor/destructor --------------------
    
    public iNavKitLifecycleMaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }
    
    
    //-------------------- methods --------------------
    
    /**
     *
     * Sends a heartbeat carrying the given state.
     *
     */
    @Override
    public final void Heartbeat(short state) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x90);
        // Heartbeat carries only the state byte, 2+1+1 = 4 bytes in all; state goes out as one
        // unsigned byte, so it is expected in 0..255, and the lifecycle state constants are 1 and
        // 2.
        outBuffer.writeUint8(0x66);
        outBuffer.writeUint8(state);
        __postMessage(outBuffer, outBuffer.getSize());
    }
    
    /**
     *
     * Reports the state of NavKit together with the request counter.
     *
     */
    @Override
    public final void Report(long request_counter, short state) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x90);
        outBuffer.writeUint8(0x65);
        // Counter precedes state, the order in which the female proxy's Report case reads them.
        outBuffer.writeUint32(request_counter);
        outBuffer.writeUint8(state);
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
        // A handler that is not an iNavKitLifecycleFemale makes this cast throw
        // ClassCastException; passing null clears the peer and deactivates the interface.
        peer = (iNavKitLifecycleFemale)handler;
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
        // Checked before the method code is read, so nothing is consumed from msg on rejection.
        if (peer == null) throw new ReflectionInactiveInterfaceException("iNavKitLifecycle is inactive");
        
        // readUint8 is widened to int for the switch; codes 1, 2 and 3 match what the female proxy
        // writes for Activate, StandBy and GetState.
        switch((int)msg.readUint8())
        {
            case 0x01: // Activate
                {
                    long request_counter;
                    // Each request carries only its 32-bit counter, which is forwarded unchanged
                    // to the peer.
                    request_counter = msg.readUint32();
                    peer.Activate(request_counter);
                }
                break;
                
            case 0x02: // StandBy
                {
                    long request_counter;
                    request_counter = msg.readUint32();
                    peer.StandBy(request_counter);
                }
                break;
                
            case 0x03: // GetState
                {
                    long request_counter;
                    request_counter = msg.readUint32();
                    peer.GetState(request_counter);
                }
                break;
                
            // Any other code, such as 0x65, is not a request here and throws
            // ReflectionUnknownFunctionException without reading arguments.
            default:
                // unknown method identifier
                throw new ReflectionUnknownFunctionException();
        }
        // Each request case reads 1+4 = 5 bytes here.
        return(msg.bytesConsumed());
    }
    
}
