/*
 * Marshals the female side of the content provisioning interface. Each outgoing call (function
 * codes 1 to 5) is encoded into one reusable output buffer as interface id, function code and
 * arguments, then posted through the inherited __postMessage. Incoming messages with function
 * codes 6 to 10 are decoded by __handleMessage and forwarded to the bound male-side peer, so
 * __bindPeer must run before any message is handled. The list encoder and decoder check the length
 * limits from iContentProvisioning on both sides of the wire.
 */
package com.obsatro.reflection2.iContentProvisioning;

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

public final 
class  iContentProvisioningFemaleProxy extends ReflectionProxyHandler implements iContentProvisioningFemale
{
	/**
	 * Local handler that receives decoded incoming calls; it stays null until __bindPeer runs, and
	 * __handleMessage refuses messages while it is null.
	 */
	private iContentProvisioningMale peer = null;
	/**
	 * Shared by every sending method, each of which calls resetPosition first, so bytes from an
	 * earlier message, including one abandoned by a thrown parameter check, are overwritten rather
	 * than appended to.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	
	public iContentProvisioningFemaleProxy(ReflectionFramework ipService) {
		super(ipService);
	}
	/* Check and store set of content types. */
	private static void writeContentTypes(
		final ReflectionBufferOut aOutputBuffer,
		final String[] aContentTypeList)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		// A null list is rejected rather than encoded as empty; an empty array is allowed and
		// writes a count of 0.
		if (null == aContentTypeList) { throw new ReflectionBadParameterException(); }
		// The limit of 128 keeps the count within the single unsigned byte written next; for
		// example 129 types throws before anything of the list is written.
		if (aContentTypeList.length > iContentProvisioning.KiContentProvisioningContentTypeMaxEntries) { throw new ReflectionBadParameterException(); }
		aOutputBuffer.writeUint8(aContentTypeList.length);
		for (int i = 0; i < aContentTypeList.length; ++i)
		{
			// Each type is written with the 64 limit, the same limit the male proxy's
			// readContentTypes applies when decoding.
			aOutputBuffer.writeUtf8String(aContentTypeList[i], KiContentProvisioningContentTypeMaxLength);
		}
		
	}
	/* Check and read set of content items. */
	private static iContentProvisioning.TiContentProvisioningContentItem[] readContentItems(
		final ReflectionBufferIn aInputBuffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		// The count arrives as an unsigned 16-bit value, so up to 65535 can appear; anything above
		// 512 is treated as a malformed message and rejected before the array is allocated, while
		// 0 yields an empty array.
		int count = aInputBuffer.readUint16();
		if (count > KiContentProvisioningContentItemListMaxEntries)
		{
			throw new ReflectionMarshalFailureException();
		}
		iContentProvisioning.TiContentProvisioningContentItem[] result = new iContentProvisioning.TiContentProvisioningContentItem[count];
		// Each entry is read as type then URI, the order the male proxy's writeContentItems emits;
		// for example a count of 2 reads type, URI, type, URI.
		for (int i = 0; i < count; ++i)
		{
			final String contentType = aInputBuffer.readUtf8String(KiContentProvisioningContentTypeMaxLength);
			final String contentURI = aInputBuffer.readUtf8String(KiContentProvisioningURIMaxLength);
			result[i] = new iContentProvisioning.TiContentProvisioningContentItem(contentType, contentURI);
		}
		return result;
		
	}
	@Override
	public final void NotifyContentOwnershipTransferCompleted(final int id, final short errorCode)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Message layout: interface id as uint16, function code 3 as uint8, request id as int32,
		// then the error code as uint8; the error constants 0 to 10 fit in that byte.
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(3); /* function code */
		outBuffer.writeInt32(id);
		outBuffer.writeUint8(errorCode);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void NotifyLeasedContentGrantCompleted(final int id, final short errorCode)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Same layout as NotifyContentOwnershipTransferCompleted, told apart only by function code
		// 4.
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(4); /* function code */
		outBuffer.writeInt32(id);
		outBuffer.writeUint8(errorCode);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void NotifyLeasedContentRevocationCompleted(final int id)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Only the request id follows the header; function code 5 carries no error code.
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(5); /* function code */
		outBuffer.writeInt32(id);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void Unsubscribe()
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Header only: this call has no arguments.
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(2); /* function code */
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void ReconcileAndSubscribe(final iContentProvisioning.TiContentProvisioningContentItem[] contentList,
		final String[] supportedContentTypeList)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(1); /* function code */
		/* Check and store set of content items. */
		if (null == contentList) { throw new ReflectionBadParameterException(); }
		// A null list or one longer than 512 entries throws after the header is already in
		// outBuffer; the partial message is never posted and the next call's resetPosition
		// discards it.
		if (contentList.length > iContentProvisioning.KiContentProvisioningContentItemListMaxEntries) { throw new ReflectionBadParameterException(); }
		outBuffer.writeUint16(contentList.length);
		for (int i = 0; i < contentList.length; ++i)
		{
			iContentProvisioning.TiContentProvisioningContentItem element = contentList[i];
			// A null element aborts the whole call; with three items and the second null, the
			// first item's strings are written but nothing is sent.
			if (null == element) { throw new ReflectionBadParameterException(); }
			outBuffer.writeUtf8String(element.contentType, iContentProvisioning.KiContentProvisioningContentTypeMaxLength);
			outBuffer.writeUtf8String(element.contentURI, iContentProvisioning.KiContentProvisioningURIMaxLength);
		}
		// Content types follow the items, which is the order the male proxy's __handleMessage
		// reads them for function code 1.
		writeContentTypes(outBuffer, supportedContentTypeList);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void __bindPeer(final ReflectionHandler aPeer) {
		// The cast throws ClassCastException if the handler does not implement
		// iContentProvisioningMale.
		this.peer = (iContentProvisioningMale) aPeer;
	}
	@Override
	public final int __handleMessage(final ReflectionBufferIn aInputBuffer, final long aTimestamp)
		throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
			ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		if (null == peer) { throw new ReflectionInactiveInterfaceException("iContentProvisioning is inactive"); }
		// The function code is read first; the remaining fields are decoded per case in the order
		// the male proxy writes them.
		short functionCode = aInputBuffer.readUint8();
		switch (functionCode)
		{
			case 6: /* InitiateContentOwnershipTransfer */
			{
				int id = aInputBuffer.readInt32();
				// The whole list is decoded before the peer is called, so a malformed list throws
				// and the peer is never invoked.
				iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleDelete = readContentItems(aInputBuffer);
				peer.InitiateContentOwnershipTransfer(id, itemListMale2FemaleDelete);
				break;
			}
			case 7: /* InitiateLeasedContentGrant */
			{
				int id = aInputBuffer.readInt32();
				iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleDownload = readContentItems(aInputBuffer);
				peer.InitiateLeasedContentGrant(id, itemListMale2FemaleDownload);
				break;
			}
			case 8: /* InitiateLeasedContentRevocation */
			{
				int id = aInputBuffer.readInt32();
				iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleRemove = readContentItems(aInputBuffer);
				peer.InitiateLeasedContentRevocation(id, itemListMale2FemaleRemove);
				break;
			}
			case 9: /* NotifyReconcileAndSubscribeCompleted */
			{
				// The error code arrives as an unsigned byte and is held in a short.
				short errorCode = aInputBuffer.readUint8();
				peer.NotifyReconcileAndSubscribeCompleted(errorCode);
				break;
			}
			case 10: /* NotifyUnsubscribeCompleted */
			{
				peer.NotifyUnsubscribeCompleted();
				break;
			}
			default:
			{
				// Codes 1 to 5 are this side's own outgoing functions and, like any unlisted code,
				// are rejected when received.
				throw new ReflectionUnknownFunctionException();
			}
		}
		// Returns the number of bytes the decode consumed, as reported by the input buffer.
		return aInputBuffer.bytesConsumed();
	}
}
