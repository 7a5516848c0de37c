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

public final class iMapMatcherTestFemaleProxy extends ReflectionProxyHandler implements iMapMatcherTestFemale {
	
	// Reference to the Male endpoint of this Proxy
	private iMapMatcherTestMale malePeer = null;
	
	// The outBuffer is re-used for every outgoing message.
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	// Constructor to create a Proxy with one parameter proxyHandler providing the framework
	public iMapMatcherTestFemaleProxy(ReflectionFramework proxyHandler) {
		super(proxyHandler);		
	}
	
	// Sends the "ResetToArc" request to the peer
	@Override
	public final void ResetToArc(String randomUniqueKey, int newArcId, int newArcIdOffset, int arcCompartmentNumber) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		
		// Index 1 is dispatched by case 0x01 in the male proxy.
		int iFuncIndex = 1;
		
		// Set the position to the start
		outBuffer.resetPosition();

		// Write the interface ID and the function index, followed by the parameters
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(iFuncIndex);
		// Parameter order must match the read order in iMapMatcherTestMaleProxy: key, then the
		// three int32 values.
		outBuffer.writeUtf8String(randomUniqueKey, KiMapMatcherMaxArcKeyStringLength);
		outBuffer.writeInt32(newArcId);
		outBuffer.writeInt32(newArcIdOffset);
		outBuffer.writeInt32(arcCompartmentNumber);
		// Write all data from the begin till current position of the buffer
		int iSize = outBuffer.getSize();
		// The size is taken after all writes, so only this message's bytes are posted from the
		// reused buffer.
		__postMessage(outBuffer,iSize);
		
	}
	
	@Override
	public final void __bindPeer(ReflectionHandler iMale)
	{					
			// Throws ClassCastException if the handler is not an iMapMatcherTestMale.
			malePeer=(iMapMatcherTestMale)iMale;
	}
	
	// Dispatches an incoming message to the male peer.
	// Only the function index is read; the interface ID is not part of the data.
	@Override
	public final int __handleMessage(ReflectionBufferIn inBuffer,long iRef) throws ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionInactiveInterfaceException, ReflectionUnknownFunctionException {
		// Check if the male peer is bound 
		if (malePeer == null) {
			throw new ReflectionInactiveInterfaceException("iMapMatcherTest is inactive");
			
		}
		// Get the function index from the data buffer
		int iFunc = inBuffer.readUint8();

			// Call the right function of the male peer
			switch (iFunc) {

				// Index 2 is ResetComplete, carrying one uint8 result, normally
				// EiMapMatcherResetDone or EiMapMatcherResetFailed.
				case 0x02:
					// Read all parameters from the buffer
				short iResetResult;
				iResetResult = inBuffer.readUint8();
			
				// Call the function of the Male peer with all the in-parameters read from the inBuffer
				malePeer.ResetComplete(iResetResult);			
				
				break;
				default:
					throw new ReflectionUnknownFunctionException();
			}
			// Reports to the framework how many bytes this message used.
			return inBuffer.bytesConsumed();

		}
}
