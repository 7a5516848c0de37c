/*
 * Male-side proxy that encodes DestinationPrediction replies as method 3 messages and posts them
 * through the framework. It also decodes incoming method 1 requests into PredictDestination calls
 * on the bound female handler. __bindPeer has to be called first, or __handleMessage throws. The
 * single output buffer is reset at the start of each send.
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

public final class iDestinationPredictionMaleProxy extends ReflectionProxyHandler implements iDestinationPredictionMale {

	//
	// Proxy class for male-side interface-proxies of the iDestinationPrediction
	// interface.
	//
	//

	private iDestinationPredictionFemale femaleHandler = null;

	// Private buffer used to marshal data
	private ReflectionBufferOut outBuffer = null;

	/**
	 * Allocates the one output buffer that every DestinationPrediction call reuses.
	 */
	public iDestinationPredictionMaleProxy(ReflectionFramework framework) {
		super(framework);
		outBuffer = new ReflectionBufferOut();
	}


	@Override
	public final void DestinationPrediction(int iRequestID, iDestinationPrediction.TiDestinationPrediction[] iPredictions, short iResult) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		//
		// Most probable destinations for the current situation
		//
		// @param iRequestID The ID of the PredictDestination request
		// @param iPredictions List of predicted locations
		// @param iResult Result
		// @MethodID 3
		//

		outBuffer.resetPosition();

		//
		// Compose message header
		//

		outBuffer.writeUint16(__INTERFACE_ID);
		// Method ID 3 is the only case the female proxy's switch accepts.
		outBuffer.writeUint8(3);

		//
		// Message payload
		//

		outBuffer.writeInt32(iRequestID);

		// A null array or one with more than 30 entries throws before anything is posted. The
		// header is already in the buffer, but the next call resets it.
		int iPredictions_MaxLength = KiMaxPredictedDestinations;
		if (iPredictions == null) {
			throw new ReflectionBadParameterException();
		}
		if (iPredictions.length > iPredictions_MaxLength) {
			throw new ReflectionBadParameterException();
		}
		// The cast to short is lossless because the length was just checked to be at most 30.
		outBuffer.writeUint8((short) iPredictions.length);
		for (int iPredictions_i = 0; iPredictions_i < iPredictions.length; iPredictions_i++) {
			TiDestinationPrediction iPredictions_iValue = iPredictions[iPredictions_i];
			// A single null element aborts the whole message, and no partial list is posted.
			if (iPredictions_iValue == null) {
				// elements cannot be null
				throw new ReflectionBadParameterException();
			}

			// The location ID is bounded by the same limit the female proxy uses when reading it.
			outBuffer.writeUtf8String(iPredictions_iValue.iLocationId, iDestinationPrediction.KiLocationIdMaxLength);

			// Probability and trust level are shorts but travel as unsigned bytes, matching the
			// readUint8 calls in parsePredictions.
			outBuffer.writeUint8(iPredictions_iValue.iProbability);

			outBuffer.writeUint8(iPredictions_iValue.iTrustLevel);

		}

		// The result is written after the whole list, the position where the female proxy expects
		// it.
		outBuffer.writeUint8(iResult);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		// The peer must implement iDestinationPredictionFemale, otherwise this cast throws
		// ClassCastException.
		femaleHandler = (iDestinationPredictionFemale)peer;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn in, long timestamp) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		if(femaleHandler == null) {
			throw new ReflectionInactiveInterfaceException("iDestinationPrediction is inactive");
		}

		//
		// Parse the incoming message payload
		//

		short methodId = in.readUint8();
		switch (methodId) {
		// Fields are read in the order the female proxy writes them: request ID, max count,
		// optional time, optional position.
		case 1:
		{
			int iRequestID;

			iRequestID = in.readInt32();
			short iMaxReturnCount;

			iMaxReturnCount = in.readUint8();
			Long iCurrentTimeUTC;

			// A false presence flag means no value follows, so the time is passed on as null.
			if (in.readBool() == true) {
				iCurrentTimeUTC = in.readUint32();
			}
			else {
				iCurrentTimeUTC = null;
			}
			wgs84CoordinatePair iCurrentPosition;

			// Latitude is read before longitude, mirroring the female proxy's write order.
			if (in.readBool() == true) {
				int iCurrentPosition_latitudeMicroDegrees;

				iCurrentPosition_latitudeMicroDegrees = in.readInt32();
				int iCurrentPosition_longitudeMicroDegrees;

				iCurrentPosition_longitudeMicroDegrees = in.readInt32();
				iCurrentPosition = new wgs84CoordinatePair(iCurrentPosition_latitudeMicroDegrees, iCurrentPosition_longitudeMicroDegrees);
			}
			else {
				// Without the flag no coordinate bytes follow, and the handler receives null.
				iCurrentPosition = null;
			}

			// The decoded request goes straight to the bound female handler, and any exception it
			// throws propagates out of __handleMessage.
			femaleHandler.PredictDestination(iRequestID, iMaxReturnCount, iCurrentTimeUTC, iCurrentPosition);
			break;
		}
		default:
			throw new ReflectionUnknownFunctionException();
		}

		// The return value is the number of bytes the input buffer reports as consumed by this
		// request.
		return in.bytesConsumed();
	}
}
