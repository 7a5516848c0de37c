package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Place Details: if available.
    \detail placeType: From the iFreeTextSearch$TFTSPlaceType options.
    \detail placeName: The place name.
    \detail placeBoundingBox: The place bounding box.
 */
public final class iFreeTextSearch$TFTSPlaceDetails {

	/**
	 * 
	 * @param placeType
	 * @param placeName
	 * @param placeBoundingBox
	 */
	public iFreeTextSearch$TFTSPlaceDetails(short placeType, String placeName,
			iFreeTextSearch$TFTSRectangle placeBoundingBox) {
		// placeType is a plain short, so values outside iFreeTextSearch$TFTSPlaceType are accepted
		// without a check. A null placeBoundingBox is stored as is.
		this.placeType = placeType;
		this.placeName = placeName;
		this.placeBoundingBox = placeBoundingBox;
	}

	/* readonly */ public final short placeType;
	/* readonly */ public final String placeName;
	/* readonly */ public final iFreeTextSearch$TFTSRectangle placeBoundingBox;
}
