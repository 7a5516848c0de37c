/*
 * Runs the cache's table query. Under the cache lock it first marks a query as pending, so that an
 * invalidation arriving meanwhile defers until results come back, and then starts the query.
 */
package com.obsatro.navui.sigtaskkit.managers.location;

import com.obsatro.navui.util.Log;

class LocationInfoTableCache$1 implements Runnable {
    LocationInfoTableCache$1(final LocationInfoTableCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        if (Log.verboseEnabled) {
            new StringBuilder("Running query for table ").append(cache.queryInfo.tableId);
        }
        synchronized (cache.lock) {
            cache.queryPending = true;
            cache.internals.startQuery(cache.tableQuery);
        }
    }

    final LocationInfoTableCache cache;
}
