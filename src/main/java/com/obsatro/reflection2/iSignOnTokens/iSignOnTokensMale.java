package com.obsatro.reflection2.iSignOnTokens;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Calls sent toward the male side. The proxies carry only GetAccessToken, as function 1, and its
 * tokenData is optional.
 */
public interface iSignOnTokensMale extends iSignOnTokens {

	public final static boolean __IS_MALE = true;
	public final static boolean __IS_FEMALE = false;
	/**
	 * Must equal iSignOnTokensFemale.__INTERFACE_ID, because both proxies write this shared ID.
	 */
	public final static int __INTERFACE_ID = 184;
	public final static String __INTERFACE_NAME = "iSignOnTokens";

	//----------------------------------------------------------------------
	// Non-leave function: GetAccessToken
	//----------------------------------------------------------------------
	/**
	 * @param requestId ID of the request
	 * @param svcId Service string of the requested token
	 * @param tokenData optional access token
	 */
	void GetAccessToken(
			final short requestId,
			final String svcId,
			final iSignOnTokens.TiSignOnTokensAccessToken tokenData)
					throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
}
