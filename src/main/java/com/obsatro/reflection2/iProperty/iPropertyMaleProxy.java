/*
 * Serves property requests from the channel by calling a local iPropertyFemale peer, and sends
 * that peer's answers back as reply frames. __handleMessage reads function byte 1, 2 or 3 and its
 * arguments, then calls GetComponents, GetProperties or GetProperty on the peer. Components,
 * Properties and Property encode the answers with function bytes 4, 5 and 6, using writePair for
 * each key/value pair, and post them from one shared buffer. Arguments are checked while the frame
 * is built, so a bad argument throws before anything is posted. __bindPeer must come first.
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

public final class iPropertyMaleProxy extends ReflectionProxyHandler
	implements iPropertyMale
{
	/**
	 * Local handler for incoming requests; null until __bindPeer runs.
	 */
	private iPropertyFemale peer = null;

	/**
	 * Shared by all three reply methods; each one resets it before writing.
	 */
	private ReflectionBufferOut buffer = null;

	public iPropertyMaleProxy(ReflectionFramework framework) {
		super(framework);
		buffer = new ReflectionBufferOut();
	}

	/**
	 * Encodes a pair in the layout that readPair expects: a 16-bit key, a discriminator byte, then
	 * the typed payload.
	 */
	private static void writePair(ReflectionBufferOut buffer, iProperty$TiPropertyKeyValuePair pair)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (pair == null) {
			throw new ReflectionBadParameterException();
		}

		buffer.writeUint16(pair.key);

		iProperty$TiPropertyValue value = pair.value;
		// The key is already in the buffer when a null value throws, but the frame is never
		// posted, because the next call resets the buffer.
		if (value == null) {
			throw new ReflectionBadParameterException();
		}

		buffer.writeUint8(value.discriminator);
		// The discriminator can only come from a constructor, so the getter that is called matches
		// the subclass and does not throw.
		switch(value.discriminator) {
		case iProperty$TiPropertyDataType.EiPropertyDataTypeNumber:
			buffer.writeInt32(value.getEiPropertyDataTypeNumber());
			break;
		case iProperty$TiPropertyDataType.EiPropertyDataTypeString:
			buffer.writeUtf8String(value.getEiPropertyDataTypeString(), KiPropertyMaxStringLength);
		case iProperty$TiPropertyDataType.EiPropertyDataTypeNil:
		// Nil and any other tag write only the discriminator byte, with no payload.
		default:
			break;
		}
	}


    	///
    	///	 The components values have changed in response to GetComponents
    	///
	@Override
	public final void Components(short[] iPropertyComponents)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// write header
		buffer.resetPosition();
		buffer.writeUint16(iPropertyMale.__INTERFACE_ID);
		// Function 4 answers request 1. After the header come a one-byte count and one byte per
		// component.
		buffer.writeUint8(4);

		ReflectionBufferOut __out = buffer;
		if (iPropertyComponents == null) {
			throw new ReflectionBadParameterException();
		}
		// The count must fit the one-byte length field that readComponents checks against the same
		// limit.
		if (iPropertyComponents.length > iProperty.KiPropertyMaxComponents) {
			throw new ReflectionBadParameterException();
		}

		__out.writeUint8(iPropertyComponents.length);
		for (int i = 0; i < iPropertyComponents.length; i++) {
			__out.writeUint8(iPropertyComponents[i]);
		}

		__postMessage(buffer, buffer.getSize());
	}

    	///
    	///	 The property values have changed in response to GetProperties
    	///
	@Override
	public final void Properties(short componentKey, iProperty$TiPropertyKeyValuePair[] iPropertyKeyValuePair)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// write header
		buffer.resetPosition();
		buffer.writeUint16(iPropertyMale.__INTERFACE_ID);
		buffer.writeUint8(5);
		// Component key in one byte, as GetProperties sends it.
		buffer.writeUint8(componentKey);

		ReflectionBufferOut __out = buffer;
		if (iPropertyKeyValuePair == null) {
			throw new ReflectionBadParameterException();
		}
		// Checked against the same limit that readPairs enforces on the receiving side.
		if (iPropertyKeyValuePair.length > iProperty.KiPropertyMaxPropertyValues) {
			throw new ReflectionBadParameterException();
		}

		__out.writeUint8(iPropertyKeyValuePair.length);
		for (int i = 0; i < iPropertyKeyValuePair.length; i++) {
			writePair(__out, iPropertyKeyValuePair[i]);
		}

		__postMessage(buffer, buffer.getSize());
	}

    	///
    	///	 The property value has changed in response to GetProperty
    	///
	@Override
	public final void Property(short componentKey, iProperty$TiPropertyKeyValuePair iPropertyKeyValuePair)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// write header
		buffer.resetPosition();
		buffer.writeUint16(iPropertyMale.__INTERFACE_ID);
		buffer.writeUint8(6);
		buffer.writeUint8(componentKey);

		// A single pair with no count prefix, which matches readPair being used directly for
		// function 6.
		writePair(buffer, iPropertyKeyValuePair);

		__postMessage(buffer, buffer.getSize());
	}


	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		// Throws ClassCastException if the peer is not an iPropertyFemale.
		this.peer = (iPropertyFemale) peer;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn in, long timePlace)
		throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {

		// Any request that arrives before binding is refused instead of being dropped.
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iProperty is inactive");
		}
		// Request function byte: 1 takes no arguments, 2 takes a component byte, and 3 takes a
		// component byte plus a 16-bit property key.
		switch(in.readUint8()) {
		case 1: {
			peer.GetComponents();
			break;
		}
		case 2: {
			short componentKey = in.readUint8();
			peer.GetProperties(componentKey);
			break;
		}
		case 3: {
			short componentKey = in.readUint8();
			int propertyKey = in.readUint16();
			peer.GetProperty(componentKey, propertyKey);
			break;
		}
		default:
			throw new ReflectionUnknownFunctionException();
		}
		// Bytes read from this request, returned to the caller.
		return in.bytesConsumed();
	}

}
