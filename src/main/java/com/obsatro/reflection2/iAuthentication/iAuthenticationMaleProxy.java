/*
 * Turns outgoing authentication calls into messages and hands decoded incoming messages to a bound
 * peer. Challenge and Result share one output buffer: each resets it, writes the 16-bit value 67,
 * a one-byte function code (2 or 4) and then the arguments, and posts it. __handleMessage reads a
 * one-byte function code (1, 3 or 5), decodes the arguments with the static readers, calls the
 * matching method on the peer and returns the bytes read. __bindPeer must run before any incoming
 * message arrives, or handling fails with an inactive-interface exception.
 */
package com.obsatro.reflection2.iAuthentication;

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

public final class iAuthenticationMaleProxy extends ReflectionProxyHandler implements
		iAuthenticationMale {
	/**
	 * Stays null until __bindPeer sets it, and __handleMessage rejects every message while it is
	 * null.
	 */
	private iAuthenticationFemale peer;
	/**
	 * One buffer serves both send methods, so each send overwrites the previous message from the
	 * start.
	 */
	private ReflectionBufferOut outBuffer;

	public iAuthenticationMaleProxy(ReflectionFramework framework) {
		super(framework);
		peer = null;
		outBuffer = new ReflectionBufferOut();
	}

	/**
	 * Writes exactly eight values as unsigned bytes with no length prefix, because the receiver
	 * reads a fixed eight.
	 */
	private static void writeOctets8(ReflectionBufferOut outBuffer, short[] arr)
			throws ReflectionBadParameterException,
			ReflectionMarshalFailureException {
		if (null == arr)
			throw new ReflectionBadParameterException();
		if (arr.length != 8)
			throw new ReflectionBadParameterException();
		for (short item : arr)
			outBuffer.writeUint8(item);
	}

	private static iAuthentication$TiAuthenticationIdentityPair[] readIdentityPairs(
			ReflectionBufferIn inBuffer)
			throws ReflectionMarshalFailureException,
			ReflectionOutOfDataException {
		// The count comes from a single unsigned byte, and that many tag/value string pairs follow
		// it.
		final short count = inBuffer.readUint8();
		if (count > 255)
			throw new ReflectionMarshalFailureException();
		iAuthentication$TiAuthenticationIdentityPair[] arr = new iAuthentication$TiAuthenticationIdentityPair[count];
		for (int i = 0; i < count; i++) {
			// Tag comes before value, the same order Challenge writes them in.
			String tag = inBuffer.readUtf8String(255);
			String value = inBuffer.readUtf8String(255);
			arr[i] = new iAuthentication$TiAuthenticationIdentityPair(tag, value);
		}
		return arr;
	}

	private static short[] readOctets8(ReflectionBufferIn inBuffer)
			throws ReflectionOutOfDataException {
		// Fixed size with no length prefix: always eight unsigned bytes.
		short[] arr = new short[8];
		for (int i = 0; i < 8; i++)
			arr[i] = inBuffer.readUint8();
		return arr;
	}

	private static short[] readOctets10(ReflectionBufferIn inBuffer)
			throws ReflectionOutOfDataException {
		// Same as readOctets8 but with ten bytes, so a Proof message carries 8 + 10 = 18 argument
		// bytes.
		short[] arr = new short[10];
		for (int i = 0; i < 10; i++)
			arr[i] = inBuffer.readUint8();
		return arr;
	}

	public final void Challenge(iAuthentication$TiAuthenticationIdentityPair[] identityPairs,
			short[] hash) throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// Resetting first makes the message start at the buffer's beginning, followed by the
		// header value 67 and function code 2.
		outBuffer.resetPosition();
		outBuffer.writeUint16(67);
		outBuffer.writeUint8(2);
		ReflectionBufferOut out = outBuffer;
		// Validation runs after the header is written, so a throw leaves a partial message that is
		// never posted and is overwritten by the next call's reset.
		if (null == identityPairs)
			throw new ReflectionBadParameterException();
		if (identityPairs.length > 255)
			throw new ReflectionBadParameterException();
		// The pair count goes out as one byte, which is why more than 255 pairs are rejected; for
		// example, 3 pairs give the byte 3 and then six strings.
		out.writeUint8(identityPairs.length);
		for (iAuthentication$TiAuthenticationIdentityPair elem : identityPairs) {
			if (null == elem)
				throw new ReflectionBadParameterException();
			out.writeUtf8String(elem.tag, 255);
			out.writeUtf8String(elem.value, 255);
		}
		// The hash must have exactly eight entries, or writeOctets8 throws before anything is
		// posted.
		writeOctets8(outBuffer, hash);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void Result(short persistentSeed)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(67);
		outBuffer.writeUint8(4);
		// The seed is sent as a single unsigned byte after function code 4.
		outBuffer.writeUint8(persistentSeed);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void __bindPeer(ReflectionHandler handler) {
		// If the handler does not implement iAuthenticationFemale, this cast throws
		// ClassCastException.
		peer = (iAuthenticationFemale) handler;
	}

	public final int __handleMessage(ReflectionBufferIn inBuffer, long msgSize)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		if (peer == null)
			throw new ReflectionInactiveInterfaceException(
					"iAuthentication is inactive");
		// Incoming codes are 1, 3 and 5, while this proxy sends 2 and 4; any other code is refused
		// as an unknown function.
		switch (inBuffer.readUint8()) {
		case 1:
			iAuthentication$TiAuthenticationIdentityPair __ReflectionParam0[] = readIdentityPairs(inBuffer);
			peer.Request(__ReflectionParam0);
			break;
		case 3:
			// The eight-byte array is read before the ten-byte one, and they are passed to Proof
			// in that order.
			short __ReflectionParam1[] = readOctets8(inBuffer);
			short __ReflectionParam2[] = readOctets10(inBuffer);
			peer.Proof(__ReflectionParam1, __ReflectionParam2);
			break;
		case 5:
			short __ReflectionParam3 = inBuffer.readUint8();
			peer.Abort(__ReflectionParam3);
			break;
		default:
			throw new ReflectionUnknownFunctionException();
		}
		// Reports how many bytes were read from inBuffer, including the function code.
		return inBuffer.bytesConsumed();
	}
}
