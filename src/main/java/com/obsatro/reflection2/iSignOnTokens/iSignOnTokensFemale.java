package com.obsatro.reflection2.iSignOnTokens;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Calls sent toward the female side. The proxies carry AccessToken as function 11 and
 * AccessTokenRevoked as function 12. Neither call has a presence flag, so tokenData must be
 * non-null.
 */
public interface iSignOnTokensFemale extends iSignOnTokens {

	/**
	 * Marks which half of the iSignOnTokens pair this interface is. iSignOnTokensMale holds the
	 * opposite values.
	 */
	public final static boolean __IS_MALE = false;
	public final static boolean __IS_FEMALE = true;
	/**
	 * Equal to iSignOnTokensMale.__INTERFACE_ID. Both directions write this ID first in every
	 * message.
	 */
	public final static int __INTERFACE_ID = 184;
	public final static String __INTERFACE_NAME = "iSignOnTokens";

	//----------------------------------------------------------------------
	// Non-leave function: AccessToken
	//----------------------------------------------------------------------
	/**
	 * @param requestId
	 *            ID of the request
	 * @param errorDetail
	 *            See {@link iSignOnTokens$TiSignOnTokenErrorDetail}
	 * @param tokenData
	 *            the access token
	 * @param status
	 *            See {@link iSignOnTokens$TiSignOnTokensStatus}
	 */
	void AccessToken(final short requestId, final short errorDetail, final iSignOnTokens.TiSignOnTokensAccessToken tokenData,
			final short status)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	//----------------------------------------------------------------------
	// Non-leave function: AccessTokenRevoked
	//----------------------------------------------------------------------
	/**
	 * @param tokenData the revoked access token
	 */
	void AccessTokenRevoked(final iSignOnTokens.TiSignOnTokensAccessToken tokenData)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
