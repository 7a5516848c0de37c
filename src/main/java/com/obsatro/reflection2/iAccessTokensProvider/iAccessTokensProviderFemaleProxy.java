/*
 * Proxy for the female side of iAccessTokensProvider: Credentials calls are encoded into a
 * reusable buffer and posted, and incoming GetCredentials messages are decoded and forwarded to
 * the bound male peer. __bindPeer must run first, or __handleMessage throws
 * ReflectionInactiveInterfaceException. Field order must match iAccessTokensProviderMaleProxy in
 * both directions.
 */
package com.obsatro.reflection2.iAccessTokensProvider;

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

public final class iAccessTokensProviderFemaleProxy extends ReflectionProxyHandler implements iAccessTokensProviderFemale
{
	private iAccessTokensProviderMale malePeer = null;

	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	@Override
	public final void __bindPeer(ReflectionHandler agentHandler)
	{
		this.malePeer = (iAccessTokensProviderMale) agentHandler;
	}

	public iAccessTokensProviderFemaleProxy(ReflectionFramework framework)
	{
		super(framework);
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn buffer, long opaqueReference) throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		if(this.malePeer == null) throw new ReflectionInactiveInterfaceException("iAccessTokensProvider is inactive");

		// Only function index 1, GetCredentials, is accepted; any other index throws
		// ReflectionUnknownFunctionException.
		switch(buffer.readUint8())
		{
			case 1:
				{ //	Function GetCredentials
				short service;
				service = buffer.readUint8();
				String appId;
				// Reads follow the male proxy's write order of service, appId, reason, status; 32
				// matches KiAccessTokensProviderAppIdLength.
				appId = buffer.readUtf8String(32);
				short reason;
				reason = buffer.readUint8();
				short status;
				status = buffer.readUint8();
				this.malePeer.GetCredentials(service, appId, reason, status);
				break;
			}
			default:
				throw new ReflectionUnknownFunctionException();
		}
		return buffer.bytesConsumed();
	}

	@Override
	public final void Credentials(short service, short reason, short status, iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry[] credentials) throws ReflectionBadParameterException,  ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Rewinds the shared output buffer so each call encodes only its own message.
		outBuffer.resetPosition();
		outBuffer.writeUint16(888); // interface ID
		outBuffer.writeUint8(2); // function index
		outBuffer.writeUint8(service);
		outBuffer.writeUint8(reason);
		outBuffer.writeUint8(status);
		// A null list is sent as a false flag alone, while an empty array is sent as true followed
		// by count 0, so the receiver can tell them apart.
		if(credentials == null) outBuffer.writeBool(false);
		else
		{
			outBuffer.writeBool(true);
			if(credentials == null) throw new ReflectionBadParameterException();
			// The count goes out as one unsigned byte, so more than 255 entries cannot be encoded.
			if(credentials.length > 255) throw new ReflectionBadParameterException();
			outBuffer.writeUint8(credentials.length);
			for(int _loop = 0; _loop < credentials.length; _loop++)
			{
				iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry entry;
				entry = credentials[_loop];
				if(entry == null) throw new ReflectionBadParameterException();
				// Two entries go out as count 2, key1, value1, key2, value2; the limits 64 and 256
				// match the declared key and value lengths.
				outBuffer.writeUtf8String(entry.key, 64);
				outBuffer.writeUtf8String(entry.value, 256);
			}
		}
		__postMessage(outBuffer,outBuffer.getSize());
	}
}
