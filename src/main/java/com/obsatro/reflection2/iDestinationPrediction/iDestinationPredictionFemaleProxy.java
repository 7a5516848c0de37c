/*
 * Female-side proxy that turns PredictDestination calls into method 1 messages and posts them
 * through the framework. It also decodes incoming method 3 replies into DestinationPrediction
 * calls on the bound male handler. __bindPeer must run before any message arrives, or
 * __handleMessage throws an inactive-interface exception. One output buffer is reset and refilled
 * on every send.
 */
package com.obsatro.reflection2.iDestinationPrediction;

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

public final class iDestinationPredictionFemaleProxy extends ReflectionProxyHandler implements iDestinationPredictionFemale {

	//
	// Proxy class for female-side interface-proxies of the iDestinationPrediction
	// interface.
	//
	//

	private iDestinationPredictionMale maleHandler = null;

	// Private buffer used to marshal data
	private ReflectionBufferOut outBuffer = null;

	/**
	 * Reads a one-byte count, then for each entry a bounded UTF-8 location ID, a probability byte
	 * and a trust byte. This is the same order the male proxy writes them in. A count of 0 yields
	 * an empty array.
	 */
	private static iDestinationPrediction.TiDestinationPrediction[] parsePredictions(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		int iPredictions_MaxLength = KiMaxPredictedDestinations;
		short iPredictions_Length = in.readUint8();
		// The count byte can be 0 to 255, so 31 to 255 fail here before the array is allocated.
		if (iPredictions_Length > iPredictions_MaxLength) {
			throw new ReflectionMarshalFailureException();
		}
		iDestinationPrediction.TiDestinationPrediction[] iPredictions = new iDestinationPrediction.TiDestinationPrediction[(int)iPredictions_Length];
		for (int iPredictions_i = 0; iPredictions_i < iPredictions_Length; iPredictions_i++) {
			String iPredictions_iLocationId;
			iPredictions_iLocationId = in.readUtf8String(KiLocationIdMaxLength);
			short iPredictions_iProbability;
			iPredictions_iProbability = in.readUint8();
			short iPredictions_iTrustLevel;
			iPredictions_iTrustLevel = in.readUint8();

			iPredictions[iPredictions_i] = new iDestinationPrediction.TiDestinationPrediction(iPredictions_iLocationId, iPredictions_iProbability, iPredictions_iTrustLevel);
		}
		return iPredictions;
	}

	public iDestinationPredictionFemaleProxy(ReflectionFramework framework) {
		super(framework);
		outBuffer = new ReflectionBufferOut();
	}


	@Override
	public final void PredictDestination(int iRequestID, short iMaxReturnCount, Long iCurrentTimeUTC, wgs84CoordinatePair iCurrentPosition) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		//
		// Get the most probable locations where the user will arrive
		//
		// @param iRequestID A unique ID to track the function call
		// @param iMaxReturnCount Maximum number of returned locations (Max is KiMaxPredictedDestinations)
		// @param iCurrentTimeUTC Current timestamp, or null when not available
		// @param iCurrentPosition Current vehicle position (latitude and longitude), or null when not available
		// @MethodID 1
		//

		outBuffer.resetPosition();

		//
		// Compose message header
		//

		outBuffer.writeUint16(__INTERFACE_ID);
		// Method ID 1 follows the 16-bit interface ID 166, and the male proxy's switch dispatches
		// on this byte.
		outBuffer.writeUint8(1);

		//
		// Message payload
		//

		outBuffer.writeInt32(iRequestID);

		// The count goes out as a single unsigned byte; it is not compared with
		// KiMaxPredictedDestinations here.
		outBuffer.writeUint8(iMaxReturnCount);

		// Each optional field is a presence flag followed by the value only when the flag is true,
		// and the male proxy reads the flag first to know whether a value follows.
		if (iCurrentTimeUTC == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);
			// The boxed Long is unboxed for a 32-bit unsigned write, and the male proxy reads it
			// back with readUint32.
			outBuffer.writeUint32(iCurrentTimeUTC);
		}

		if (iCurrentPosition == null) {
			outBuffer.writeBool(false);
		}
		else {
			outBuffer.writeBool(true);

			if (iCurrentPosition == null) {
				// non-optional struct cannot be null.
				throw new ReflectionBadParameterException();
			}
			outBuffer.writeInt32(iCurrentPosition.latitudeMicroDegrees);
			outBuffer.writeInt32(iCurrentPosition.longitudeMicroDegrees);
		}

		// Only the bytes written since resetPosition, as reported by getSize, are posted.
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		// The peer must implement iDestinationPredictionMale, otherwise the cast throws
		// ClassCastException.
		maleHandler = (iDestinationPredictionMale)peer;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn in, long timestamp) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		// Until a peer is bound, every incoming message is rejected, even one with a valid method
		// ID.
		if(maleHandler == null) {
			throw new ReflectionInactiveInterfaceException("iDestinationPrediction is inactive");
		}

		//
		// Parse the incoming message payload
		//

		short methodId = in.readUint8();
		// This side receives only method 3 replies; any other ID throws
		// ReflectionUnknownFunctionException.
		switch (methodId) {
		case 3:
		{
			int iRequestID;

			iRequestID = in.readInt32();
			iDestinationPrediction.TiDestinationPrediction[] iPredictions;

			iPredictions = parsePredictions(in);
			short iResult;

			// The result is read after the list, so parsePredictions must consume exactly the list
			// bytes for this field to line up.
			iResult = in.readUint8();

			maleHandler.DestinationPrediction(iRequestID, iPredictions, iResult);
			break;
		}
		default:
			throw new ReflectionUnknownFunctionException();
		}

		// The return value is the number of bytes the input buffer reports as consumed by this
		// message.
		return in.bytesConsumed();
	}
}
