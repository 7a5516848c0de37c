package com.obsatro.reflection2.iAuthentication;

//	Reason for the authentication exchange to be aborted
public final class iAuthentication$TiAuthenticationReason
{
	//	The identity is unknown
	public final static short EiAuthenticationReasonUnknownIdentity = 0;

	//	A message was received when none was expected
	public final static short EiAuthenticationReasonUnexpectedMessage = 1;
}
