package com.obsatro.reflection2.iAuthentication;

//	Identity pair as used in iAuthentication requests.
public final class iAuthentication$TiAuthenticationIdentityPair
{
	//	The tag of the identity pair.
	public final String tag;

	//	The value of the identity pair.
	public final String value;

	/**
	 * The sending proxy rejects a null pair but passes these fields straight to writeUtf8String.
	 */
	public iAuthentication$TiAuthenticationIdentityPair(String tag, String value)
	{
		this.tag = tag;
		this.value = value;
	}
}
