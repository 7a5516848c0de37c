package com.obsatro.navui.taskkit.mapmanagement;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A set of map regions. Users can use the {@link MapManagementTask#getInstalledMaps()} operation for getting an
 * instance of a {@link MapRegionSet}.
 */
public interface MapRegionSet {

    /**
     * Checks whether this map region set contains the given map region.
     * @param mapRegion The map region to check.
     * @return {@code true} if the map region is known in this region set.
     */
    public boolean contains(MapRegion mapRegion);

    /**
     * Returns the user friendly display region set name.
     * <p>
     * Note that this is not a localized name and will have to be localized via
     * {@link AppContext#getLocalizedString(String, java.util.Locale)}.
     * @return The name the region set.
     */
    public String getName();

    /**
     * Returns the type of this map region set.
     *
     * @return The type of the region set.
     */
    public int getMapRegionSetType();

    /**
     * Provides the sum total of all kilobytes to occupy from every map region in this region set.
     * @return The total number of kilobytes for every map region that belongs to this set.
     */
    public long getSizeKilobytes();

    /**
     * Provides the set of map regions that belong to this very map region set. Note that the fact that a specific map
     * is part of this set does not imply that any method on this class will also hold true for the map; albeit no
     * check is performed to filter out non-relevant map regions that belong to this set.
     * <p>
     * For convenience, the {@link MapRegionSet#getMapRegionIds()} method also provides the integer identifiers of the
     * regions belonging to the set.
     * <p>
     * <b>The method provides a common collection since map regions are identified by componentised ids, usually the
     * map type.</b>
     * @param mapRegions All map region collection of maps organised by MapType. This normally is provided by the
     *                   {@link CategorizedMapRegions#getMapRegionsInstalled()} method or the
     *                   {@link CategorizedMapRegions#getAvailableUpdates()} method (but typically not limited to these
     *                   collection).
     * @return The map regions that exist in this set in order to filter out the relevant map regions for this set.
     */
    public Set<MapRegion> getMapRegions(Collection<MapRegion> mapRegions);

    /**
     * Provides the list of map region identifiers that are part of this map region set.
     * <p>
     * <b>The method provides a common collection since map regions are identified by componentised ids, usually the
     * map type.</b>
     * @return The list of OS map regions integer identifiers that belong to this map region set.
     */
    public List<Integer> getMapRegionIds();

}
