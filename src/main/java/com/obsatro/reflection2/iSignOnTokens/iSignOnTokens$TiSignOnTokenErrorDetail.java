package com.obsatro.reflection2.iSignOnTokens;

/** Error details for access token failures */
public final class iSignOnTokens$TiSignOnTokenErrorDetail {
	/** No error */
	public static final short EiSignOnTokensErrorNone = 0;
	/** Invalid service */
	public static final short EiSignOnTokenInvalidService = 1;
}
