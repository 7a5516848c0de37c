/*
 * Polls the cache's table once a minute. While the cache is not released, it refreshes the cache
 * and reposts itself to run again 60 seconds later.
 */
package com.obsatro.navui.sigtaskkit.managers.location;

class LocationInfoTableCache$2 implements Runnable {

    @Override
    public void run() {
        synchronized (cache.lock) {
            if (!cache.released) {
                cache.update();
                cache.systemAdaptation.postDelayed(this, 60 * 1000);
            }
        }
    }

    final LocationInfoTableCache cache;

    LocationInfoTableCache$2(LocationInfoTableCache cache) {
        this.cache = cache;
    }
}
