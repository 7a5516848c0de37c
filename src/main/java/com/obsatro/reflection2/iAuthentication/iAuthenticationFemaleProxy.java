/*
 * Proxy for the female side of iAuthentication: Request, Proof and Abort are encoded into a
 * reusable buffer and posted under interface ID 67, and incoming Challenge and Result messages are
 * decoded and handed to the bound male peer. Function indexes alternate by direction, with odd
 * ones sent from here and even ones received. __bindPeer must be called first, or __handleMessage
 * throws ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iAuthentication;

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

public final class iAuthenticationFemaleProxy extends ReflectionProxyHandler implements iAuthenticationFemale
{
	private iAuthenticationMale malePeer = null;

	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	@Override
	public final void __bindPeer(ReflectionHandler agentHandler)
	{
		// Fails with ClassCastException if the handler does not implement iAuthenticationMale.
		this.malePeer = (iAuthenticationMale) agentHandler;
	}

	public iAuthenticationFemaleProxy(ReflectionFramework framework)
	{
		super(framework);
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn buffer, long opaqueReference) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		if(this.malePeer == null) throw new ReflectionInactiveInterfaceException("iAuthentication is inactive");

		// Reading starts at the function index; indexes other than 2 and 4 raise
		// ReflectionUnknownFunctionException.
		switch(buffer.readUint8())
		{
			case 2:
				{ //	Function Challenge
				iAuthentication$TiAuthenticationIdentityPair[] identityPairs;
				// The pair count is a single unsigned byte; each pair is then a tag and a value,
				// both limited to 255.
				short _size = buffer.readUint8();
				if(_size > iAuthentication.KiAuthenticationMaxPairs) throw new ReflectionMarshalFailureException();
				identityPairs=new iAuthentication$TiAuthenticationIdentityPair[_size];
				for(int _loop = 0; _loop < _size; _loop++)
				{
					String tag;
					tag = buffer.readUtf8String(255);
					String value;
					value = buffer.readUtf8String(255);
					identityPairs[_loop]=new iAuthentication$TiAuthenticationIdentityPair(tag, value);
				}
				short[] challenge;
				// The challenge is a fixed frame of exactly 8 bytes read after the pairs, with no
				// length prefix.
				challenge = new short[8];
				for(int _index = 0; _index < challenge.length; _index++) challenge[_index] = buffer.readUint8();
				this.malePeer.Challenge(identityPairs, challenge);
				break;
			}
			case 4:
				{ //	Function Result
				short result;
				result = buffer.readUint8();
				this.malePeer.Result(result);
				break;
			}
			default:
				throw new ReflectionUnknownFunctionException();
		}
		// Returns how many bytes the decoded message used.
		return buffer.bytesConsumed();
	}

	@Override
	public final void Request(iAuthentication$TiAuthenticationIdentityPair[] identityPairs) throws ReflectionBadParameterException,  ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Each send rewinds the shared output buffer, so it holds only the message being built.
		outBuffer.resetPosition();
		outBuffer.writeUint16(67); // interface ID
		outBuffer.writeUint8(1); // function index
		// The list is required: null, more than 255 pairs or any null entry is rejected with
		// ReflectionBadParameterException.
		if(identityPairs == null) throw new ReflectionBadParameterException();
		if(identityPairs.length > 255) throw new ReflectionBadParameterException();
		outBuffer.writeUint8(identityPairs.length);
		for(int _loop = 0; _loop < identityPairs.length; _loop++)
		{
			iAuthentication$TiAuthenticationIdentityPair identityPair;
			identityPair = identityPairs[_loop];
			if(identityPair == null) throw new ReflectionBadParameterException();
			outBuffer.writeUtf8String(identityPair.tag, 255);
			outBuffer.writeUtf8String(identityPair.value, 255);
		}
		__postMessage(outBuffer,outBuffer.getSize());
	}

	@Override
	public final void Proof(short[] proof, short[] response) throws ReflectionBadParameterException,  ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		outBuffer.resetPosition();
		outBuffer.writeUint16(67); // interface ID
		outBuffer.writeUint8(3); // function index
		if(proof == null) throw new ReflectionBadParameterException();
		// Both frames must have exact lengths, 8 and 10, because no length prefix is written; a
		// 9-element proof, for example, is rejected before anything is posted.
		if(proof.length != 8) throw new ReflectionBadParameterException();
		for(int _index = 0; _index < proof.length; _index++) outBuffer.writeUint8(proof[_index]); 
		if(response == null) throw new ReflectionBadParameterException();
		if(response.length != 10) throw new ReflectionBadParameterException();
		for(int _index = 0; _index < response.length; _index++) outBuffer.writeUint8(response[_index]); 
		__postMessage(outBuffer,outBuffer.getSize());
	}

	@Override
	public final void Abort(short reason) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// Abort's message is the header followed by a single reason byte.
		outBuffer.resetPosition();
		outBuffer.writeUint16(67); // interface ID
		outBuffer.writeUint8(5); // function index
		outBuffer.writeUint8(reason);
		__postMessage(outBuffer,outBuffer.getSize());
	}
}
