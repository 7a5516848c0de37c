/*
 * Carries the female side of interface 184 over the framework's message channel. AccessToken and
 * AccessTokenRevoked encode their arguments into one reused output buffer as interface ID,
 * function ID, then fields, and post it. __handleMessage decodes incoming function 1 and calls
 * GetAccessToken on the male peer stored by __bindPeer, so binding must happen before any message
 * arrives. Field order and function IDs here must match iSignOnTokensMaleProxy exactly: 11 and 12
 * go out, 1 comes in.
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

public final class iSignOnTokensFemaleProxy extends ReflectionProxyHandler 
	implements iSignOnTokensFemale {
	
	/**
	 * Set only by __bindPeer; while it is null, every incoming message is rejected as inactive.
	 */
	private iSignOnTokensMale malePeer = null;
	
	/**
	 * Shared by both send methods and rewound at the start of each, so two sends on one instance
	 * must not run at the same time or their bytes would mix.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
	
	public iSignOnTokensFemaleProxy(ReflectionFramework framework) {
		super(framework);
	}

	/**
	 * Writes a token as three UTF-8 strings in the order value, provider, service, each capped by
	 * its length constant; readAccessToken on the male side reads the same order. A null token has
	 * no encoding here and raises ReflectionBadParameterException.
	 */
	private static void writeAccessToken(final ReflectionBufferOut buffer, final iSignOnTokens.TiSignOnTokensAccessToken input)
			throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (input == null) {
			throw new ReflectionBadParameterException();
		}
	    buffer.writeUtf8String(input.tokenValue, KiSignOnTokensAccessTokenValueLength);

	    buffer.writeUtf8String(input.providerId, KiSignOnTokensProviderLength);

	    buffer.writeUtf8String(input.tokenService, KiSignOnTokensServiceStringLength);

	}

	//----------------------------------------------------------------------
	// Non-leave function: AccessToken
	//----------------------------------------------------------------------
	
	@Override
	public final void AccessToken(final short requestId, final short errorDetail, final iSignOnTokens.TiSignOnTokensAccessToken tokenData,
			final short status)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		// 11 is the ID the male proxy's switch maps back to AccessToken.
		outBuffer.writeUint8((short)11); // Function ID
		
		// The short is sent as a single unsigned byte, so only 0 to 255 fits this field.
		outBuffer.writeUint8(requestId);

		outBuffer.writeUint8(errorDetail);

		// A null tokenData throws here after the header is already in the buffer; nothing is
		// posted, and the next send rewinds the buffer.
		writeAccessToken(outBuffer, tokenData);

		// Status follows the token, the same order the male proxy reads in case 11.
		outBuffer.writeUint8(status);

		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	//----------------------------------------------------------------------
	// Non-leave function: AccessTokenRevoked
	//----------------------------------------------------------------------
	
	@Override
	public final void AccessTokenRevoked(final iSignOnTokens.TiSignOnTokensAccessToken tokenData)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		// 12 maps to AccessTokenRevoked on the male side; the message body is only the token.
		outBuffer.writeUint8((short)12); // Function ID
		
		writeAccessToken(outBuffer, tokenData);

		
		__postMessage(outBuffer, outBuffer.getSize());
	}
	
	/**
	 * __bindPeer is called internally by the Reflection Framework during
	 * iPC binding.
	 */
	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		// The cast throws ClassCastException if the framework binds a handler that is not an
		// iSignOnTokensMale.
		malePeer = (iSignOnTokensMale) peer;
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
		if(malePeer == null) {
			throw new ReflectionInactiveInterfaceException(__INTERFACE_NAME + " is inactive");
		}
		
		// One byte selects the function.
		short function_id = buffer.readUint8();
		switch(function_id)
		{
			case 1:
			{
				final short requestId = buffer.readUint8();
			
				final String serviceString = buffer.readUtf8String(KiSignOnTokensServiceStringLength);
			
				final iSignOnTokens.TiSignOnTokensAccessToken tokenData;
				// Presence flag for the optional token: when false, no token bytes follow and
				// GetAccessToken receives null.
				final boolean tokenData_present = buffer.readBool();
				if(tokenData_present) {
					final String tokenValue = buffer.readUtf8String(KiSignOnTokensAccessTokenValueLength);
					
					final String providerId = buffer.readUtf8String(KiSignOnTokensProviderLength);
					
					final String tokenService = buffer.readUtf8String(KiSignOnTokensServiceStringLength);
					
					tokenData = new iSignOnTokens.TiSignOnTokensAccessToken(tokenValue, providerId, tokenService);
				} else {
					tokenData = null;
				}
			
				
				malePeer.GetAccessToken(requestId, serviceString, tokenData);
				
				break;
			}
			default:
			{
				// Any other ID, including 11 and 12 which only travel toward the male proxy, is
				// refused.
				throw new ReflectionUnknownFunctionException();
			}
		}
		return buffer.bytesConsumed();
	}
	
	
}
