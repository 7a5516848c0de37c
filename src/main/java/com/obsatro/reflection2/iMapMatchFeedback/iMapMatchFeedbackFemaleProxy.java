/*
 * Stands in for the female side of the interface. Subscribe encodes a call into a reused output
 * buffer and posts it. __handleMessage reads a function id, decodes a Configuration or
 * MapMatchFeedbackData call and forwards it to the bound male handler. __bindPeer must run before
 * any message arrives, otherwise handling fails as inactive. Every outgoing message begins with
 * the two-byte interface id and a one-byte function id.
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

public final class iMapMatchFeedbackFemaleProxy extends ReflectionProxyHandler implements iMapMatchFeedbackFemale {

	/**
	 * Target for decoded calls; it stays null until __bindPeer runs and is checked on every
	 * message.
	 */
	private iMapMatchFeedbackMale male = null;
	/**
	 * Shared by every outgoing call and rewound at the start of each one, so each call overwrites
	 * the previous message.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iMapMatchFeedbackFemaleProxy(ReflectionFramework framework) {
		super(framework);
	}

	@Override
	public final void Subscribe(short m)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchFeedbackMale.__INTERFACE_ID);
		// Subscribe is function 1, the only id the male proxy's handler accepts.
		outBuffer.writeUint8((short)1); // function id
		{ // m
			outBuffer.writeUint8(m);
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(ReflectionHandler peerHandler) {
		// The cast throws ClassCastException if the peer does not implement the male interface.
		male = (iMapMatchFeedbackMale)peerHandler;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn inBuffer, long timeStamp)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
			ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		// Messages that arrive before a peer is bound are rejected with an exception rather than
		// ignored.
		if (male == null) {
			throw new ReflectionInactiveInterfaceException("iMapMatchFeedback is inactive");
		}
		// The first byte selects the call: 2 is Configuration, 3 is MapMatchFeedbackData, and any
		// other value is unknown.
		switch (inBuffer.readUint8()) {
		case 2: { // function id
			iMapMatchFeedback$TiMapMatchFeedbackProperties p[] = null;
			{ // p
				// The vector length is one byte and anything above 255 is rejected; a count of
				// zero gives an empty array, which is still passed to the male handler.
				short count = inBuffer.readUint8(); // vec size
				if (count > iMapMatchFeedback.KiMapMatchFeedbackMaxProviders) {
					throw new ReflectionMarshalFailureException();
				}
				p = new iMapMatchFeedback$TiMapMatchFeedbackProperties[count];
				for (int i = 0; i < count; ++i) {
					iMapMatchFeedback$TiMapMatchFeedbackProperties properties = null;
					{
						// Each entry is read in the male proxy's write order: unsigned type byte,
						// unsigned 16-bit period, signed 16-bit scale, five bytes in all.
						short type;
						type = inBuffer.readUint8();
						int period;
						period = inBuffer.readUint16();
						short fixedPointScale;
						fixedPointScale = inBuffer.readInt16();
						properties = new iMapMatchFeedback$TiMapMatchFeedbackProperties(type, period, fixedPointScale);
					}
					p[i] = properties;
				}
			}
			male.Configuration(p);
			break;
		}
		case 3: { // function id
			short providerId = 0;
			iMapMatchFeedback$TiMapMatchFeedbackData data = null;
			// The provider id comes before the data body, matching the male proxy's write order.
			providerId = inBuffer.readUint8(); // providerId
			{ // data
				// This tag byte picks the variant; only the location tag, value 1, has a decoder
				// here.
				short dataType = inBuffer.readUint8(); // oneof type
				switch (dataType) {
				case iMapMatchFeedback$TiMapMatchFeedbackDataType.EiMapMatchFeedbackDataTypeLocation: {
					iMapMatchFeedback$TiMapMatchFeedbackDataLocation location = null;
					{
						// The fields are read in exactly the order the male proxy writes them;
						// reordering either side would shift every later field.
						long timeStampMilliSeconds;
						timeStampMilliSeconds = inBuffer.readInt64();
						boolean isFeedbackValid;
						isFeedbackValid = inBuffer.readBool();
						long longitude;
						longitude = inBuffer.readInt64();
						long latitude;
						latitude = inBuffer.readInt64();
						long heading;
						heading = inBuffer.readInt64();
						long drivingDirection;
						drivingDirection = inBuffer.readInt64();
						long maxLegalSpeed;
						maxLegalSpeed = inBuffer.readInt64();
						short probability;
						probability = inBuffer.readInt16();
						byte isBifurcationAhead;
						isBifurcationAhead = inBuffer.readInt8();
						byte isOnRoad;
						isOnRoad = inBuffer.readInt8();
						location = new iMapMatchFeedback$TiMapMatchFeedbackDataLocation(timeStampMilliSeconds,
								isFeedbackValid, longitude, latitude, heading, drivingDirection, maxLegalSpeed,
								probability, isBifurcationAhead, isOnRoad);
					}
					data = iMapMatchFeedback$TiMapMatchFeedbackData.EiMapMatchFeedbackDataTypeLocation(location);
					break;
				}
				default:
					break;
				}
				// unknown data type
				if (data == null) {
					// An unknown tag leaves data null and fails the whole message, because the
					// variant body that follows cannot be parsed.
					throw new ReflectionMarshalFailureException();
				}

			}
			male.MapMatchFeedbackData(providerId, data);
			break;
		}
		default:
			throw new ReflectionUnknownFunctionException();
		}
		// Reports how many input bytes this message used.
		return inBuffer.bytesConsumed();
	}

}
