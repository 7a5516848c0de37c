package com.obsatro.reflection2.iMapMatcherTest;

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

public final class iMapMatcherTestMaleProxy extends ReflectionProxyHandler implements iMapMatcherTestMale {
	
	// Reference to the Female endpoint of this Proxy
	private iMapMatcherTestFemale femalePeer = null;
	
	// The outBuffer is re-used for every outgoing message.
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	// Constructor to create a Proxy with one parameter proxyHandler providing the framework
	public iMapMatcherTestMaleProxy(ReflectionFramework proxyHandler) {
		super(proxyHandler);		
	}
	
	// Sends the "ResetComplete" reply to the peer
	@Override
	public final void ResetComplete(short resultReset) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		
		// Set the position to the start
		outBuffer.resetPosition();

		// Write the interface ID and the function index, followed by the parameter
		outBuffer.writeUint16(__INTERFACE_ID);
		// Index 2 must match case 0x02 in the female proxy, which reads exactly one uint8 after
		// it.
		outBuffer.writeUint8(2);
		outBuffer.writeUint8(resultReset);


		// Write all data from the begin till current position of the buffer
		__postMessage(outBuffer,outBuffer.getSize());
		
	}
			
	@Override
	public final void __bindPeer(ReflectionHandler iFemale) {		
		// Throws ClassCastException if the handler is not an iMapMatcherTestFemale.
		femalePeer=((iMapMatcherTestFemale)iFemale);
	}
	
	
	
	// Dispatches an incoming message to the female peer.
	// Only the function index is read; the interface ID is not part of the data.
	@Override
	public final int __handleMessage(ReflectionBufferIn inBuffer,long iRef) throws ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionOutOfDataException,ReflectionInactiveInterfaceException, ReflectionUnknownFunctionException {
		// Check if the female peer is bound 
				if (femalePeer == null) {
					// Messages that arrive before __bindPeer are rejected with an exception, not
					// dropped silently.
					throw new ReflectionInactiveInterfaceException("iMapMatcherTest is inactive");
				}
				// Get the function index from the data buffer
				int iFunc = inBuffer.readUint8();

					// Call the right function of the female peer
					String iArcKey;
					int iNewArcID,iNewArcIDoffset,iArcComparment;
					switch (iFunc) {

						// Reads must follow the female proxy's write order: a key of at most 255
						// bytes, then arc ID, offset and compartment.
						case 0x01:
							// Read all parameters from the buffer
						  iArcKey= inBuffer.readUtf8String(255);

						  iNewArcID= inBuffer.readInt32();
						
						  iNewArcIDoffset= inBuffer.readInt32();
						
					
						  iArcComparment= inBuffer.readInt32();
							
						
						femalePeer.ResetToArc(iArcKey,iNewArcID,iNewArcIDoffset,iArcComparment);;		
						
						break;
						default:
							throw new ReflectionUnknownFunctionException();
					}
					
					// Reports to the framework how many bytes this message used.
					return inBuffer.bytesConsumed();
		
	}
	
}
