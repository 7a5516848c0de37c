/*
 * Sends candidate requests and decodes their replies: each request method writes a message into
 * one reused output buffer and posts it, and __handleMessage forwards decoded replies to the bound
 * iMapMatchCandidateMale peer. Every outgoing message starts with the 16-bit interface ID 193 and
 * an 8-bit message ID; requests use 1, 2, 5 and 7, and incoming replies use 3, 4, 6 and 8.
 * __bindPeer must run before any reply arrives.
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

public final class iMapMatchCandidateFemaleProxy extends ReflectionProxyHandler implements
		iMapMatchCandidateFemale
{
	private ReflectionBufferOut outBuffer;
	private iMapMatchCandidateMale peer;
	
	/**
	 * Reads an 8-bit count, then that many entries, each a 32-bit ID, a length-limited UTF-8
	 * street name, an 8-bit road type and a signed 8-bit level, matching the order
	 * iMapMatchCandidateMaleProxy.Candidates writes them. A count of 0 gives an empty array; a
	 * count of 17 throws before the array is allocated.
	 */
	private static final iMapMatchCandidate$TiMapMatchCandidateData[] readCandidates(
		ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		iMapMatchCandidate$TiMapMatchCandidateData[] output;
		
		short length = in.readUint8();
		if (length > iMapMatchCandidate.KiMapMatchCandidateListMaxLength)
			throw new ReflectionMarshalFailureException();
		
		output = new iMapMatchCandidate$TiMapMatchCandidateData[length];
		for (int i = 0; i < length; ++i)
		{
			long candidateId = in.readUint32();
			String streetName = in.readUtf8String(iMapMatchCandidate.KiMapMatchCandidateStringMaxLength);
			short roadType = in.readUint8();
			byte level = in.readInt8();
			
			output[i] = new iMapMatchCandidate$TiMapMatchCandidateData(candidateId, streetName, roadType, level);
		}
		
		return output;
	}

	//
	// Construction
	//

	public iMapMatchCandidateFemaleProxy(ReflectionFramework framework)
	{
		super(framework);

		peer = null;
		outBuffer = new ReflectionBufferOut();
	}

	//
	// iMapMatchCandidateFemale
	//

	public final void GetCandidates(long requestId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException
	{
		// Resetting first makes every send start at the beginning, because all four send methods
		// share this one buffer.
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		outBuffer.writeUint8(5);
		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void SetCandidate(long requestId, long candidateId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		// The request ID goes before the candidate ID, both 32-bit, which is the order
		// iMapMatchCandidateMaleProxy reads them.
		outBuffer.writeUint8(7);
		outBuffer.writeUint32(requestId);
		outBuffer.writeUint32(candidateId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void Subscribe(long requestId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		outBuffer.writeUint8(1);
		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	public final void Unsubscribe(long requestId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(iMapMatchCandidateMale.__INTERFACE_ID);
		outBuffer.writeUint8(2);
		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	//
	// ReflectionHandler
	//

	public final void __bindPeer(ReflectionHandler handler)
	{
		// The cast throws ClassCastException for a handler that is not an iMapMatchCandidateMale.
		peer = (iMapMatchCandidateMale) handler;
	}

	public final int __handleMessage(ReflectionBufferIn in, long size) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		// Without a bound peer there is no target for the reply, so it is rejected before any byte
		// is read.
		if (peer == null)
			throw new ReflectionInactiveInterfaceException("iMapMatchCandidate is inactive");

		short messageId = in.readUint8();

		switch (messageId)
		{
			case 3:
			{
				long requestId = in.readUint32();
				short subscribeStatus = in.readUint8();
	
				peer.SubscribeStatus(requestId, subscribeStatus);
				break;
			}
			case 4:
			{
				short notifyStatus = in.readUint8();
	
				peer.NotifyCandidates(notifyStatus);
				break;
			}
			case 6:
			{
				long requestId = in.readUint32();
				short candidatesStatus = in.readUint8();
				// Reply 6 is request ID, status, then the list; the fields must be read in this
				// order or every later field is misread.
				iMapMatchCandidate$TiMapMatchCandidateData[] candidates = readCandidates(in);
	
				peer.Candidates(requestId, candidatesStatus, candidates);
				break;
			}
			case 8:
			{
				long requestId = in.readUint32();
				short setCandidateStatus = in.readUint8();
	
				peer.StatusOfSetCandidate(requestId, setCandidateStatus);
				break;
			}
			default:
				// IDs other than 3, 4, 6 and 8 are refused, including the request IDs this proxy
				// sends.
				throw new ReflectionUnknownFunctionException();
		}

		// The result is the input buffer's consumed-byte count once the chosen case has finished
		// reading.
		return in.bytesConsumed();
	}
}
