/*
 * Enumerates three SIM lock reasons: unknown, PIN and PUK.
 */
package com.obsatro.internet.modemmanager;

public enum SimLockReasonType {
	
	/**
	 * Declared first, so its ordinal is zero.
	 */
	ESimLockReasonTypeUnknown
	,
	
	ESimLockReasonTypePin
	,
	
	ESimLockReasonTypePuk;

}
