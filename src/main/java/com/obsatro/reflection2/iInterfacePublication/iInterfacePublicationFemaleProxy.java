/*
 * Encodes PublishInterfaces calls as messages under interface ID 1, function 1. The two integer
 * arrays are each written as a one-byte count followed by 16-bit values, in argument order, then
 * posted through the inherited framework handler. The shared buffer is rewound at the start of
 * every call. Incoming messages need a bound male peer. No inbound function is defined, so every
 * one is rejected.
 */
package com.obsatro.reflection2.iInterfacePublication;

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

final public class iInterfacePublicationFemaleProxy extends
		ReflectionProxyHandler implements iInterfacePublicationFemale {

	private iInterfacePublicationMale peer = null;
	private ReflectionBufferOut buffer = new ReflectionBufferOut();

	public iInterfacePublicationFemaleProxy(ReflectionFramework aFramework) {
		super(aFramework);
	}

	/**
	 * This writes a length-prefixed array. For {5, 6, 7}, that is a count byte of 3 then three
	 * 16-bit values, 7 bytes in all. Null and arrays over 255 elements are refused before any byte
	 * is written.
	 */
	private static void writeUint16Array(ReflectionBufferOut aBuffer,
			int[] aArray) throws ReflectionBadParameterException,
			ReflectionMarshalFailureException {
		if (aArray != null) {
			// The count must fit the one-byte prefix. 255 elements are allowed; 256 throw.
			if (aArray.length > 255) {
				throw new ReflectionBadParameterException();
			}

			aBuffer.writeUint8(aArray.length);

			for (int i = 0; i < aArray.length; i++) {
				aBuffer.writeUint16(aArray[i]);
			}
		} else {
			throw new ReflectionBadParameterException();
		}
	}

	@Override
	public final void PublishInterfaces(int[] aFirstArray, int[] aSecondArray)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// reset buffer
		buffer.resetPosition();

		// write message header
		buffer.writeUint16(1); // interface id
		// Function ID 1 must match case 1 in the male proxy.
		buffer
				.writeUint8(1);

		// write arguments
		writeUint16Array(buffer, aFirstArray);

		// The order must match the reader, which decodes the first array before the second. If the
		// second array is invalid, the first has already been written, but nothing is posted.
		writeUint16Array(buffer, aSecondArray);

		// Post Message
		this.__postMessage(buffer, buffer.getSize());
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn aMsg, long aSender)
			throws ReflectionInactiveInterfaceException,
			ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		// Handle peer inactive state
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException(
					"iInterfacePublication is inactive");
		}

		// Do not read message header in here, was already handled by the
		// framework

		// Handle commands
		int functionId = aMsg.readUint8();

		// This side defines no inbound functions, so every ID throws here.
		switch (functionId) {
		default:
			throw new ReflectionUnknownFunctionException();

		}
	}

	// bind peer stub
	@Override
	public final void __bindPeer(ReflectionHandler aPeer) {
		// The cast fails unless the peer is the male side.
		peer = (iInterfacePublicationMale) aPeer;
	}
}
