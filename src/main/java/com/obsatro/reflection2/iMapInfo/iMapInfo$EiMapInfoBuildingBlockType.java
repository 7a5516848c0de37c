package com.obsatro.reflection2.iMapInfo;

/**
 * Building block enum. Values are single bits, so they can be combined as bit masks.
 */
public final class iMapInfo$EiMapInfoBuildingBlockType
{
	/** shared data */
	public static final long EiMapInfoBuildingBlockSharedData = 0x00000001;

	/** routing data */
	public static final long EiMapInfoBuildingBlockRouting = 0x00000002;

	/** name data */
	public static final long EiMapInfoBuildingBlockName = 0x00000004;

	/**
	 * Like every entry here, exactly one bit is set, so flags combine with OR and are tested with
	 * AND.
	 */
	public static final long EiMapInfoBuildingBlockBMD = 0x00000008;

	/** points of interest data */
	public static final long EiMapInfoBuildingBlockPOI = 0x00000010;

	/** traffic information */
	public static final long EiMapInfoBuildingBlockTrafficInformation = 0x00000020;

	public static final long EiMapInfoBuildingBlockNVC = 0x00000040;

	public static final long EiMapInfoBuildingBlockSLI = 0x00000080;

	public static final long EiMapInfoBuildingBlockFTS = 0x00000100;

	/** Natural guidance */
	public static final long EiMapInfoBuildingBlockNaturalGuidance = 0x00000200;

	/** Speech */
	public static final long EiMapInfoBuildingBlockSpeech = 0x00000400;

	/** Digital terrain model */
	public static final long EiMapInfoBuildingBlockDTM = 0x00000800;

	/** Orthorectified images data */
	public static final long EiMapInfoBuildingBlockOrthoImages = 0x00001000;

	/** 3D objects */
	public static final long EiMapInfoBuildingBlockObjects3D = 0x00002000;

	public static final long EiMapInfoBuildingBlockJunctionView = 0x00004000;

	public static final long EiMapInfoBuildingBlockIcon = 0x00008000;

	/**
	 * This is bit 16, so a mask of every flag is 0x1FFFF. A new entry needs the next unused single
	 * bit, 0x00020000, so that masks stay unambiguous.
	 */
	public static final long EiMapInfoBuildingBlockExtension = 0x00010000;
}
