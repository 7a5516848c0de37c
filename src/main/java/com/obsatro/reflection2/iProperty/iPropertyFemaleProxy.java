/*
 * Sends property requests across the channel and turns the replies back into calls on a local
 * iPropertyMale peer. The GetComponents, GetProperties and GetProperty methods build a frame in
 * one reused buffer. Each frame holds the interface id 148, a function byte (1, 2 or 3) and the
 * arguments. The frame is then posted. Incoming frames go through __handleMessage, which reads
 * function byte 4, 5 or 6 and decodes the payload with readComponents, readPairs or readPair. It
 * then passes the result to Components, Properties or Property on the peer. __bindPeer must run
 * before any reply arrives, or handling fails as inactive.
 */
package com.obsatro.reflection2.iProperty;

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

public final class iPropertyFemaleProxy extends ReflectionProxyHandler
	implements iPropertyFemale
{
	/**
	 * Local receiver of decoded replies; null until __bindPeer is called.
	 */
	private iPropertyMale peer = null;

	/**
	 * One buffer reused for every outgoing frame, so each frame is built and posted before the
	 * next one begins.
	 */
	private ReflectionBufferOut buffer = null;

	public iPropertyFemaleProxy(ReflectionFramework framework) {
		super(framework);
		buffer = new ReflectionBufferOut();
	}

	/**
	 * Reads a one-byte count followed by that many one-byte component keys; a payload of 2, 7, 9
	 * yields the array {7, 9}.
	 */
	private static short[] readComponents(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		int size = in.readUint8();

		// Rejects any count above the limit before allocating the array.
		if (size > iProperty.KiPropertyMaxComponents) {
			throw new ReflectionMarshalFailureException();
		}

		short[] array = new short[size];
		for (int i = 0; i < size; i++) {
			array[i] = in.readUint8();
		}
		return array;
	}

	/**
	 * Reads a one-byte count followed by that many encoded pairs, each decoded by readPair.
	 */
	private static iProperty$TiPropertyKeyValuePair[] readPairs(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		int size = in.readUint8();

		if (size > iProperty.KiPropertyMaxPropertyValues) {
			throw new ReflectionMarshalFailureException();
		}

		iProperty$TiPropertyKeyValuePair[] array = new iProperty$TiPropertyKeyValuePair[size];
		for (int i = 0; i < size; i++) {
			array[i] = readPair(in);
		}
		return array;
	}


	/**
	 * Decodes one pair: a 16-bit key, a one-byte discriminator, then a 32-bit number, a UTF-8
	 * string up to the length cap, or nothing for nil.
	 */
	private static iProperty$TiPropertyKeyValuePair readPair(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		int key = in.readUint16();
		iProperty$TiPropertyValue value = null;

		short disc = in.readUint8();

		switch(disc) {
		case iProperty$TiPropertyDataType.EiPropertyDataTypeNil:
			value = iProperty$TiPropertyValue.EiPropertyDataTypeNil();
			break;
		case iProperty$TiPropertyDataType.EiPropertyDataTypeNumber:
			value = iProperty$TiPropertyValue.EiPropertyDataTypeNumber(in.readInt32());
			break;
		case iProperty$TiPropertyDataType.EiPropertyDataTypeString:
			value = iProperty$TiPropertyValue.EiPropertyDataTypeString(in.readUtf8String(iProperty.KiPropertyMaxStringLength));
		default:
			break;
		}

		// Any discriminator other than 0, 1 or 2 leaves value null, and the whole message is then
		// rejected as malformed.
		if (value == null) {
			throw new ReflectionMarshalFailureException();
		}

		return new iProperty$TiPropertyKeyValuePair(key, value);
	}


    	///
    	///	Fetch values for all components
    	///
	@Override
	public final void GetComponents() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// write header
		buffer.resetPosition();
		// Each frame starts with the interface id, followed by the function byte that the male
		// proxy dispatches on; 1 means GetComponents.
		buffer.writeUint16(iPropertyMale.__INTERFACE_ID);
		buffer.writeUint8(1);

		__postMessage(buffer, buffer.getSize());
	}

    	///
    	///	Fetch values for all properties of a component
    	///
	@Override
	public final void GetProperties(short componentKey) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// write header
		buffer.resetPosition();
		buffer.writeUint16(iPropertyMale.__INTERFACE_ID);
		buffer.writeUint8(2);
		// Component key as one byte, so only its low eight bits travel.
		buffer.writeUint8(componentKey);

		__postMessage(buffer, buffer.getSize());
	}

    	///
    	///	Fetch values for a single property of a component
    	///
	@Override
	public final void GetProperty(short componentKey, int propertyKey) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// write header
		buffer.resetPosition();
		buffer.writeUint16(iPropertyMale.__INTERFACE_ID);
		buffer.writeUint8(3);
		buffer.writeUint8(componentKey);
		// For example, GetProperty(3, 258) sends the id, function 3, byte 3, then the 16-bit value
		// 258.
		buffer.writeUint16(propertyKey);

		__postMessage(buffer, buffer.getSize());
	}

	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		// A peer of any type other than iPropertyMale throws ClassCastException here.
		this.peer = (iPropertyMale) peer;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn in, long timePlace)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {

		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iProperty is inactive");
		}

		// The first byte after the framework's header selects the reply type; values 1 to 3 belong
		// to the other direction and count as unknown here.
		switch(in.readUint8()) {
		case 4: {
			short[] iPropertyComponents = readComponents(in);
			peer.Components(iPropertyComponents);
			break;
		}
		case 5: {
			short componentKey = in.readUint8();
			iProperty$TiPropertyKeyValuePair[] iPropertyKeyValuePair = readPairs(in);
			peer.Properties(componentKey, iPropertyKeyValuePair);
			break;
		}
		case 6: {
			short componentKey = in.readUint8();
			iProperty$TiPropertyKeyValuePair iPropertyKeyValuePair = readPair(in);
			peer.Property(componentKey, iPropertyKeyValuePair);
			break;
		}
		default:
			throw new ReflectionUnknownFunctionException();
		}

		// Reports how many bytes this reply used.
		return in.bytesConsumed();
	}

}
