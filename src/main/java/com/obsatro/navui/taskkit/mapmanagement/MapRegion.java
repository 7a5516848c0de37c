package com.obsatro.navui.taskkit.mapmanagement;

import java.io.Serializable;

/**
 * An object containing information about a map downloads and updates (including pre-fetched updates) available in the
 * system. Entity can retrieve more than just the class members it is provided with.
 */
public interface MapRegion extends Serializable {


    /**
     * Checks if the map installed in the filesystem has local edits (for example the TRLs)
     * 
     * @return True when the map is dirty, false otherwise.
     */
    public boolean isDirty();

    /**
     * Boolean flag that identifies whether the map is installed in the system or not. Note that this is not a flag
     * relevant when the current instance of this object is related to an update. If it is, it will have
     * <code>isInstalled</code> to be false.
     * 
     * @return {@code true} if the MapRegion is installed, {@code false} otherwise.
     */
    public boolean isInstalled();

    /**
     * Describes if the underlying map is uninstallable or not. Normally, maps that have this
     * field false are the maps that are preinstalled on the system (e.g. TeleAtlas trial maps)
     * and or are marked in the map storage as being installed irremovably.
     *
     * @return {@code true} if the map is uninstallable, {@code false} otherwise.
     */
    public boolean isUninstallable();


    /**
     * Returns the display location name.
     * <p>
     * Note that this is not a localized name and will have to be localized via
     * {@link AppContext#getLocalizedString(String, java.util.Locale)}.
     * 
     * @return The name of the location (e.g. 'Netherlands').
     */
    public String getName();

    /**
     * Returns the map size (in bytes) of this location.
     * 
     * @return The map size, in bytes, of this location.
     */
    public long getSizeBytes();

    /**
     * Returns the added date.
     * 
     * @return The map release date in UTC milliseconds.
     */
    public long getMapReleaseDateUtc();

    /**
     * Returns information about the update corresponding to this map region, if available.
     * <p>
     * For regions of UserMaps type, this can be:
     * <ul>
     * <li>null, if no update/delete information is available for these regions.</li>
     * <li>An object that is different to {@link #getMapDeleteInfo()}, which will mean the map can be
     * updated.</li>
     * </ul>
     * <p>
     * Note: This can be a partial update, which means it contains a reduced set of information against a regular
     * {@link MapRegion} object. The application is expected to take into account these fields as false positives when
     * processing this information, as these MapRegion objects are used for identifying when/if an update is available.
     * The displayable information to use for a {@link MapRegion} object that received this information is still its own
     * fields, for example, {@link #getName()} and {@link #getMapReleaseDateUtc()}.
     * 
     * @return A {@link MapUpdateInfo} object describing the update of this object if available. For regions fetched by
     *         MapRegionDetails, the field must be null. If no update is available for this region, the returned object
     *         is undefined.
     */
    public MapUpdateInfo getMapUpdateInfo();

    /**
     * Returns information about on-going deletion of this map if available. This only refers to information related to
     * an on-going deletion operation, and should be null for other cases.
     * 
     * @return A {@link MapUpdateInfo} object describing the deletion status of this object if available. For regions
     *         fetched outside the user map region set, the field must be null. If no deletion is available for this
     *         region, the returned object is undefined.
     */
    public MapUpdateInfo getMapDeleteInfo();

    /**
     * Returns this map region's unique identifier value according to the internal OS representation.
     * 
     * @return The region identifier.
     */
    public int getUpdateRegionId();

    /**
     * @return The version of the installed region, 0 when it is not installed.
     */
    public int getVersion();
}
