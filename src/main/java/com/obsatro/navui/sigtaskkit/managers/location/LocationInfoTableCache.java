package com.obsatro.navui.sigtaskkit.managers.location;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationTableChangedListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationTableCountCallback;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueries$QueryInfo;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A cache for caching the results of a {@link LocationInfoInternals$LocationInfoQuery}. It implements
 * receiving a notification from the internal SigLocationInfo when a Location Table is changed and updates its query.
 * Some tables are too large to fully cache, so if they exceed the maximum there will be no caching. If subscribing to
 * table changes fails, the table is polled every 60 seconds instead. The maximum size is defined within the
 * {@link LocationInfoQueries$QueryInfo} passed to the constructor.
 *
 * @param <T> The type of data cached by this LocationInfoTableCache
 */
public class LocationInfoTableCache<T extends SigLocation2>
        implements LocationInfoInternals$LocationTableChangedListener, LocationInfoManager$LocationInfoCallback, LocationInfoManager$LocationInfoPoiCallback,
        LocationInfoManager$LocationTableCountCallback {

    /**
     * The SystemAdaptation to use for posting delayed runnables.
     */
    final TaskContext$SystemAdaptation systemAdaptation;

    /**
     * The SigLocationInfo to use for queries.
     */
    final LocationInfoInternals internals;

    /**
     * The locationProvider to use.
     */
    private final LocationProvider locationProvider;

    /**
     * The thing which creates our queries.
     */
    private LocationInfoTableCache$CacheQueryCreator<T> queryCreator;

    /**
     * How long to wait before running the table query after the table count is received.
     */
    private static final int QUERY_DELAY = 2000;

    /**
     * Runnable which runs our query.
     */
    private final Runnable queryRunnable = new LocationInfoTableCache$1(this);

    /**
     * Polls the table when subscribing to table changes failed.
     */
    private final Runnable pollRunnable = new LocationInfoTableCache$2(this);

    /**
     * Our query.
     */
    LocationInfoInternals.LocationInfoQuery tableQuery;

    /**
     * Whether we should invalidate the cache after the current query.
     */
    private boolean invalidatedWhileQuerying;

    /**
     * The QueryInfo pertaining to the table this cache represents.
     */
    final LocationInfoQueries$QueryInfo queryInfo;

    /**
     * True if we have a query running.
     */
    boolean queryPending;

    /**
     * True if the cached items are valid.
     */
    private boolean cacheValid;

    /**
     * The locations we've cached.
     */
    private List<T> cachedItems = Collections.emptyList();

    /**
     * Set to true after {@link #release()} is called.
     */
    boolean released;

    /**
     * Lock for synchronizing access to {@link #invalidatedWhileQuerying}, {@link #released} and {@link #cachedItems}.
     */
    final Object lock = new Object();

    /**
     * Constructor.
     *
     * @param systemAdaptation The {@link TaskContext$SystemAdaptation} to use for posting
     *                         delayed runnables.
     * @param internals    The {@link LocationInfoInternals} to use for startQuery.
     * @param locationProvider The LocationProvider to use.
     * @param queryInfo        The {@link LocationInfoQueries$QueryInfo} describing the query info for the location's table.
     */
    public LocationInfoTableCache(final TaskContext$SystemAdaptation systemAdaptation,
                                  final LocationInfoInternals internals, final LocationProvider locationProvider,
                                  final LocationInfoQueries$QueryInfo queryInfo) {
        this.systemAdaptation = systemAdaptation;
        this.internals = internals;
        this.locationProvider = locationProvider;
        this.queryInfo = queryInfo;
    }

    /**
     * Call this after the constructor to check whether the table is too large to cache (make sure you implement {@link
     * LocationInfoManager$LocationTableCountCallback#onLocationCount(int, int)}) and then initialize
     * received query.
     *
     * @param queryCreator The thing which can create a query for putting in the cache.
     */
    public void initCache(final LocationInfoTableCache$CacheQueryCreator<T> queryCreator) {
        ComparisonUtil.checkNotNull(queryCreator, "queryCreator");

        this.queryCreator = queryCreator;
        // The table query is built once here and reused for every later run. update() dereferences
        // queryCreator, so calling it before initCache throws NullPointerException.
        tableQuery = queryCreator.createQuery(queryInfo, this);

        // Starts the count query before subscribing, so the first fill does not wait for a change
        // notification.
        update();

        // If subscribing fails, onListenToTableFailed starts polling instead.
        internals.addLocationChangedListener(queryInfo.tableId, this);
    }

    @Override
    public void onLocationCount(final int tableId, final int count) {
        synchronized (lock) {
            // A table is only queried when its count is strictly below maxResults: with maxResults
            // 100, a count of 99 is queried and 100 is not. Counts arriving after release() are
            // ignored.
            if (!released && count < queryInfo.maxResults) {
                // The pending runnable is removed first, so counts arriving within QUERY_DELAY
                // (2000 ms) of each other lead to a single table query. That query runs 2000 ms
                // after the last count.
                systemAdaptation.removeCallbacks(queryRunnable);
                systemAdaptation.postDelayed(queryRunnable, QUERY_DELAY);
            }
        }
    }

    /**
     * After a change has been detected by our listener, re-runs the query associated with this object. Can also be
     * called by clients that simply want to update regardless of whether there have been any changes.
     *
     */
    public void update() {
        // Invalidating first releases the old locations and cancels any scheduled table query, so
        // no stale items are returned while the new count is pending.
        invalidateCache();

        // Starts a query to get the total count of the table; the table query itself is run
        // from onLocationCount if the count is below the maximum.
        internals.startQuery(queryCreator.getTableSize(queryInfo.tableId, this));
    }

    /**
     * Call when you're done with this cache.
     *
     */
    public void release() {

        // Releases cached locations and cancels a scheduled query. A query already running has its
        // results discarded on arrival.
        invalidateCache();

        // Stops polling before released is set. A poll that still runs checks released under the
        // lock.
        systemAdaptation.removeCallbacks(pollRunnable);

        synchronized (lock) {
            released = true;
        }
        // Called outside the lock. A change notification arriving meanwhile still starts a count
        // query, whose result onLocationCount ignores once released is set.
        internals.removeLocationChangedListener(queryInfo.tableId, this);
    }

    /**
     * Marks the cache as invalid. Will make the cache no longer return valid locations. If there's a
     * currently-running query anyway, the cache will be invalidated after it's run (i.e. after the old locations we have
     * are released).
     */
    public void invalidateCache() {
        synchronized (lock) {
            // Cancels a table query scheduled by onLocationCount but not yet started.
            systemAdaptation.removeCallbacks(queryRunnable);
            if (queryPending) {
                // A query already started cannot be stopped, so cacheResults is told to discard
                // its results.
                invalidatedWhileQuerying = true;
            }
            clearCache();
        }
    }

    /**
     * Releases and clears the cached locations.
     */
    private void clearCache() {
        synchronized (lock) {
            if (Log.verboseEnabled) {
                new StringBuilder("Clearing cache for table ").append(queryInfo.tableId);
            }
            // Each cached location is released through the provider before its reference is
            // dropped. Callers only ever hold copies.
            for (T cachedLocation : cachedItems) {
                locationProvider.releaseLocation(cachedLocation);
            }
            cachedItems = Collections.emptyList();
            cacheValid = false;
        }
    }

    /**
     * Returns a copy of the items we've cached, if we haven't invalidated or released the cache.
     *
     * @return The cached locations, or <code>null</code> if the cache is invalid.
     */
    public List<T> copyCachedItemsIfValid() {
        synchronized (lock) {
            final List<T> copy;
            if (cacheValid) {
                if (Log.verboseEnabled) {
                    new StringBuilder("Returning ").append(cachedItems.size()).append(" items from cache for table ").append(queryInfo.tableId);
                }
                // Callers get deep copies, so releasing the cache never affects lists already
                // handed out. A valid cache of an empty table returns an empty list, not null.
                copy = copyItems(cachedItems);
            } else {
                copy = null;
            }
            return copy;
        }
    }

    /**
     * Copies all the provided {@link SigLocation2} instances.
     *
     * @param itemsToCopy The list of items to deep copy.
     * @return The copies of the specified items to copy.
     */
    @SuppressWarnings("unchecked")
    private static <T extends SigLocation2> List<T> copyItems(final List<? extends SigLocation2> itemsToCopy) {
        final List<T> copiedList = new ArrayList<T>(itemsToCopy.size());
        for (SigLocation2 location : itemsToCopy) {
            // The cast to T is unchecked and erased at runtime; a mismatch only surfaces where a
            // caller reads an element as T.
            copiedList.add((T) location.copy());
        }
        return copiedList;
    }

    @Override
    public void onLocation(final int tableId, final List<SigLocation2> locations) {
        // Location and POI results share the same caching path.
        cacheResults(locations);
    }

    @Override
    public void onPoi(final int tableId, final List<SigPoi2> pois) {
        cacheResults(pois);
    }

    /**
     * Looks at whether we have too many results, clears the cache, caches the results and resets the queryPending
     * flag.
     */
    private void cacheResults(final List<? extends SigLocation2> results) {
        synchronized (lock) {
            // Old items are released even when the new results are not cached. After an oversized
            // or discarded result, the cache is empty and invalid.
            clearCache();

            // Uses >=, matching the strict < in onLocationCount: a result of exactly maxResults
            // entries is not cached.
            boolean tooMany = results.size() >= queryInfo.maxResults;
            if (tooMany) {
                if (Log.debugEnabled) {
                    new StringBuilder("Table ").append(queryInfo.tableId).append(" is too large to cache, ignoring.");
                }
            }

            if (!tooMany) {
                if (Log.verboseEnabled) {
                    new StringBuilder("Cache received ").append(results.size()).append(" location results");
                }
                // Results of a query that was running when the cache was invalidated are dropped.
                // The cache stays invalid until a later query completes.
                if (!invalidatedWhileQuerying) {
                    cachedItems = copyItems(results);
                    cacheValid = true;
                }
            }
            // Both flags are reset for every result, cached or not, so the next query starts from
            // a clean state.
            invalidatedWhileQuerying = false;
            queryPending = false;
        }
    }

    @Override
    public void onLocationTableChanged(final int tableId) {
        // Notifications for other tables are ignored.
        if (tableId == queryInfo.tableId) {
            if (Log.verboseEnabled) {
                new StringBuilder("Cache for table ").append(tableId).append(" received changed notification");
            }
            update();
        }
    }

    @Override
    public void onListenToTableFailed(final int tableId) {
        if (tableId == queryInfo.tableId) {
            if (Log.debugEnabled) {
                new StringBuilder("Unable to subscribe to table: ").append(tableId).append(" , polling instead.");
            }
            // Polls every 60 000 ms; pollRunnable reposts itself until release().
            systemAdaptation.postDelayed(pollRunnable, 60 * 1000);
        }
    }
}
