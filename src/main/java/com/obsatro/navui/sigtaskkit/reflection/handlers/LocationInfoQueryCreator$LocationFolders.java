/*
 * Maps each stored location folder to a folder path, a 16-bit table id and the attribute set
 * queried by default for that folder. HOME, FAVORITES and WORK share table id 0x0010, so only the
 * folder path tells these three apart. The ids 0x0003, 0x0010 and 0x0005 are the same values
 * PopulateLocationsByHandlePolicy maps to recent destinations, favourites and POIs.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import java.util.EnumSet;

public enum LocationInfoQueryCreator$LocationFolders {
    /**
     * The attribute sets are static fields of LocationInfoQueryCreator, read when the enum
     * constants are created.
     */
    RECENT_DESTINATIONS("/Recent/", (short) 0x0003, LocationInfoQueryCreator.addressNameAttributes),
    HOME("/Home/", (short) 0x0010, LocationInfoQueryCreator.folderLocationAttributes),
    FAVORITES("/", (short) 0x0010, LocationInfoQueryCreator.addressUuidAttributes),
    WORK("/Work/", (short) 0x0010, LocationInfoQueryCreator.folderLocationAttributes),
    MARKED_LOCATIONS("/Marked/", (short) 0x000F, LocationInfoQueryCreator.timestampAttributes),
    POIS("/li_POIs", (short) 0x0005, LocationInfoQueryCreator.categoryNameAttributes);

    private final String folder;

    private final short tableId;

    /**
     * The getter returns this same mutable EnumSet, so any change a caller makes to it is seen by
     * every other user of this constant.
     */
    private final EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> defaultAttributeSet;

    LocationInfoQueryCreator$LocationFolders(String folder, short tableId,
            EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> defaultAttributeSet) {
        this.folder = folder;
        this.tableId = tableId;
        this.defaultAttributeSet = defaultAttributeSet;
    }

    /**
     * Returns the folder.
     * 
     * @return folder, see {@link #folder}.
     */
    public final String getFolder() {
        return folder;
    }

    /**
     * Returns the tableId.
     * 
     * @return tableId, see {@link #tableId}.
     */
    public final short getTableId() {
        return tableId;
    }

    /**
     * Returns the defaultAttributeSet.
     * 
     * @return defaultAttributeSet, see {@link #defaultAttributeSet}.
     */
    public final EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> getDefaultAttributeSet() {
        return defaultAttributeSet;
    }

    /**
     * values() returns a new array on each call, in declaration order.
     */
    public static LocationInfoQueryCreator$LocationFolders[] getFolders() {
        return LocationInfoQueryCreator$LocationFolders.values();
    }
}
