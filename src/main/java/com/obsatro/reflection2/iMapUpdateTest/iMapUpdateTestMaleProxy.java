/*
 * Proxy for the replying side, mirroring the requesting one. Each reply method encodes into the
 * single reusable output buffer and posts it, and __handleMessage decodes incoming requests and
 * calls the request-side object bound by __bindPeer. Messages use the same layout: interface id,
 * opcode byte n<<3 | m, unsigned 32-bit request id, then payload. Each reply opcode written here
 * is the one the other proxy's switch reads; for example, UpdateSourceAdded writes 1<<3|3 (11).
 * Requests that arrive before __bindPeer are refused as inactive.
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
public final class iMapUpdateTestMaleProxy extends ReflectionProxyHandler implements iMapUpdateTestMale {

	/**
	 * Receives decoded requests; it is null until __bindPeer, and while it is null every incoming
	 * message is refused.
	 */
	private iMapUpdateTestFemale femalePeer = null;

	/**
	 * Shared by all reply methods, and each one rewinds it, so a reply must be posted before
	 * another one is written.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iMapUpdateTestMaleProxy(final ReflectionFramework framework) {
		super(framework);
	}

	@Override
	public void AllJobsCancelled(
			final long requestId,
			final boolean success) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Rewinding lets the new message overwrite anything an earlier or abandoned call left
		// behind.
		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (7<<3 | 5));

		outBuffer.writeUint32(requestId);

		// A boolean rather than a status byte; the other side reads it with readBool in its 7<<3|5
		// case.
		outBuffer.writeBool(success);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void AutoFetchConfigurationReset(
			final long requestId,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (6<<3 | 3));

		outBuffer.writeUint32(requestId);

		// Status is a short but goes out as one unsigned byte, matching the readUint8 on the
		// receiving side.
		outBuffer.writeUint8(status);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void CleanUpDownloadLocationResponse(
			final long requestId,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (5<<3 | 1));

		outBuffer.writeUint32(requestId);

		outBuffer.writeUint8(status);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void DownloadLocationResponse(
			final long requestId,
			final String location,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (4<<3 | 5));

		outBuffer.writeUint32(requestId);

		// Location is written before status, with a 512 limit; the reader uses the same order and
		// limit.
		outBuffer.writeUtf8String(location, 512);

		outBuffer.writeUint8(status);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void MapReloadEnabled(
			final long requestId,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (8<<3 | 7));

		outBuffer.writeUint32(requestId);

		outBuffer.writeUint8(status);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void UpdateSourceAdded(
			final long requestId,
			final short status,
			final short errorDetail) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (1<<3 | 3));

		outBuffer.writeUint32(requestId);

		outBuffer.writeUint8(status);

		// Error detail follows status; swapping these two writes would swap the values the
		// receiver hands to its peer.
		outBuffer.writeUint8(errorDetail);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void UpdateSourcesCleared(
			final long requestId,
			final short status,
			final short errorDetail) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (4<<3 | 1));

		outBuffer.writeUint32(requestId);

		outBuffer.writeUint8(status);

		outBuffer.writeUint8(errorDetail);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void UpdateSourcesInfoResponse(
			final long requestId,
			final iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[] updateSourceInfos,
			final short status,
			final short errorDetail) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Header and request id are written before the list is checked. If a check throws, nothing
		// is posted, and the next send's rewind discards the partial message.
		outBuffer.resetPosition();

		outBuffer.writeUint16(iMapUpdateTestMale.__INTERFACE_ID);
		outBuffer.writeUint8((short) (2<<3 | 5));

		outBuffer.writeUint32(requestId);

		// Start sequence attribute: updateSourceInfos

		if(updateSourceInfos == null) {
			throw new ReflectionBadParameterException();
		}

		final int updateSourceInfosLength = updateSourceInfos.length;

		// The count goes out as one byte and the receiver rejects counts above 16, so 16 entries
		// pass and 17 throw here before any entry is written.
		if(updateSourceInfosLength > iMapUpdateTest.KiMapUpdateTestMaxUpdateSourceInfoCount) {
			throw new ReflectionBadParameterException();
		}

		outBuffer.writeUint8((short) updateSourceInfosLength);

		for(int updateSourceInfosIndex = 0; updateSourceInfosIndex < updateSourceInfosLength; updateSourceInfosIndex = updateSourceInfosIndex + 1) {

			final iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo updateSourceInfosEntry = updateSourceInfos[updateSourceInfosIndex];

			// A null entry aborts the whole reply, even if earlier entries were already written to
			// the buffer.
			if(updateSourceInfosEntry == null) {
				throw new ReflectionBadParameterException();
			}

			final String uri = updateSourceInfosEntry.uri;

			// Uses the 4096 limit that the requesting proxy's list reader expects.
			outBuffer.writeUtf8String(uri, 4096);
		}

		// End sequence attribute: updateSourceInfos

		outBuffer.writeUint8(status);

		outBuffer.writeUint8(errorDetail);

		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public void __bindPeer(final ReflectionHandler peer) {

		// The peer must implement iMapUpdateTestFemale; any other handler fails this cast with a
		// ClassCastException.
		femalePeer = (iMapUpdateTestFemale) peer;
	}

	@Override
	public int __handleMessage(
			final ReflectionBufferIn inBuffer,
			final long requestId) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {

		if(femalePeer == null) {
			throw new ReflectionInactiveInterfaceException("iMapUpdateTest is inactive");
		}

		// Decoding begins at the opcode byte, so the 16-bit interface id must already have been
		// read from the buffer.
		final int opCodeMessageType = inBuffer.readUint8();

		switch(opCodeMessageType) {

		case 1<<3 | 2: {

			final long sessionId = inBuffer.readUint32();

			// Uses the same 4096 limit that AddUpdateSource writes with on the requesting side.
			final String uri = inBuffer.readUtf8String(4096);

			femalePeer.AddUpdateSource(
					sessionId,
					uri);

			break;
		}

		case 2<<3 | 4: {

			final long sessionId = inBuffer.readUint32();

			femalePeer.RequestUpdateSourcesInfo(
					sessionId);

			break;
		}

		// 4<<3|0 (32) and 4<<3|4 (36) share upper bits yet are different requests:
		// ClearUpdateSources and RequestDownloadLocation.
		case 4<<3 | 0: {

			final long sessionId = inBuffer.readUint32();

			femalePeer.ClearUpdateSources(
					sessionId);

			break;
		}

		case 4<<3 | 4: {

			final long sessionId = inBuffer.readUint32();

			femalePeer.RequestDownloadLocation(
					sessionId);

			break;
		}

		case 5<<3 | 0: {

			final long sessionId = inBuffer.readUint32();

			femalePeer.CleanUpDownloadLocation(
					sessionId);

			break;
		}

		case 6<<3 | 2: {

			final long sessionId = inBuffer.readUint32();

			femalePeer.ResetAutoFetchConfiguration(
					sessionId);

			break;
		}

		case 7<<3 | 4: {

			final long sessionId = inBuffer.readUint32();

			femalePeer.CancelAllJobs(
					sessionId);

			break;
		}

		case 8<<3 | 6: {

			final long sessionId = inBuffer.readUint32();

			// This is the only request whose payload is a boolean; it follows the request id.
			final boolean autoFetchEnabled = inBuffer.readBool();

			femalePeer.EnableMapReload(
					sessionId,
					autoFetchEnabled);

			break;
		}

		default:
			// Reply opcodes, which this proxy only sends, land here as unknown.
			throw new ReflectionUnknownFunctionException();

		}

		// Returned only after a known request has been fully decoded and dispatched.
		return inBuffer.bytesConsumed();
	}
}
