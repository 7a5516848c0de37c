package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reflection implementation of the map regionset Model
 */

public class SigMapRegionSet implements MapRegionSet {

    /**
     * Two sets are equal when updateRegionSetId and productId match; name, size, region ids and
     * type are not compared.
     */
    private final String name;
    private final int productId;
    private final int updateRegionSetId;
    private final List<Integer> mapRegionIds;
    private final long sizeKilobytes;
    private final int mapRegionSetType;

    /**
     * Construct the MapRegionSet
     * @param updateRegionSetId
     *            the update regionset id
     * @param productId
     *            the map product id
     * @param name
     *            the name of the regionset
     * @param sizeKilobytes
     *            the size in KB
     * @param mapRegionIds
     *            list of mapregion ids
     */
    public SigMapRegionSet(final int updateRegionSetId, final int productId, final String name, final long sizeKilobytes,
            final List<Integer> mapRegionIds) {
        // Sets created with this constructor have type 0.
        this.updateRegionSetId = updateRegionSetId;
        this.productId = productId;
        this.name = name;
        this.sizeKilobytes = sizeKilobytes;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getMapRegionIds and contains.
        this.mapRegionIds = mapRegionIds;
        this.mapRegionSetType = 0;
    }

    /**
     * Create a map regionset for the given product and regions
     * @param productId
     *            the map product
     * @param regions
     *            the list of region ids for this map product
     */
    public SigMapRegionSet(final int productId, final List<Integer> regions) {
        // Sets created with this constructor have type 1, updateRegionSetId -1, a null name and
        // size 0. Any two of them for the same product are therefore equal, whatever their region
        // lists.
        this.productId = productId;
        this.mapRegionIds = regions;
        this.updateRegionSetId = -1;
        this.name = null;
        this.sizeKilobytes = 0;
        this.mapRegionSetType = 1;
    }

    /**
     * @return the update regionset id
     */
    public int getUpdateRegionSetId() {
        return updateRegionSetId;
    }

    /**
     * @return the product id
     */
    public int getProductId() {
        return productId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSizeKilobytes() {
        return sizeKilobytes;
    }

    @Override
    public boolean contains(final MapRegion mapRegion) {
        // Every region passed in must be a SigMapRegion, or the cast throws ClassCastException; a
        // null region throws NullPointerException.
        SigMapRegion converted = (SigMapRegion) mapRegion;
        // A region belongs to the set only when both its product and its update region id match.
        return converted.getProductId() == productId && mapRegionIds.contains(converted.getUpdateRegionId());
    }

    @Override
    public Set<MapRegion> getMapRegions(final Collection<MapRegion> collection) {
        // An empty collection gives an empty set. Regions that are equal to each other appear only
        // once in the result.
        Set <MapRegion> result = new HashSet<MapRegion>(collection.size());
        for (MapRegion region : collection) {
            if (this.contains(region)) {
                result.add(region);
            }
        }
        return result;
    }

    @Override
    public List<Integer> getMapRegionIds() {
        // Returns the same list given to the constructor.
        return mapRegionIds;
    }

    @Override
    public int getMapRegionSetType() {
        return mapRegionSetType;
    }

    @Override
    public boolean equals(final Object object) {
        boolean isEqual = (object == this);
        if (!isEqual) {
            if (object instanceof SigMapRegionSet) {
                SigMapRegionSet other = (SigMapRegionSet) object;
                isEqual = (other.updateRegionSetId == updateRegionSetId && other.productId == productId); }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. Example: updateRegionSetId 2 and productId 5 give 31
        // * 529 + 5 = 16404.
        return (31 * (527 + updateRegionSetId)) + productId;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SigMapRegionSet[");
        b.append("updateRegionSetId=").append(updateRegionSetId);
        b.append(", productId=").append(productId);
        b.append(", name=").append(name);
        b.append(", sizeKB=").append(sizeKilobytes);
        b.append(", type=").append(mapRegionSetType);
        b.append("]");
        return b.toString();
    }
}
