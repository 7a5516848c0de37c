package com.obsatro.reflection2.iSpeechLocation;

/**
 * This enumerator defines the available error codes of the interface.
 */
public final class iSpeechLocation$TiSpeechLocationErrorCode {
	
	/**
	 * No error occurred. The operation return value is valid.
	 */
	public static final short EiSpeechLocationErrorCodeNoError = 0;
	
	/**
	 * General or unspecified error occurred.
	 */
	public static final short EiSpeechLocationErrorCodeGeneral = 1;
	
	/**
	 * The MDBId was invalid or not present in the map.
	 */
	public static final short EiSpeechLocationErrorCodeMDBId = 2;
	
	/**
	 * The map is updating. Try again later.
	 */
	public static final short EiSpeechLocationErrorCodeUpdating = 3;
	
	/**
	 * The passed Category ID is not valid.
	 */
	public static final short EiSpeechLocationErrorCodePoiCategoryId = 4;
}
