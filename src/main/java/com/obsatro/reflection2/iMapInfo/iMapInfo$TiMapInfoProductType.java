package com.obsatro.reflection2.iMapInfo;

/**
 * Enumeration of product types. Values are single bits, so multiple entries can be combined in one field as a bit mask.
 * 
 */
public final class iMapInfo$TiMapInfoProductType
{
	/** Navigation */
	public static final long EiMapInfoProductTypeNavigation = 0x00000001;

	/** Points of Interest */
	public static final long EiMapInfoProductTypePOI = 0x00000002;

	/** Digital Terrain Model */
	public static final long EiMapInfoProductTypeDTM = 0x00000004;

	/** 3D Objects */
	public static final long EiMapInfoProductType3DObjects = 0x00000008;

	/** Contour map */
	public static final long EiMapInfoProductTypeContour = 0x00000010;

	/** Aerial images map */
	public static final long EiMapInfoProductTypeAerial = 0x00000020;

	/** Satellite map */
	public static final long EiMapInfoProductTypeSatellite = 0x00000040;

	/** Overview map */
	public static final long EiMapInfoProductTypeOverview = 0x00000080;

	/** Advanced Driver Assistance Systems */
	public static final long EiMapInfoProductTypeADAS = 0x00000100;

	/** display only */
	public static final long EiMapInfoProductTypeDisplayOnly = 0x00000200;
};
