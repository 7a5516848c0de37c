/*
 * Serves the map info interface with the peer: each of the three public requests builds a chain of
 * stages that queries products, then regions, region sets or metadata, and finally notifies the
 * caller's listener. Every query a stage sends is stored in queries under its request id. Result
 * receives the peer's replies and looks the query up there to feed it rows and to end it on
 * completion or error. The static builders turn result rows into map objects by reading each cell
 * at the ordinal of its column constant, and the attribute readers map nil cells to zero or an
 * empty string.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapInfoListener;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MetadataPurpose;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager$MapAreaCallback;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapArea;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapManagementConstants;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapProduct;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion$SigMapRegionBuilder;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;
import com.obsatro.reflection2.iMapInfo.iMapInfoFemale;
import com.obsatro.reflection2.iMapInfo.iMapInfoFemaleProxy;
import com.obsatro.reflection2.iMapInfo.iMapInfoMale;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public class MapInfoHandler extends ReflectionInterface<iMapInfoFemale> implements MapInfoInternals, iMapInfoMale {

    /**
     * Holds each in-flight query by request id cast to int; stages add entries under the handler's
     * lock before sending, and Result removes an entry when its query ends.
     */
    final ConcurrentHashMap<Integer, MapInfoHandler$MapInfoQuery> queries = new ConcurrentHashMap<Integer, MapInfoHandler$MapInfoQuery>();

    /**
     * Passes the same interface number 182 that getHandlerInterfaceRequirement reports, with the
     * female interface and its proxy as the peer types.
     */
    public MapInfoHandler(final ReflectionFramework reflection) {
        super(reflection, ReflectionInterface$PeerType.EMale, 182, iMapInfoFemale.class, iMapInfoFemaleProxy.class);
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Reports interface 182 with 0 as the second value, the same interface number the
        // constructor registers.
        return new TaskDependencies$InterfaceDetails(182, 0);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void Result(final long reqId, final short error,
                       final iCommonAttributeTypes$TiCommonAttribute[][] rows) {
        // Replies for ids no longer in the map, or never registered, are dropped without error.
        final MapInfoHandler$MapInfoQuery query = queries.get((int) reqId);
        if (query != null) {
            switch (error) {
                // A code of 0 only feeds rows; the query stays registered for further replies.
                case 0: // rows delivered
                    for (iCommonAttributeTypes$TiCommonAttribute[] row : rows) {
                        // If the row builder throws, the loop stops and the remaining rows of this
                        // call are not parsed.
                        query.processRow(row);
                    }
                    break;
                case 1: // end of results
                    // Removing before the callback means no later reply for this id reaches the
                    // query after it has reported.
                    queries.remove((int) reqId);
                    query.onQueryComplete();
                    break;
                // Codes 2 to 4 unregister the query just as code 1 does, then report failure
                // through onError.
                case 2: // bad parameter
                case 3: // processing problem
                case 4: // service unavailable
                    queries.remove((int) reqId);
                    query.onError(error);
                    break;
                default:
                    // An unknown code leaves the query registered, so it still waits for an end or
                    // error reply.
                    if (Log.errorEnabled) {
                        new StringBuilder("unknown error! reqId=").append(reqId).append(" error=").append(error);
                    }
                    break;
            }
        }
    }

    @Override
    public void getInstalledUpdateRegions(final MapInfoInternals$MapInfoListener listener) {
        // Products with the lowest mask bit set, then their update regions, then the listener's
        // onUpdateRegions with an unmodifiable list.
        final CallbackChainStage productsStage = new MapInfoHandler$ProductListFilterChainStage(this);
        final CallbackChainStage regionsStage = new MapInfoHandler$UpdateRegionsChainStage(this);
        final CallbackChainStage finalStage = new MapInfoHandler$InstalledUpdateRegionsInfoNotifier(listener);
        productsStage.setNextChainStage(regionsStage).setNextChainStage(finalStage);
        productsStage.startChain();
    }

    @Override
    public void getUpdateRegionSets(final MapInfoInternals$MapInfoListener listener) {
        // Products, then the region sets of those products, then one membership query per set, and
        // finally onUpdateRegionSets with the filled sets.
        final CallbackChainStage productsStage = new MapInfoHandler$ProductListFilterChainStage(this);
        final CallbackChainStage regionsSetsStage = new MapInfoHandler$UpdateRegionSetsChainStage(this);
        final CallbackChainStage regionsToSetsStage = new MapInfoHandler$UpdateRegionsToUpdateRegionSetsChainStage(this);
        final CallbackChainStage finalStage = new MapInfoHandler$InstalledUpdateRegionSetsInfoNotifier(listener);
        productsStage.setNextChainStage(regionsSetsStage).setNextChainStage(regionsToSetsStage).setNextChainStage(finalStage);
        productsStage.startChain();
    }

    @Override
    public void getMetadataFromProduct(MapInfoInternals$MetadataPurpose type, final MapSelectionManager$MapAreaCallback listener) {
        // The purpose picks the product filter, SEARCH keeping masks with bit 0 or 1 set and ALL
        // keeping every product; the areas are then fetched per product, arranged into a hierarchy
        // and passed to the callback.
        final CallbackChainStage productsStage = new MapInfoHandler$MapMainProductChainStage(this, type);
        final CallbackChainStage mapMetadataStage = new MapInfoHandler$MapMetadataChainStage(this);
        final CallbackChainStage mapMetadataHierarchyStage = new MapInfoHandler$MapMetadataHierarchyChainStage();
        final CallbackChainStage mapMetadataNotifier = new MapInfoHandler$MapMetadataNotifier(listener);
        productsStage.setNextChainStage(mapMetadataStage).setNextChainStage(mapMetadataHierarchyStage).setNextChainStage(mapMetadataNotifier);
        productsStage.startChain();
    }

    /**
     * Builds an OR of equality tests, one per product: ids 7 and 9 with column productId give
     * productId = 7 OR productId = 9; an empty collection gives an empty string, which both
     * callers avoid by checking first.
     */
    static String buildProductIdFilter(final Collection<SigMapProduct> products, final String keyColumn) {
        final StringBuilder filter = new StringBuilder();
        boolean firstParameter = true;
        for (final SigMapProduct product : products) {
            if (!firstParameter) {
                filter.append(" OR ");
            }
            filter.append(keyColumn);
            filter.append(" = ");
            filter.append(product.productId);
            firstParameter = false;
        }
        return filter.toString();
    }

    /**
     * Parses one update region row by the MAP_INFO_UPDATE_REGION_QUERY ordinals; a nil dirty flag
     * reads 0 and so false, and any non-zero value means dirty.
     */
    public static SigMapRegion buildMapInfoFromRow(final iCommonAttributeTypes$TiCommonAttribute[] items) {
        try {
            final int regionId = getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.UPDATE_REGION_ID.ordinal()]);
            final int productId = getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.PRODUCT_ID.ordinal()]);
            final String name = getStringAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.UPDATE_REGION_NAME.ordinal()]);
            final int version = getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.VERSION_ID.ordinal()]);
            final boolean isDirty = (0 != getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.IS_DIRTY.ordinal()]));
            // Timestamps count seconds from January 1, 2000 00:00:00 GMT.
            final long TIME_ADJUSTMENT = 946684800;
            // Adding the offset turns the stored count into Unix-epoch seconds, so a stored 0
            // becomes 946684800 and 60 becomes 946684860; the int is widened to long before the
            // sum.
            final long timeStamp = TIME_ADJUSTMENT +
                    getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.TIME_STAMP.ordinal()]);
            final long rawSize = getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY.DISK_SIZE.ordinal()]);
            // The stored size is multiplied by 1024 as a long, so 3 becomes 3072 bytes without int
            // overflow.
            final long sizeInBytes = rawSize * 1024;

            if (Log.infoEnabled) {
                new StringBuilder("updateRegionId: ").append(regionId).append(", productId: ").append(productId)
                        .append(", name: ").append(name).append(", version: ").append(version)
                        .append(", isDirty: ").append(isDirty).append(", adjusted timeStamp: ").append(timeStamp)
                        .append(", diskSize: ").append(rawSize);
            }

            // Update and delete info both start as the unknown constant, since the row carries
            // neither.
            return new SigMapRegion$SigMapRegionBuilder().
                    setUpdateRegionId(regionId).setProductId(productId).setName(name).setReleaseDateUtc(timeStamp).
                    setSizeInBytes(sizeInBytes).setVersion(version).setDirty(isDirty).
                    setMapUpdateInfo(SigMapManagementConstants.unknownUpdateInfo).
                    setMapDeleteInfo(SigMapManagementConstants.unknownUpdateInfo).build();
        } catch (ReflectionBadParameterException ex) {
            throw new TaskException("Error in parsing map info: " + ex.getMessage());
        }
    }

    /**
     * Parses one region set row with an empty region id list; the contents stage later builds a
     * new set that holds the ids.
     */
    public static SigMapRegionSet buildEmptyMapRegionSetFromRow(final iCommonAttributeTypes$TiCommonAttribute[] items) {
        try {
            final int regionSetId = getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY.UPDATE_REGION_SET_ID.ordinal()]);
            final int productId = getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY.PRODUCT_ID.ordinal()]);
            final String name = getStringAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY.UPDATE_REGION_SET_NAME.ordinal()]);
            // Multiplying by 1024L first makes the arithmetic long, then dividing by 1000
            // truncates, so a stored 1000 gives 1024 and a stored 3 gives 3072 / 1000 = 3.
            final long sizeInBytes = getIntAttribute(items[MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY.DISK_SIZE.ordinal()]) * 1024L / 1000L;

            if (Log.infoEnabled) {
                new StringBuilder("updateRegionSetId: ").append(regionSetId).append(", productId: ").append(productId)
                        .append(", name: ").append(name).append(", diskSize: ").append(sizeInBytes);
            }

            return new SigMapRegionSet(regionSetId, productId, name, sizeInBytes, Collections.<Integer> emptyList());
        } catch (ReflectionBadParameterException ex) {
            throw new TaskException("Error in parsing map region set: " + ex.getMessage());
        }
    }

    /**
     * Reads all nine product columns by ordinal and passes them to SigMapProduct in the same order
     * as the enum declares them.
     */
    public static SigMapProduct buildMapProductFromRow(final iCommonAttributeTypes$TiCommonAttribute[] items) {
        try {
            final int id = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.PRODUCT_ID.ordinal()]);
            final String name = getStringAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.PRODUCT_NAME.ordinal()]);
            final int mask = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.PRODUCT_TYPE_MASK.ordinal()]);
            final int groupId = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.PRODUCT_GROUP_ID.ordinal()]);
            final int baselineId = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.BASELINE_MAP_ID.ordinal()]);
            final int supplierIc = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.NDS_DB_SUPPLIER_ID.ordinal()]);
            final int versionId = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.VERSION_ID.ordinal()]);
            final int timeStamp = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.TIME_STAMP.ordinal()]);
            final int diskSize = getIntAttribute(items[MapInfoHandler$MAP_INFO_PRODUCTS_QUERY.DISK_SIZE.ordinal()]);

            SigMapProduct p = new SigMapProduct(id, name, mask, groupId, baselineId, supplierIc, versionId, timeStamp, diskSize);
            if (Log.infoEnabled) {
                p.toString();
            }
            return p;
        } catch (ReflectionBadParameterException ex) {
            throw new TaskException("Error in parsing map product info: " + ex.getMessage());
        }
    }

    /**
     * Reads the state and country names and their ISO codes; SigMapArea takes country first, then
     * state, then the two codes in that same order.
     */
    static SigMapArea buildMapAreaFromRow(final iCommonAttributeTypes$TiCommonAttribute[] items) {
        try {
            final String state = getStringAttribute(items[MapInfoHandler$MAP_METADATA_REGIONS_QUERY.STATE_NAME.ordinal()]);
            final String country = getStringAttribute(items[MapInfoHandler$MAP_METADATA_REGIONS_QUERY.COUNTRY_NAME.ordinal()]);
            final String isoC = getStringAttribute(items[MapInfoHandler$MAP_METADATA_REGIONS_QUERY.ISO_COUNTRY_CODE.ordinal()]);
            final String isoS = getStringAttribute(items[MapInfoHandler$MAP_METADATA_REGIONS_QUERY.ISO_STATE_CODE.ordinal()]);
            return new SigMapArea(country, state, isoC, isoS);
        } catch (ReflectionBadParameterException ex) {
            throw new TaskException("Error in parsing map metadata: " + ex.getMessage());
        }
    }

    /**
     * Type 1 (nil) yields an empty string and type 2 the string value; any other type throws
     * IllegalArgumentException, which the row builders do not catch, so it escapes them unwrapped.
     */
    private static String getStringAttribute(final iCommonAttributeTypes$TiCommonAttribute attribute) throws ReflectionBadParameterException {
        String result = "";
        switch (attribute.type) {
            case 1: // nil
                break;
            case 2: // string
                result = attribute.getEiCommonAttributeTypeString();
                break;
            default:
                throw new IllegalArgumentException(String.format("Expected Int or Nil result but got %hd", attribute.type));
        }
        return result;
    }

    /**
     * Type 1 (nil) yields 0 and type 4 the int32 value; any other type throws
     * IllegalArgumentException rather than the declared checked exception.
     */
    static int getIntAttribute(iCommonAttributeTypes$TiCommonAttribute attribute) throws ReflectionBadParameterException {
        int result = 0;
        switch (attribute.type) {
            case 1: // nil
                break;
            case 4: // int32
                result = attribute.getEiCommonAttributeTypeInt32();
                break;
            default:
                throw new IllegalArgumentException(String.format("Expected Int or Nil result but got %hd", attribute.type));
        }
        return result;
    }

}
