/*
 * Decodes incoming SetServiceDiscoveryUrl messages and forwards them to the bound female peer. The
 * framework has already read the interface header. This code reads the function byte, then the
 * tag, then the optional string, rebuilds the optional value, and calls the peer. It returns the
 * number of bytes consumed. Without a bound peer, every message is refused before any byte is
 * read.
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

final public class iHerculesTestMaleProxy extends ReflectionProxyHandler
		implements iHerculesTestMale {

	private iHerculesTestFemale peer = null;
	@SuppressWarnings("unused")
	private ReflectionBufferOut buffer = new ReflectionBufferOut();

	public iHerculesTestMaleProxy(ReflectionFramework aFramework) {
		super(aFramework);
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn aMsg, long aSender)
			throws ReflectionBadParameterException,
				ReflectionChannelFailureException,
				ReflectionInactiveInterfaceException,
				ReflectionMarshalFailureException,
				ReflectionOutOfDataException,
				ReflectionUnknownFunctionException {
		// Handle peer inactive state
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException(
					"iHerculesTest is inactive");
		}

		// This stays 0 only on paths that throw, because a successful case always overwrites it.
		int bytesUsed = 0;

		// Do not read message header in here, was already handled by the
		// framework

		// Handle commands
		int functionId = aMsg.readUint8();

		switch (functionId) {
		case 1: {
			// retrieve arguments
			TiHerculesTestOptionalUrl l_aUrl;
			
			// This reads the tag the female proxy wrote. It decides whether a string must be read
			// next.
			short l_aUrlOriginalTag = aMsg.readUint8();
			
			switch (l_aUrlOriginalTag) {
				case TiHerculesTestOptional.EiHerculesTestOptionalNone:
					l_aUrl = TiHerculesTestOptionalUrl.EiHerculesTestOptionalNone();
					break;
					
				case TiHerculesTestOptional.EiHerculesTestOptionalSome:
					// The read uses the same length limit the sender used when writing.
					l_aUrl = TiHerculesTestOptionalUrl.EiHerculesTestOptionalSome(aMsg.readUtf8String(iHerculesTest.KiHerculesTestUrlMaxLength));
					break;
				
				default:
					// An unknown tag is not guessed at. It becomes null and is rejected just
					// below, before the peer is called.
					l_aUrl = null;
			}
			
			if (l_aUrl == null) {
				throw new ReflectionMarshalFailureException();
			}
			
			// Call peer
			peer.SetServiceDiscoveryUrl(l_aUrl);

			// update bytes used
			bytesUsed = aMsg.bytesConsumed();

			// bytesUsed was set only after the peer returned, so a throwing peer leaves no count.
			break;
		}
			

		default:
			throw new ReflectionUnknownFunctionException();

		}

		// This is the framework's count of bytes read from the message for this call.
		return bytesUsed;
	}

	// bind peer stub
	@Override
	public final void __bindPeer(ReflectionHandler aPeer) {
		// The cast fails unless the peer is the female side.
		peer = (iHerculesTestFemale) aPeer;
	}
}
