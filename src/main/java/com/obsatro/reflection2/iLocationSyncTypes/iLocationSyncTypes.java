package com.obsatro.reflection2.iLocationSyncTypes;

/**
 * Reflection Interface: iLocationSyncTypes
 * 
 * This interface provides some basic type constants to the iLocationSync service. It is used to
 * indicate types of folders which are being synchronized and attributes of those folders.
 * 
 * Reflection Interfaces with no methods exist only as a static collection of type definitions
 * shared among interested parties.
 */
public interface iLocationSyncTypes {
    /* Synchronization folder types */
    byte KiLocationSyncTypesFavorites = 1;
    /**
     * Folder types and attribute keys both start at 1 and share the byte type, so a value alone
     * does not say which set it belongs to. The field that carries it decides.
     */
    byte KiLocationSyncTypesHome = 2;
    byte KiLocationSyncTypesWork = 3;

    /* Attribute keys */
    /* reflection type byte */
    byte KiLocationSyncTypesAttributeKeyName = 1;
    /* reflection type byte */
    byte KiLocationSyncTypesAttributeKeyCoordinatePair = 2;
    /* reflection type byte */
    byte KiLocationSyncTypesAttributeKeyLabels = 3;
    /* reflection type byte */
    byte KiLocationSyncTypesAttributeKeyStarred = 4;
    /* reflection type byte */
    byte KiLocationSyncTypesAttributeKeyRank = 5;
    /* reflection type byte */
    byte KiLocationSyncTypesAttributeKeyDetailedData = 6;

}
