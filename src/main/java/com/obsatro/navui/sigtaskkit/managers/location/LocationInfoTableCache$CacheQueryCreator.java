package com.obsatro.navui.sigtaskkit.managers.location;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationTableCountCallback;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueries$QueryInfo;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

/**
 * Implementations of this class are used to create instances of our {@link LocationInfoInternals$LocationInfoQuery}.
 *
 * @param <U> The type of location being cached.
 */
public interface LocationInfoTableCache$CacheQueryCreator<U extends SigLocation2> {

    /**
     * Creates the {@link LocationInfoInternals$LocationInfoQuery}. Target handler must be the received cache.
     *
     * @param queryInfo The {@link LocationInfoQueries$QueryInfo} describing this query.
     * @param cache     The LocationInfoTableCache which will be receiving the results.
     * @return The created LocationInfoQuery.
     */
    LocationInfoInternals.LocationInfoQuery createQuery(LocationInfoQueries$QueryInfo queryInfo, LocationInfoTableCache<U> cache);

    /**
     * Creates the {@link LocationInfoInternals$LocationInfoQuery} in order to retrieve the table size. Target handler
     * must be the received cache.
     *
     * @param tableId       The id of the table to use for the query.
     * @param locationTableCountCallback The callback to use to retrieve the location count.
     * @return The created location table count query.
     */
    LocationInfoInternals.LocationInfoQuery getTableSize(int tableId, LocationInfoManager$LocationTableCountCallback locationTableCountCallback);
}
