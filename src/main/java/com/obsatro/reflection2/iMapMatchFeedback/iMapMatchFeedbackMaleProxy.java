/*
 * Stands in for the male side of the interface. Configuration and MapMatchFeedbackData check their
 * arguments, encode them into one reused output buffer after the interface id and function id, and
 * post the result. __handleMessage decodes the Subscribe call and forwards it to the bound female
 * handler, so __bindPeer must run first. The encoding order here must stay in step with the female
 * proxy's decoder.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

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

public final class iMapMatchFeedbackMaleProxy extends ReflectionProxyHandler implements iMapMatchFeedbackMale {

	/**
	 * Receives decoded Subscribe calls; it stays null until __bindPeer runs.
	 */
	private iMapMatchFeedbackFemale female = null;
	/**
	 * Rewound at the start of each call, so each posted message holds only that call.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iMapMatchFeedbackMaleProxy(ReflectionFramework framework) {
		super(framework);
	}

	@Override
	public final void Configuration(iMapMatchFeedback$TiMapMatchFeedbackProperties[] p)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchFeedbackMale.__INTERFACE_ID);
		outBuffer.writeUint8((short)2); // function id
		{ // p
			// A null array or null entry throws before anything is posted; bytes already written
			// stay in the buffer until the next reset.
			if (p == null) {
				throw new ReflectionBadParameterException();
			}
			// The length is sent as one byte, so at most 255 entries are allowed; the female proxy
			// enforces the same limit when reading.
			if (p.length > iMapMatchFeedback.KiMapMatchFeedbackMaxProviders) {
				throw new ReflectionBadParameterException();
			}
			outBuffer.writeUint8((short)p.length); // vector length
			for (int i = 0; i < p.length; ++i) {
				iMapMatchFeedback$TiMapMatchFeedbackProperties properties = p[i];
				if (properties == null) {
					throw new ReflectionBadParameterException();
				}
				// Five bytes per entry, in the order the female proxy reads them: type, period,
				// scale.
				outBuffer.writeUint8(properties.type);
				outBuffer.writeUint16(properties.period);
				outBuffer.writeInt16(properties.fixedPointScale);
			}
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void MapMatchFeedbackData(short providerId, iMapMatchFeedback$TiMapMatchFeedbackData data)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchFeedbackMale.__INTERFACE_ID);
		outBuffer.writeUint8((short)3); // function id
		// The provider id is written before the tagged body.
		outBuffer.writeUint8(providerId); // providerId
		{ // data
			if (data == null) {
				throw new ReflectionBadParameterException();
			}
			// The tag byte goes first so the receiver can choose the decoder for the body that
			// follows.
			outBuffer.writeUint8(data.type);
			switch (data.type) {
			case iMapMatchFeedback$TiMapMatchFeedbackDataType.EiMapMatchFeedbackDataTypeLocation: {
				iMapMatchFeedback$TiMapMatchFeedbackDataLocation location = null;
				// Only the LocationData override returns a value here; the base getter throws
				// ReflectionBadParameterException.
				location = data.getEiMapMatchFeedbackDataTypeLocation();
				if (location == null) {
					throw new ReflectionBadParameterException();
				}
				// This field order must match the female proxy's reads exactly.
				outBuffer.writeInt64(location.timeStampMilliSeconds);
				outBuffer.writeBool(location.isFeedbackValid);
				outBuffer.writeInt64(location.longitude);
				outBuffer.writeInt64(location.latitude);
				outBuffer.writeInt64(location.heading);
				outBuffer.writeInt64(location.drivingDirection);
				outBuffer.writeInt64(location.maxLegalSpeed);
				outBuffer.writeInt16(location.probability);
				outBuffer.writeInt8(location.isBifurcationAhead);
				outBuffer.writeInt8(location.isOnRoad);
				break;
			}
			default:
				break;
			}

		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(ReflectionHandler peerHandler) {
		female = (iMapMatchFeedbackFemale)peerHandler;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn inBuffer, long timeStamp)
			throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		// Calls that arrive before a peer is bound are refused.
		if (female == null) {
			throw new ReflectionInactiveInterfaceException("iMapMatchFeedback is inactive");
		}
		// Only function 1, Subscribe, is accepted, and its argument is one unsigned byte.
		switch (inBuffer.readUint8()) {
		case 1: { // function id
			short m = 0;
			m = inBuffer.readUint8(); // m
			female.Subscribe(m);
			break;
		}
		default:
			throw new ReflectionUnknownFunctionException();
		}
		// Reports how many input bytes this message used.
		return inBuffer.bytesConsumed();
	}

}
