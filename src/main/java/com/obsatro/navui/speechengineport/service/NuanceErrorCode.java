package com.obsatro.navui.speechengineport.service;

/**
 * Error codes specific for the Nuance ASR Engine.
 */
public class NuanceErrorCode {

	/** Success status */
	public static final int LH_OK = 0;

	/* GENERIC ERROR CODES */

	/** A handle is invalid or has been used before initialization. */
	public static final int LH_E_RESOURCE = 1;

	/** A function is called while the library is in invalid state. */
	public static final int LH_E_STATE = 2;

	/** Invalid function argument. */
	public static final int LH_E_ARG = 3;

	/** Data verification error. */
	public static final int LH_E_DATA = 4;

	/** Lexicon version mismatch occurred. */
	public static final int LH_E_VERSION = 5;

	/** Internal callback error, typically from user callbacks. */
	public static final int LH_E_CALLBACK = 6;

	/** Limit conditions are reached. */
	public static final int LH_E_LIMIT = 7;

	/** A not supported feature was called. */
	public static final int LH_E_NOTSUPPORTED = 8;

	/** Internal error. */
	public static final int LH_E_INTERNAL = 9;

	/** Configuration inconsistency error. */
	public static final int LH_E_INCONSISTENT = 10;

}
