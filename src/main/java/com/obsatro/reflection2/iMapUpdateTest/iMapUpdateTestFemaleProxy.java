/*
 * Proxy for the requesting side. Each request method encodes a message into the one reusable
 * output buffer and posts it, and __handleMessage decodes replies and hands them to the reply-side
 * object given by __bindPeer. Every message starts with the 16-bit interface id, then an opcode
 * byte built as n<<3 | m, then the request id as an unsigned 32-bit value, then the payload.
 * Opcodes pair up across the two proxies: a request sent with 1<<3|2 (10) is answered by 1<<3|3
 * (11) in the reply switch below. __bindPeer must run before any incoming message, or decoding
 * stops with an inactive-interface error.
 */
package com.obsatro.reflection2.iMapUpdateTest;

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

@SuppressWarnings("unused")
public final class iMapUpdateTestFemaleProxy extends ReflectionProxyHandler implements iMapUpdateTestFemale {

	/**
	 * Target for decoded replies; it stays null until __bindPeer, and __handleMessage refuses
	 * every message while it is null.
	 */
	private iMapUpdateTestMale malePeer = null;

	/**
	 * Reused by every send method, and each one rewinds it first, so one message must be posted
	 * before the next send starts writing.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	/**
	 * Decodes the source list as one unsigned count byte followed by that many URIs, each read
	 * with the same 4096 limit the sending side writes with. A count of 0 gives an empty array. A
	 * byte can reach 255, so any count above 16 is rejected as a marshal failure before the array
	 * is allocated: 17 fails, while 16 reads sixteen URIs.
	 */
	private static iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[] readUpdateSourceInfos(final ReflectionBufferIn inBuffer)
			throws ReflectionMarshalFailureException, ReflectionOutOfDataException {

		final short length = inBuffer.readUint8();

		if(length > iMapUpdateTest.KiMapUpdateTestMaxUpdateSourceInfoCount) {
			throw new ReflectionMarshalFailureException();
		}

		final iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[] decoded = new iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[length];

		for(int index = 0; index < length; index = index + 1) {

			final String uri = inBuffer.readUtf8String(4096);

			decoded[index] = new iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo(uri);
		}

		return decoded;
	}

	public iMapUpdateTestFemaleProxy(final ReflectionFramework framework) {
		super(framework);
	}

	@Override
	public void AddUpdateSource(
			final long requestId,
			final String uri) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Rewinding first drops whatever an earlier call left, so the message starts at the
		// interface id.
		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		// Opcode 1<<3|2 is 10; the reply to this request comes back as 1<<3|3, which is 11.
		outBuffer.writeUint8((short) (1<<3 | 2));

		outBuffer.writeUint32(requestId);

		// The 4096 limit must match the one the receiving proxy reads with.
		outBuffer.writeUtf8String(uri, 4096);

		// Posts only the bytes written so far, as getSize reports after the last field.
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void CancelAllJobs(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (7<<3 | 4));

		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void CleanUpDownloadLocation(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (5<<3 | 0));

		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void ClearUpdateSources(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (4<<3 | 0));

		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void EnableMapReload(
			final long requestId,
			final boolean autoFetchEnabled) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		// Apart from AddUpdateSource, this is the only request with a field after the request id:
		// one boolean, under opcode 70.
		outBuffer.writeUint8((short) (8<<3 | 6));

		outBuffer.writeUint32(requestId);

		outBuffer.writeBool(autoFetchEnabled);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestDownloadLocation(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		// 4<<3|4 (36) shares its upper bits with the 4<<3|0 (32) of ClearUpdateSources; only the
		// low three bits tell them apart.
		outBuffer.writeUint8((short) (4<<3 | 4));

		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void RequestUpdateSourcesInfo(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (2<<3 | 4));

		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void ResetAutoFetchConfiguration(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestFemale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (6<<3 | 2));

		outBuffer.writeUint32(requestId);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void __bindPeer(final ReflectionHandler peer) {

		// The cast means the peer must implement iMapUpdateTestMale; any other handler type fails
		// here with a ClassCastException.
		malePeer = (iMapUpdateTestMale) peer;
	}

	@Override
	public int __handleMessage(
			final ReflectionBufferIn inBuffer,
			final long requestId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {

		if(malePeer == null) {
			throw new ReflectionInactiveInterfaceException("iMapUpdateTest is inactive");
		}

		// Reading starts at the opcode byte, so the buffer must already be past the 16-bit
		// interface id that the sender writes first.
		final int opCodeMessageType = inBuffer.readUint8();

		switch(opCodeMessageType) {

		case 1<<3 | 3: {

			// The request id passed on to the peer is the one decoded from the message itself.
			final long sessionId = inBuffer.readUint32();

			// Fields are read in exactly the order the reply proxy writes them: status first, then
			// error detail.
			final short status = inBuffer.readUint8();
			final short errorDetail = inBuffer.readUint8();

			malePeer.UpdateSourceAdded(
					sessionId,
					status,
					errorDetail);

			break;
		}

		case 2<<3 | 5: {

			final long sessionId = inBuffer.readUint32();

			// The list sits between the request id and the status bytes, so it must be fully
			// decoded before the status can be read.
			final iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[] uriList = readUpdateSourceInfos(inBuffer);

			final short status = inBuffer.readUint8();
			final short errorDetail = inBuffer.readUint8();

			malePeer.UpdateSourcesInfoResponse(
					sessionId,
					uriList,
					status,
					errorDetail);

			break;
		}

		case 4<<3 | 1: {

			final long sessionId = inBuffer.readUint32();

			final short status = inBuffer.readUint8();
			final short errorDetail = inBuffer.readUint8();

			malePeer.UpdateSourcesCleared(
					sessionId,
					status,
					errorDetail);

			break;
		}

		case 4<<3 | 5: {

			final long sessionId = inBuffer.readUint32();

			// The 512 limit matches the one DownloadLocationResponse writes with, unlike the 4096
			// used for source URIs.
			final String location = inBuffer.readUtf8String(512);

			final short status = inBuffer.readUint8();

			malePeer.DownloadLocationResponse(
					sessionId,
					location,
					status);

			break;
		}

		case 5<<3 | 1: {

			final long sessionId = inBuffer.readUint32();

			final short status = inBuffer.readUint8();

			malePeer.CleanUpDownloadLocationResponse(
					sessionId,
					status);

			break;
		}

		case 6<<3 | 3: {

			final long sessionId = inBuffer.readUint32();

			final short status = inBuffer.readUint8();

			malePeer.AutoFetchConfigurationReset(
					sessionId,
					status);

			break;
		}

		case 7<<3 | 5: {

			final long sessionId = inBuffer.readUint32();

			// This reply carries a boolean instead of a status byte.
			final boolean success = inBuffer.readBool();

			malePeer.AllJobsCancelled(
					sessionId,
					success);

			break;
		}

		case 8<<3 | 7: {

			final long sessionId = inBuffer.readUint32();

			final short status = inBuffer.readUint8();

			malePeer.MapReloadEnabled(
					sessionId,
					status);

			break;
		}

		default:
			// Any opcode not listed here is refused, including the request opcodes this side sends
			// itself.
			throw new ReflectionUnknownFunctionException();

		}

		// Reached only after a known opcode's fields have all been read; the returned count comes
		// from the input buffer.
		return inBuffer.bytesConsumed();
	}
}
