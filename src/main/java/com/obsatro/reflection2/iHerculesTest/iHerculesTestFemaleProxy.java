/*
 * Turns SetServiceDiscoveryUrl calls into outgoing messages. The header is the interface ID and
 * function 1, then the URL's tag byte, then the string if the tag is Some. The finished buffer is
 * posted through the inherited framework handler. Incoming messages need a bound male peer, set by
 * __bindPeer. Even then, no inbound function is defined, so every incoming message is rejected.
 */
package com.obsatro.reflection2.iHerculesTest;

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

final public class iHerculesTestFemaleProxy extends ReflectionProxyHandler
		implements iHerculesTestFemale {

	private iHerculesTestMale peer = null;
	/**
	 * Every call shares this buffer and rewinds it first. Each message overwrites the bytes of the
	 * one before.
	 */
	private ReflectionBufferOut buffer = new ReflectionBufferOut();

	public iHerculesTestFemaleProxy(ReflectionFramework aFramework) {
		super(aFramework);
	}

	@Override
	public final void SetServiceDiscoveryUrl(
			TiHerculesTestOptionalUrl aUrl)
		throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// reset buffer
		buffer.resetPosition();

		// write message header
		buffer.writeUint16(__INTERFACE_ID); // interface id
		// Function ID 1 must match case 1 in the male proxy's dispatch.
		buffer.writeUint8(1);
		
		// write arguments
		ReflectionBufferOut buf = buffer;
				
		if (aUrl != null) {
			// The tag goes first so the reader knows whether a string follows. For example, None
			// becomes just this one byte after the header.
			buf.writeUint8(aUrl.tag);
			
			switch (aUrl.tag) {
				case TiHerculesTestOptional.EiHerculesTestOptionalNone:
					break;
					
				case TiHerculesTestOptional.EiHerculesTestOptionalSome:
					// The write is bounded by the URL length limit. Any tag other than None or
					// Some writes only the tag byte.
					buf.writeUtf8String(aUrl.getEiHerculesTestOptionalSome(),
							iHerculesTest.KiHerculesTestUrlMaxLength);
					
					break;
			}
		} else {
			// A null argument ends the call after the header is written. Nothing is posted.
			throw new ReflectionBadParameterException();
		}
		
		// Post Message
		this.__postMessage(buffer, buffer.getSize());
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn aMsg, long aSender)
			throws ReflectionInactiveInterfaceException,
				ReflectionOutOfDataException,
				ReflectionUnknownFunctionException {
		// Handle peer inactive state
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException(
					"iHerculesTest is inactive");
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
		// Fails with a ClassCastException unless the peer is the male side of the same interface.
		peer = (iHerculesTestMale) aPeer;
	}
}
