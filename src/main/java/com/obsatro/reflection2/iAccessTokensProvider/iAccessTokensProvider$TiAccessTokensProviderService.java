/*
 * Numeric service codes, sent as a single unsigned byte in the service field of credential
 * messages.
 */
package com.obsatro.reflection2.iAccessTokensProvider;

//	Services which could be identified
public final class iAccessTokensProvider$TiAccessTokensProviderService
{
	public final static short EiAccessTokensProviderServiceMITReporting = 0;
	public final static short EiAccessTokensProviderServiceMITReportFetching = 1;
}
