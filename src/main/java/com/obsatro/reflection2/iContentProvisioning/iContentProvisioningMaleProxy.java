/*
 * Marshals the male side of the content provisioning interface, mirroring the female proxy.
 * Outgoing calls with function codes 6 to 10 are encoded into one reusable buffer and posted, and
 * incoming codes 1 to 5 are decoded and passed to the bound female-side peer. Content item lists
 * are written with a uint16 count and read back under the 512 limit, while the supported content
 * type list is only decoded here, with a uint8 count and a 128 limit. __bindPeer must run before
 * __handleMessage accepts any message.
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
class  iContentProvisioningMaleProxy extends ReflectionProxyHandler implements iContentProvisioningMale
{
	/**
	 * Receives decoded incoming calls; null until __bindPeer runs, and __handleMessage rejects
	 * messages while it is null.
	 */
	private iContentProvisioningFemale peer = null;
	/**
	 * Reused by every sending method; each begins with resetPosition, so leftovers from an earlier
	 * or abandoned message are overwritten.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	
	public iContentProvisioningMaleProxy(ReflectionFramework ipService) {
		super(ipService);
	}
	/* Check and store set of content items. */
	private static void writeContentItems(
		final ReflectionBufferOut aOutputBuffer,
		final iContentProvisioning.TiContentProvisioningContentItem[] aContentItemList)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		// A null list is rejected; an empty array is allowed and writes a count of 0.
		if (null == aContentItemList) { throw new ReflectionBadParameterException(); }
		// The limit is checked before the count is written, so an oversized list leaves only the
		// header in the buffer, and that header is never posted.
		if (aContentItemList.length > iContentProvisioning.KiContentProvisioningContentItemListMaxEntries) { throw new ReflectionBadParameterException(); }
		aOutputBuffer.writeUint16(aContentItemList.length);
		for (int i = 0; i < aContentItemList.length; ++i)
		{
			iContentProvisioning.TiContentProvisioningContentItem element = aContentItemList[i];
			// A null element throws mid-list, so the partly written message is dropped rather than
			// sent.
			if (null == element) { throw new ReflectionBadParameterException(); }
			// Each entry is type then URI with limits 64 and 512, matching the female proxy's
			// readContentItems.
			aOutputBuffer.writeUtf8String(element.contentType, iContentProvisioning.KiContentProvisioningContentTypeMaxLength);
			aOutputBuffer.writeUtf8String(element.contentURI, iContentProvisioning.KiContentProvisioningURIMaxLength);
		}
	}
	/* Check and read set of content items. */
	private static iContentProvisioning.TiContentProvisioningContentItem[] readContentItems(
		final ReflectionBufferIn aInputBuffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		// The uint16 count can reach 65535; counts above 512 are rejected as malformed before
		// allocation, and 0 yields an empty array.
		int count = aInputBuffer.readUint16();
		if (count > KiContentProvisioningContentItemListMaxEntries)
		{
			throw new ReflectionMarshalFailureException();
		}
		iContentProvisioning.TiContentProvisioningContentItem[] result = new iContentProvisioning.TiContentProvisioningContentItem[count];
		for (int i = 0; i < count; ++i)
		{
			final String contentType = aInputBuffer.readUtf8String(KiContentProvisioningContentTypeMaxLength);
			final String contentURI = aInputBuffer.readUtf8String(KiContentProvisioningURIMaxLength);
			result[i] = new iContentProvisioning.TiContentProvisioningContentItem(contentType, contentURI);
		}
		return result;
		
	}
	/* Check and read set of content types. */
	private static String[] readContentTypes(
		final ReflectionBufferIn aInputBuffer)
		throws ReflectionMarshalFailureException, ReflectionOutOfDataException
	{
		// The count is one unsigned byte (0 to 255), so values from 129 to 255 can arrive and are
		// rejected as malformed; for example 200 throws, while 128 reads 128 strings.
		int count = aInputBuffer.readUint8();
		if (count > KiContentProvisioningContentTypeMaxEntries)
		{
			throw new ReflectionMarshalFailureException();
		}
		String[] result = new String[count];
		for (int i = 0; i < count; ++i)
		{
			// Each type is read with the 64 limit, the same one the female proxy's
			// writeContentTypes writes with.
			final String contentType = aInputBuffer.readUtf8String(KiContentProvisioningContentTypeMaxLength);
			result[i] = contentType;
		}
		return result;
		
	}
	@Override
	public final void InitiateContentOwnershipTransfer(final int id, final iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleDelete)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Layout: interface id as uint16, function code 6 as uint8, request id as int32, then the
		// item list with its count.
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(6); /* function code */
		outBuffer.writeInt32(id);
		// Any parameter failure in the list throws here, before __postMessage, so nothing is sent.
		writeContentItems(outBuffer, itemListMale2FemaleDelete);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void InitiateLeasedContentGrant(final int id, final iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleDownload)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		// Same layout as InitiateContentOwnershipTransfer, distinguished by function code 7.
		outBuffer.writeUint8(7); /* function code */
		outBuffer.writeInt32(id);
		writeContentItems(outBuffer, itemListMale2FemaleDownload);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void InitiateLeasedContentRevocation(final int id, final iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleRemove)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		// Same layout again, distinguished by function code 8.
		outBuffer.writeUint8(8); /* function code */
		outBuffer.writeInt32(id);
		writeContentItems(outBuffer, itemListMale2FemaleRemove);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void NotifyReconcileAndSubscribeCompleted(final short errorCode)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(9); /* function code */
		// The error code is sent as one unsigned byte; the error constants 0 to 10 fit.
		outBuffer.writeUint8(errorCode);
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void NotifyUnsubscribeCompleted()
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		// Header only: this notification has no arguments.
		outBuffer.writeUint8(10); /* function code */
		__postMessage(outBuffer, outBuffer.getSize());
	}
	@Override
	public final void __bindPeer(final ReflectionHandler aPeer) {
		// The cast throws ClassCastException if the handler does not implement
		// iContentProvisioningFemale.
		this.peer = (iContentProvisioningFemale) aPeer;
	}
	@Override
	public final int __handleMessage(final ReflectionBufferIn aInputBuffer, final long aTimestamp)
		throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
			ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		// Rejects incoming messages until a peer is bound.
		if (null == peer) { throw new ReflectionInactiveInterfaceException("iContentProvisioning is inactive"); }
		short functionCode = aInputBuffer.readUint8();
		switch (functionCode)
		{
			case 1: /* ReconcileAndSubscribe */
			{
				// Items precede content types in the message, as the female proxy's
				// ReconcileAndSubscribe writes them; swapping these two reads would misparse both
				// lists.
				iContentProvisioning.TiContentProvisioningContentItem[] contentList = readContentItems(aInputBuffer);
				String[] supportedContentTypeList = readContentTypes(aInputBuffer);
				peer.ReconcileAndSubscribe(contentList, supportedContentTypeList);
				break;
			}
			case 2: /* Unsubscribe */
			{
				peer.Unsubscribe();
				break;
			}
			case 3: /* NotifyContentOwnershipTransferCompleted */
			{
				int id = aInputBuffer.readInt32();
				// The request id is read before the error code, matching the female proxy's write
				// order.
				short errorCode = aInputBuffer.readUint8();
				peer.NotifyContentOwnershipTransferCompleted(id, errorCode);
				break;
			}
			case 4: /* NotifyLeasedContentGrantCompleted */
			{
				int id = aInputBuffer.readInt32();
				short errorCode = aInputBuffer.readUint8();
				peer.NotifyLeasedContentGrantCompleted(id, errorCode);
				break;
			}
			case 5: /* NotifyLeasedContentRevocationCompleted */
			{
				// Only the request id follows the function code for code 5.
				int id = aInputBuffer.readInt32();
				peer.NotifyLeasedContentRevocationCompleted(id);
				break;
			}
			default:
			{
				// Codes 6 to 10 are this side's own outgoing functions and are rejected when
				// received, like any unknown code.
				throw new ReflectionUnknownFunctionException();
			}
		}
		// Returns the number of bytes the decode consumed, as reported by the input buffer.
		return aInputBuffer.bytesConsumed();
	}
}
