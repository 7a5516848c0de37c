/*
 * Decodes incoming PublishInterfaces messages and forwards both arrays to the bound female peer.
 * The framework has already consumed the interface header. This code reads the function byte, then
 * two count-prefixed arrays of 16-bit values, calls the peer, and reports the bytes consumed.
 * Without a bound peer, every message is refused first.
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

final public class iInterfacePublicationMaleProxy extends
		ReflectionProxyHandler implements iInterfacePublicationMale {

	private iInterfacePublicationFemale peer = null;
	@SuppressWarnings("unused")
	private ReflectionBufferOut buffer = new ReflectionBufferOut();

	public iInterfacePublicationMaleProxy(ReflectionFramework aFramework) {
		super(aFramework);
	}

	/**
	 * This mirrors the female proxy's writer: one count byte, then that many 16-bit values. A
	 * count of 2 reads 4 more bytes.
	 */
	private static int[] readUint16Array(ReflectionBufferIn aBuffer)
			throws ReflectionMarshalFailureException,
			ReflectionOutOfDataException {
		short l_ArrayLength = aBuffer.readUint8();

		if (l_ArrayLength > 255) {
			throw new ReflectionMarshalFailureException();
		}

		// A count of 0 gives an empty array rather than null, so the peer always receives an
		// array.
		int[] l_Array = new int[l_ArrayLength];
		for (int i = 0; i < l_ArrayLength; i++) {
			l_Array[i] = aBuffer.readUint16();
		}

		return l_Array;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn aMsg, long aSender)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		// Handle peer inactive state
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException(
					"iInterfacePublication is inactive");
		}

		int bytesUsed = 0;

		// Do not read message header in here, was already handled by the
		// framework

		// Handle commands
		int functionId = aMsg.readUint8();

		switch (functionId) {
		case 1: {
			// retrieve arguments
			int[] l_aFirstArray;

			l_aFirstArray = readUint16Array(aMsg);

			int[] l_aSecondArray;

			// The second array must be read after the first, since its count byte follows the
			// first array's values.
			l_aSecondArray = readUint16Array(aMsg);

			// Call peer
			peer.PublishInterfaces(l_aFirstArray, l_aSecondArray);

			// update bytes used
			bytesUsed = aMsg.bytesConsumed();

			break;
		}

		default:
			throw new ReflectionUnknownFunctionException();

		}

		// A successful call returns the bytes consumed after the peer call. Unknown IDs throw
		// instead of returning.
		return bytesUsed;
	}

	// bind peer stub
	@Override
	public final void __bindPeer(ReflectionHandler aPeer) {
		// The cast fails unless the peer is the female side.
		peer = (iInterfacePublicationFemale) aPeer;
	}
}
