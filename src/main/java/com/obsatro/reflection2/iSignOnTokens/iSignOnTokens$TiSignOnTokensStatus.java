package com.obsatro.reflection2.iSignOnTokens;

/** Status of iSignOnTokens service */
public final class iSignOnTokens$TiSignOnTokensStatus {
	/** Successful result */
	public static final short EiSignOnTokensStatusSuccess = 0;
	/** Error result */
	public static final short EiSignOnTokensStatusError = 1;
}
