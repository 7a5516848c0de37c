/*
 * Carries the male side of interface 184: GetAccessToken encodes function 1 with request ID,
 * service string and an optional token behind a presence flag, then posts it from one reused
 * buffer. __handleMessage decodes functions 11 and 12 and forwards them to the female peer stored
 * by __bindPeer, which must run first. The byte layout mirrors iSignOnTokensFemaleProxy field for
 * field.
 */
package com.obsatro.reflection2.iSignOnTokens;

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

public final class iSignOnTokensMaleProxy extends ReflectionProxyHandler 
	implements iSignOnTokensMale {
	
	/**
	 * Set only by __bindPeer; while null, __handleMessage rejects everything as inactive.
	 */
	private iSignOnTokensFemale femalePeer = null;
	
	/**
	 * Reused for every send and rewound each time, so sends on one instance must not overlap.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	
	public iSignOnTokensMaleProxy(ReflectionFramework framework) {
		super(framework);
	}

	/**
	 * Reads value, provider, service in the order writeAccessToken writes them. There is no
	 * presence flag in messages 11 and 12, so they always yield a token object.
	 */
	private static iSignOnTokens.TiSignOnTokensAccessToken readAccessToken(final ReflectionBufferIn buffer)
			throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
	    final String tokenValue;
	    tokenValue = buffer.readUtf8String(KiSignOnTokensAccessTokenValueLength);

	    final String providerId;
	    providerId = buffer.readUtf8String(KiSignOnTokensProviderLength);

	    final String tokenService;
	    tokenService = buffer.readUtf8String(KiSignOnTokensServiceStringLength);

	return new iSignOnTokens.TiSignOnTokensAccessToken(tokenValue, providerId, tokenService);
	}

	//----------------------------------------------------------------------
	// Non-leave function: GetAccessToken
	//----------------------------------------------------------------------
	
	@Override
	public final void GetAccessToken(final short requestId, final String svcId, final iSignOnTokens.TiSignOnTokensAccessToken tokenData)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8((short)1); // Function ID
		
		outBuffer.writeUint8(requestId);

		// Unlike the token fields, the service string is always present.
		outBuffer.writeUtf8String(svcId, KiSignOnTokensServiceStringLength);

		// A null token is encoded as a false flag rather than rejected, which is why this path
		// does not share writeAccessToken.
		if (tokenData != null ) 
		{
			outBuffer.writeBool(true);
			// Composite struct
			outBuffer.writeUtf8String(tokenData.tokenValue, KiSignOnTokensAccessTokenValueLength);

			outBuffer.writeUtf8String(tokenData.providerId, KiSignOnTokensProviderLength);

			outBuffer.writeUtf8String(tokenData.tokenService, KiSignOnTokensServiceStringLength);

		}
		else
		{
			outBuffer.writeBool(false);
		}

		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/**
	 * __bindPeer is called internally by the Reflection Framework during
	 * iPC binding.
	 */
	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		// The cast throws ClassCastException if the bound handler is not an iSignOnTokensFemale.
		femalePeer = (iSignOnTokensFemale) peer;
	}
	
	/**
	 * __handleMessage is called internally by the Reflection Framework when a
	 * message is received for delivery to the peer of this object.
	 */
	@Override
	public final int __handleMessage(ReflectionBufferIn buffer, long token)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		if(femalePeer == null) {
			throw new ReflectionInactiveInterfaceException(__INTERFACE_NAME + " is inactive");
		}
		
		short function_id = buffer.readUint8();
		switch(function_id)
		{
			// Reads request ID, error detail, token, then status, the order AccessToken writes
			// them on the female side.
			case 11:
			{
				final short requestId = buffer.readUint8();
			
				final short errorDetail = buffer.readUint8();
			
				final iSignOnTokens.TiSignOnTokensAccessToken tokenData = readAccessToken(buffer);
			
				final short status = buffer.readUint8();
			
				
				femalePeer.AccessToken(requestId, errorDetail, tokenData, status);
				
				break;
			}
			case 12:
			{
				final iSignOnTokens.TiSignOnTokensAccessToken tokenData = readAccessToken(buffer);
			
				
				femalePeer.AccessTokenRevoked(tokenData);
				
				break;
			}
			default:
			{
				// Function 1 only travels toward the female proxy, so it lands here too.
				throw new ReflectionUnknownFunctionException();
			}
		}
		// Reports how many bytes this message used from the input buffer.
		return buffer.bytesConsumed();
	}
	
	
}
