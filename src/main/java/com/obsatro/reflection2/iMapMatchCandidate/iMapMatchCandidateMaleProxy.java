/*
 * Mirrors the female proxy: its four methods write replies and a notification into one reused
 * output buffer and post them, and __handleMessage decodes requests 1, 2, 5 and 7 and forwards
 * them to the bound iMapMatchCandidateFemale peer. Outgoing messages use IDs 3, 4, 6 and 8 after
 * the 16-bit interface ID 193. __bindPeer must be called before incoming requests can be
 * delivered.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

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

public final class iMapMatchCandidateMaleProxy extends ReflectionProxyHandler implements iMapMatchCandidateMale
{
	private ReflectionBufferOut outBuffer;
	private iMapMatchCandidateFemale peer;

	//
	// Construction
	//

	public iMapMatchCandidateMaleProxy(ReflectionFramework framework)
	{
		super(framework);

		peer = null;
		outBuffer = new ReflectionBufferOut();
	}

	//
	// iMapMatchCandidateMale
	//

	public final void Candidates(long requestId, short replyStatus, iMapMatchCandidate$TiMapMatchCandidateData[] candidates) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		outBuffer.writeUint8(6);
		outBuffer.writeUint32(requestId);
		outBuffer.writeUint8(replyStatus);
		// A null list, a list over 16 entries or a null element throws
		// ReflectionBadParameterException; the list checks run before the count byte is written,
		// and each element is checked just before its fields are written.
		if (candidates == null)
			throw new ReflectionBadParameterException();
		if (candidates.length > iMapMatchCandidate.KiMapMatchCandidateListMaxLength)
			throw new ReflectionBadParameterException();
		// The count fits in one byte because it was just bounded to 16; a list of 3 writes 3,
		// followed by three entries.
		outBuffer.writeUint8(candidates.length);
		for (int __i__ = 0; __i__ < candidates.length; ++__i__)
		{
			if (candidates[__i__] == null)
				throw new ReflectionBadParameterException();
			
			// Entry fields go out in the order readCandidates expects: 32-bit ID, UTF-8 street
			// name capped by the string limit, 8-bit road type, signed 8-bit level.
			outBuffer.writeUint32(candidates[__i__].candidateId);
			outBuffer.writeUtf8String(candidates[__i__].streetName, iMapMatchCandidate.KiMapMatchCandidateStringMaxLength);
			outBuffer.writeUint8(candidates[__i__].roadType);
			outBuffer.writeInt8(candidates[__i__].level);
		}

		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void NotifyCandidates(short notifyStatus) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		// Notification 4 carries no request ID, only the status byte.
		outBuffer.writeUint8(4);
		outBuffer.writeUint8(notifyStatus);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void StatusOfSetCandidate(long requestId, short replyStatus) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		outBuffer.writeUint8(8);
		outBuffer.writeUint32(requestId);
		outBuffer.writeUint8(replyStatus);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void SubscribeStatus(long requestId, short subscribeStatus) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		outBuffer.writeUint8(3);
		outBuffer.writeUint32(requestId);
		outBuffer.writeUint8(subscribeStatus);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	//
	// ReflectionHandler
	//

	public final void __bindPeer(ReflectionHandler handler)
	{
		// The cast throws ClassCastException for a handler that is not an
		// iMapMatchCandidateFemale.
		peer = (iMapMatchCandidateFemale) handler;
	}

	public final int __handleMessage(ReflectionBufferIn in, long size) throws ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException
	{
		// With no peer bound, incoming requests are rejected before the message ID is read.
		if (peer == null)
			throw new ReflectionInactiveInterfaceException("iMapMatchCandidate is inactive");

		short messageId = in.readUint8();

		switch (messageId)
		{
			case 1:
			{
				long requestId = in.readUint32();

				peer.Subscribe(requestId);
				break;
			}
			case 2:
			{
				long requestId = in.readUint32();

				peer.Unsubscribe(requestId);
				break;
			}
			case 5:
			{
				long requestId = in.readUint32();

				peer.GetCandidates(requestId);
				break;
			}
			case 7:
			{
				// The request ID is read before the candidate ID, the same order SetCandidate
				// writes them.
				long requestId = in.readUint32();
				long candidateId = in.readUint32();

				peer.SetCandidate(requestId, candidateId);
				break;
			}
			default:
				// IDs other than 1, 2, 5 and 7 are refused, including the reply IDs this proxy
				// sends.
				throw new ReflectionUnknownFunctionException();
		}

		return in.bytesConsumed();
	}
}
