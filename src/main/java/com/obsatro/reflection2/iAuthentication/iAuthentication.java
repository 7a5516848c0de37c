package com.obsatro.reflection2.iAuthentication;

/**
 * The pair limit equals the largest uint8, the width of the pair count sent on the wire.
 */
public interface iAuthentication
{
	final static short KiAuthenticationMaxTagLength = 255;
	final static short KiAuthenticationMaxValueLength = 255;

	//	Maximum number of identity pairs, i.e. the maximum number of entries in the list of
	//	identity pairs.
	final static short KiAuthenticationMaxPairs = 255;
}
