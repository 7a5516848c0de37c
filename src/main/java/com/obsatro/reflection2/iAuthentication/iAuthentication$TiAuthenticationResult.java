package com.obsatro.reflection2.iAuthentication;

//	Result of authentication.
public final class iAuthentication$TiAuthenticationResult
{
	//	Successful authentication.
	public final static short EiAuthenticationResultSucces = 0;

	//	The message was not expected by iAuthentication.
	public final static short EiAuthenticationResultUnexpectedMessage = 1;

	//	iAuthentication does not recognize the identity pairs.
	public final static short EiAuthenticationResultUnknownIdentity = 2;

	//	The proof was rejected.
	public final static short EiAuthenticationResultRejectedProof = 3;

	//	iAuthentication is not ready to process an authentication request.
	public final static short EiAuthenticationResultNotReady = 4;
}
