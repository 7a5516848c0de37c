/*
 * Proxy for the male side of iAccessTokensProvider, mirroring iAccessTokensProviderFemaleProxy:
 * GetCredentials calls are encoded and posted, and incoming Credentials messages are decoded and
 * passed to the bound female peer. A peer must be bound through __bindPeer before messages arrive.
 * Reads here must stay in the exact order in which the female proxy writes the fields.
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

public final class iAccessTokensProviderMaleProxy extends ReflectionProxyHandler implements iAccessTokensProviderMale
{
	private iAccessTokensProviderFemale femalePeer = null;

	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	@Override
	public final void __bindPeer(ReflectionHandler agentHandler)
	{
		this.femalePeer = (iAccessTokensProviderFemale) agentHandler;
	}

	public iAccessTokensProviderMaleProxy(ReflectionFramework framework)
	{
		super(framework);
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn buffer, long opaqueReference) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		if(this.femalePeer == null) throw new ReflectionInactiveInterfaceException("iAccessTokensProvider is inactive");

		// Only function index 2, Credentials, is handled; anything else throws
		// ReflectionUnknownFunctionException.
		switch(buffer.readUint8())
		{
			case 2:
				{ //	Function Credentials
				short service;
				service = buffer.readUint8();
				short reason;
				reason = buffer.readUint8();
				short status;
				status = buffer.readUint8();
				iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry[] credentials;
				// The leading flag distinguishes an absent list, delivered as null, from a present
				// one, even one with zero entries.
				if(buffer.readBool())
				{
					// The count is one unsigned byte, so the array holds 0 to 255 entries; each
					// entry is read as a key limited to 64, then a value limited to 256.
					short _size = buffer.readUint8();
					if(_size > iAccessTokensProvider.KiAccessTokensProvidersCredentialsMaxList) throw new ReflectionMarshalFailureException();
					credentials=new iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry[_size];
					for(int _loop = 0; _loop < _size; _loop++)
					{
						String key;
						key = buffer.readUtf8String(64);
						String value;
						value = buffer.readUtf8String(256);
						credentials[_loop]=new iAccessTokensProvider$TiAccessTokensProviderCredentialsEntry(key, value);
					}
				}
				else credentials = null;
				this.femalePeer.Credentials(service, reason, status, credentials);
				break;
			}
			default:
				throw new ReflectionUnknownFunctionException();
		}
		// Returns the number of bytes this message consumed from the buffer.
		return buffer.bytesConsumed();
	}

	@Override
	public final void GetCredentials(short service, String appId, short reason, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Field order here must match the reads in the female proxy's case 1, or every later field
		// would be misread.
		outBuffer.resetPosition();
		outBuffer.writeUint16(888); // interface ID
		outBuffer.writeUint8(1); // function index
		outBuffer.writeUint8(service);
		outBuffer.writeUtf8String(appId, 32);
		outBuffer.writeUint8(reason);
		outBuffer.writeUint8(status);
		__postMessage(outBuffer,outBuffer.getSize());
	}
}
