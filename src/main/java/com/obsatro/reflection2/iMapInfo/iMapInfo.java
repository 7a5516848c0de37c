/*
 * Byte codes for table types, plus the limits both proxies enforce: the maximum UTF-8 length of
 * each query or attribute string, and the maximum attributes per row and rows per reply.
 */
package com.obsatro.reflection2.iMapInfo;

public interface iMapInfo
{
    public static final byte KiMapInfoTypesTableProducts = 0x01;

    public static final byte KiMapInfoTypesTableUpdateRegionsSets = 0x02;

    public static final byte KiMapInfoTypesTableUpdateRegions = 0x03;

    public static final byte KiMapInfoTypesTableUpdateRegionsToSets = 0x04;

    public static final byte KiMapInfoTypesTableMetadataRegions = 0x05;


    public static final int KiMapInfoMaxQueryPartLength = 0xffff;

    public static final short KiMapInfoMaxAttributes = 0xff;

    public static final short KiMapInfoMaxRows = 0xff;
}
